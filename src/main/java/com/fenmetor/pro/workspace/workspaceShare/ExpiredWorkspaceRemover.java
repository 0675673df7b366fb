/*
 * Deletes the local copies of shared workspaces that the server lists under the status EXPIRED.
 * The inherited background fetch hands each parsed record to processRecord. That method first
 * tries the accepted-share file named after the workspace ID. Only if that delete does not succeed
 * does it scan every available user shared workspace file. A file is removed only when the ID read
 * back from it matches the record's ID, ignoring case.
 */
package com.fenmetor.pro.workspace.workspaceShare;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.workspace.UserSharedWorkspace;
import com.fenmetor.pro.workspace.WorkSpaceLoader;

import java.io.File;
import java.util.Iterator;

public class ExpiredWorkspaceRemover extends WorkspaceReceiver {

    private static volatile ExpiredWorkspaceRemover instance;

    /**
     * A SwingWorker runs doInBackground at most once, so this shared instance can fetch the
     * expired list a single time.
     */
    public static synchronized ExpiredWorkspaceRemover getInstance() {
        if (instance == null) {
            instance = new ExpiredWorkspaceRemover();
        }

        return instance;
    }

    private ExpiredWorkspaceRemover() {
        // WorkspaceReceiver.doInBackground passes this status to the workspace list request, which
        // selects the list this worker handles.
        this.status = "EXPIRED";
    }

    @Override
    protected void processRecord(WorkspaceRecord record) {
        // Records without a workspace name are skipped, even though matching and deletion go by
        // the ID.
        if (record != null && !SharedMethods.isNullOrEmptyString(record.getWorkspaceName())) {
            boolean delSuccess = false;
            try {
                //delete from the shared workspace directory
                delSuccess = deleteIfMatching(FileSystemManager.get_APP_DATA_SHARE_WORK_SPACE_PATH() + System.getProperty("file.separator")
                        + record.getWorkspaceID() + "." + "acc", record);
            } catch (Exception e) {
                DFNLogger.error(ExpiredWorkspaceRemover.class, "Error - Remove ", e);
            }

            try {
                // deleteIfMatching returns false when the file cannot be read, its ID differs or
                // the delete fails, so any of these leads to the directory scan.
                if (!delSuccess) {
                    //if the file has not been deleted by above then delete from UserSharedWorkspace directory.
                    Iterator it = WorkSpaceLoader.getSharedInstance().getSharedWorkspaceAvailable().iterator();
                    while (it.hasNext()) {
                        // The result is ignored, so every listed file whose ID matches is deleted,
                        // not just the first.
                        deleteIfMatching(((UserSharedWorkspace) it.next()).getFilePath(), record);
                    }

                }
            } catch (Exception e) {
                DFNLogger.error(ExpiredWorkspaceRemover.class, "Error - Remove expired workspaces", e);
            }

        }
    }

    /**
     * Returns true only when the file parses, its ID equals the record's ID ignoring case, and
     * File.delete succeeds; any exception is logged and yields false.
     */
    private final boolean deleteIfMatching(String filePath, WorkspaceRecord record) {
        SharedWorkspaceInfo info;
        boolean delSuccess = false;
        try {
            info = SharedWorkspaceFiles.readTheAcceptedSharedFiles(filePath);
            if (info != null) {
                if (info.getWorkspaceID().equalsIgnoreCase(record.getWorkspaceID())) {
                    File f = new File(filePath);
                    delSuccess = f.delete();
                }
            }
        } catch (Exception e) {
            DFNLogger.error(ExpiredWorkspaceRemover.class, "Error - Remove expired workspaces", e);
        }
        return delSuccess;
    }

}
