/*
 * Base background worker that requests the user's workspace list for the subclass's status and
 * parses the JSON reply. It turns each row into a WorkspaceRecord and hands that record to
 * processRecord. In the reply, the HED object's WORKSPACE string names the pipe-separated columns,
 * and each entry of the DAT WORKSPACE array is one pipe-separated row. Subclasses set status in
 * their constructor and override the hooks onBeforeLoad, processRecord and onLoadComplete, which
 * run on the worker thread in that order.
 */
package com.fenmetor.pro.workspace.workspaceShare;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.swing.SwingWorker;

public class WorkspaceReceiver extends SwingWorker<Void, WorkspaceRecord> {

    /**
     * Must be set before execute, since doInBackground sends it as the request argument.
     */
    protected String status;

    protected void onBeforeLoad() {

    }

    @Override
    protected Void doInBackground() {
        Thread.currentThread().setName("Receiving pending workspaces");
        // This call sits outside the try, so an exception from it is not logged here.
        String result = ContentDataRequests.getTheWorkspaceListOfTheUser(status);
        try {

            // On a reply that is not a success, nothing is processed and onLoadComplete is not
            // called.
            if (SharedWorkspaceFiles.checkIfWorkSpaceResIsSuccess(result)) {
                JsonElement jse = new JsonParser().parse(result);
                JsonObject jo = (JsonObject) ((JsonObject) jse).get("HED");
                JsonObject joData = (JsonObject) ((JsonObject) jse).get("DAT");
                String head[] = null;
                try {
                    String headString = jo.get("WORKSPACE").getAsString();
                    // The pipe is escaped because split takes a regex; for example,
                    // "WORKSPACE_ID|DISP|STATUS" yields three column keys.
                    head = headString.split("\\|");
                } catch (Exception e) {
                    DFNLogger.error(WorkspaceReceiver.class, "UserEntitledWorkspaceProcessor | Splitting json head string", e);
                }

                SmartTokenizer tkn;
                JsonArray dataArray = null;
                // If the header could not be split or DAT is missing, no rows are read and
                // onBeforeLoad is skipped, but onLoadComplete still runs.
                if (joData != null && head != null) {
                    dataArray = joData.getAsJsonArray("WORKSPACE");
                    onBeforeLoad();
                    for (int i = 0; i < dataArray.size(); i++) {
                        try {
                            tkn = new SmartTokenizer(dataArray.get(i).getAsString(), "|");
                            // A row whose token count differs from the header is dropped silently;
                            // with three columns, a two-token row is skipped.
                            if (tkn.countTokens() == head.length) {
                                WorkspaceRecord record = new WorkspaceRecord();
                                for (int k = 0; k < head.length; k++) {
                                    String key = head[k];
                                    String value = tkn.nextToken();
                                    record.put(key, value);
                                }
                                processRecord(record);
                            }
                        } catch (Exception e) {
                            // A bad row is logged, and the loop moves on to the next row.
                            DFNLogger.error(WorkspaceReceiver.class, "Looping workspace record array", e);
                        }
                    }

                }
                onLoadComplete();
            }
        } catch (Exception e) {
            DFNLogger.error(WorkspaceReceiver.class, "", e);
        }

        return null;
    }

    protected void processRecord(WorkspaceRecord record) {
        //override the method and provide the custom logic for processing the record
    }

    protected void onLoadComplete() {

    }

}
