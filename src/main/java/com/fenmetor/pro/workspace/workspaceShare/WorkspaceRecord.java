/*
 * Holds one row of a workspace list reply, filled column by column through put using the header
 * names parsed in WorkspaceReceiver. The workspace ID alone defines identity: equals compares IDs,
 * and hashCode is derived from the ID, so hash-based collections treat rows with an identical ID
 * as the same record.
 */
package com.fenmetor.pro.workspace.workspaceShare;

import com.fenmetor.pro.shared.SharedMethods;

public class WorkspaceRecord {

    private String workspaceID;
    private String version;
    private String workspaceName;
    private String permission;
    private String expiry;
    private String status;
    private String uploadedDate;
    private String owner;
    private String ownerFirstName;

    public WorkspaceRecord() {
    }

    /**
     * Keys match ignoring case, unknown keys are ignored, and a repeated key overwrites the
     * earlier value. HED fills permission, and no key sets version, so version stays null unless
     * setVersion is called.
     */
    public void put(String key, String value) {
        if (key.equalsIgnoreCase("DISP")) {
            setWorkspaceName(value);
        } else if (key.equalsIgnoreCase("WORKSPACE_ID")) {
            setWorkspaceID(value);
        } else if (key.equalsIgnoreCase("STATUS")) {
            setStatus(value);
        } else if (key.equalsIgnoreCase("UPLOADED")) {
            setUploadedDate(value);
        } else if (key.equalsIgnoreCase("EXPIRY")) {
            setExpiry(value);
        } else if (key.equalsIgnoreCase("HED")) {
            setPermission(value);
        } else if (key.equalsIgnoreCase("OWNER")) {
            setOwner(value);
        } else if (key.equalsIgnoreCase("FIRST_NAME")) {
            setOwnerFirstName(value);
        }
    }

    public String getWorkspaceID() {
        return workspaceID;
    }

    public void setWorkspaceID(String workspaceID) {
        this.workspaceID = workspaceID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWorkspaceName() {
        return workspaceName;
    }

    public void setWorkspaceName(String workspaceName) {
        this.workspaceName = workspaceName;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only the workspace IDs, ignoring case; for example, "ab12" equals "AB12".
        if (getWorkspaceID().equalsIgnoreCase(((WorkspaceRecord) obj).getWorkspaceID())) {
            return true;
        } else {
            return false;
        }
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        try {
            // Evaluates to 21 plus the ID's String hashCode, or exactly 21 when the ID is null or
            // empty.
            hash = 7 * hash + (SharedMethods.isNullOrEmptyString(this.getWorkspaceID()) ? 0 : this.getWorkspaceID().hashCode());
        } catch (Exception e) {
        }

        return hash;

    }

    public String getOwnerFirstName() {
        return ownerFirstName;
    }

    public void setOwnerFirstName(String ownerFirstName) {
        this.ownerFirstName = ownerFirstName;
    }
}
