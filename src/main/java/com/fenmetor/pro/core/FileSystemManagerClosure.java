/*
 * Runnable that fetches the global market summary, reads the GMS status from the reply's STAT
 * object and writes the raw reply to the summary file when the code is 200. A -110 code hands
 * control back to the manager's own request method, and any other code writes nothing.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class FileSystemManagerClosure implements Runnable {
    final FileSystemManager manager;

    FileSystemManagerClosure(FileSystemManager fileSystemManager) {
        this.manager = fileSystemManager;
    }

    @Override
    public void run() {
        String response = ContentDataRequests.sendGlobalMarketSummeryRequest();
        String status = ((JsonObject) ((JsonObject) new JsonParser().parse(response)).get("STAT")).get("GMS").getAsString();
        // The code is the text before the first pipe, so a status of "200|x" gives 200.
        int statusCode = Integer.parseInt(status.split("\\|")[0]);
        if (statusCode == 200) {
            try {
                this.manager.writeFile(FileSystemManager.globalMarketSummeryFilePath, response, false);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "", e);
            }
        } else if (statusCode == -110) {
            this.manager.sendGlobalMarketSummeryRequest();
        }
    }
}
