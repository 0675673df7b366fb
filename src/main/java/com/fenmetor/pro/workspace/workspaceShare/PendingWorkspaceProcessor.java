/*
 * Asks the user what to do with each workspace shared to them that the server lists as PENDING.
 * The background thread first waits until the UI reports it has loaded. It then publishes each
 * record to the event dispatch thread, where process shows a three-choice dialog. Download and Set
 * as default each start a WorkspaceDownloader, with the boolean flag telling them apart, while No
 * sends a rejection to the server.
 */
package com.fenmetor.pro.workspace.workspaceShare;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

import java.util.List;

import javax.swing.JOptionPane;

public class PendingWorkspaceProcessor extends WorkspaceReceiver {

    private static volatile PendingWorkspaceProcessor instance;

    public static synchronized PendingWorkspaceProcessor getInstance() {
        if (instance == null) {
            instance = new PendingWorkspaceProcessor();
        }

        return instance;
    }

    private PendingWorkspaceProcessor() {
        this.status = "PENDING";
    }

    @Override
    protected void onBeforeLoad() {
        waitForUiLoad();
    }

    @Override
    protected void processRecord(WorkspaceRecord record) {
        // publish hands the record to process on the event dispatch thread, so the dialog is never
        // built on the worker thread; several records may arrive together in one chunks list.
        publish(record);
    }

    @Override
    protected void process(List<WorkspaceRecord> chunks) {
        for (WorkspaceRecord record : chunks) {
            // Records with an empty ID are skipped without a dialog or log entry.
            if (!SharedMethods.isNullOrEmptyString(record.getWorkspaceID())) {
                DFNLogger.log(PendingWorkspaceProcessor.class, "Received WorkspaceID" + record.getWorkspaceID());
                String options[] = {Language.getString("WS_DOWNLOAD"),
                    Language.getString("WS_NO"), Language.getString("WS_SET_AS_DEFAULT")};

                String message;
                // The "[]" placeholder in the message text is replaced with the owner's first
                // name; without a first name, a generic message is shown.
                if (record.getOwnerFirstName() != null) {
                    message = (Language.getString("NEW_WS_RECEIVE")).replace("[]", record.getOwnerFirstName());
                } else {
                    message = Language.getString("SHARE_WS_RECEIVE");
                }

                int option = JOptionPane.showOptionDialog(null, message, Language.getString("MESSAGE"), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
                        null, options, options[0]);

                // Download is 0, No is 1 and Set as default is 2; any other result, including
                // closing the dialog (-1), takes no action.
                if (option == 0) {
                    WorkspaceDownloader wd = new WorkspaceDownloader(record, false);
                    wd.execute();
                } else if (option == 1) {
                    ContentDataRequests.rejectTheWorkspace(record.getWorkspaceID(), record.getWorkspaceName());
                } else if (option == 2) {
                    WorkspaceDownloader wd = new WorkspaceDownloader(record, true);
                    wd.execute();
                }
            }
        }
    }

    /**
     * Polls every 3 seconds by calling itself again until the system property isUILoadComplete
     * reads as true, ignoring case, so "TRUE" counts and an unset property keeps waiting. It then
     * sleeps a further 5 seconds before returning true.
     */
    private final boolean waitForUiLoad() {
        if (!(new Boolean(System.getProperty("isUILoadComplete")))) {
            try {
                Thread.sleep(3000);
            } catch (Exception e) {
                DFNLogger.error(PendingWorkspaceProcessor.class, "sleep", e);
            }
            return waitForUiLoad();
        } else {
            try {
                Thread.sleep(5000);
            } catch (Exception e) {
                DFNLogger.error(PendingWorkspaceProcessor.class, "sleep", e);
            }
            return true;
        }
    }
}
