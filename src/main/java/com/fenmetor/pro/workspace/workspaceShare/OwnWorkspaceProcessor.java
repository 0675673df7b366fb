/*
 * Fetches the workspaces the server lists under the status OWN on a background thread and adds
 * each parsed record to the shared workspace store. A failure on one record is logged, and the
 * remaining records are still added.
 */
package com.fenmetor.pro.workspace.workspaceShare;

import com.fenmetor.pro.shared.DFNLogger;

public class OwnWorkspaceProcessor extends WorkspaceReceiver {

    private static volatile OwnWorkspaceProcessor instance;

    public static synchronized OwnWorkspaceProcessor getInstance() {
        if (instance == null) {
            instance = new OwnWorkspaceProcessor();
        }

        return instance;
    }

    private OwnWorkspaceProcessor() {
        this.status = "OWN";
    }

    @Override
    protected void processRecord(WorkspaceRecord record) {
        try {
            SharedWorkspaceStore.getStore().addWorkspace(record);
        } catch (Exception e) {
            DFNLogger.error(OwnWorkspaceProcessor.class, "Error - Adding user accepted workspaces", e);
        }
    }
}
