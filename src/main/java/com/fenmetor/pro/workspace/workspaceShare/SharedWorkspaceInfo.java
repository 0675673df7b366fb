/*
 * Plain holder for one shared workspace read from a file: its ID, content, permission, name and
 * path. ExpiredWorkspaceRemover gets one back from SharedWorkspaceFiles.readTheAcceptedSharedFiles
 * and compares only its workspace ID. Every field is null until its setter is called.
 */
package com.fenmetor.pro.workspace.workspaceShare;

public class SharedWorkspaceInfo {

    private String workspaceID;
    private String workspaceContent;
    private WorkspacePermission permission;
    private String workspaceName;
    /**
     * deleteIfMatching deletes the path it was given, not this field.
     */
    private String path;

    public SharedWorkspaceInfo() {
    }

    public String getWorkspaceID() {
        return workspaceID;
    }

    public void setWorkspaceID(String workspaceID) {
        this.workspaceID = workspaceID;
    }

    public String getWorkspaceContent() {
        return workspaceContent;
    }

    public void setWorkspaceContent(String workspaceContent) {
        this.workspaceContent = workspaceContent;
    }

    public WorkspacePermission getPermission() {
        return permission;
    }

    public void setPermission(WorkspacePermission permission) {
        this.permission = permission;
    }

    public String getWorkspaceName() {
        return workspaceName;
    }

    public void setWorkspaceName(String workspaceName) {
        this.workspaceName = workspaceName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
