/*
 * Runnable that creates the commodity folder if needed, fetches the commodity overview and scores
 * the reply with the manager's parseCatsCount. A score of 200 writes the raw reply to the
 * commodity overview file, -110 leads to two more fetches, and any other score writes nothing.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;

import java.io.File;

class FileSystemManagerClosure2 implements Runnable {
    final FileSystemManager manager;

    FileSystemManagerClosure2(FileSystemManager fileSystemManager) {
        this.manager = fileSystemManager;
    }

    @Override
    public void run() {
        File folder = new File(FileSystemManager.commodityFolderPath);
        if (!folder.exists()) {
            // mkdirs also creates any missing parent folders; the commodity future task prepares
            // this same folder.
            folder.mkdirs();
        }
        String response = ContentDataRequests.sendCommodityOverviewRequest();
        int statusCode = this.manager.parseCatsCount(response);
        if (statusCode == 200) {
            try {
                this.manager.writeFile(FileSystemManager.commodityOverviewFilePath, response, false);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "", e);
            }
        } else if (statusCode == -110) {
            // Both retries run even after one succeeds, and each reply scoring 200 is written;
            // write exceptions are logged and not rethrown.
            for (int i = 0; i < 2; i++) {
                response = ContentDataRequests.sendCommodityOverviewRequest();
                if (this.manager.parseCatsCount(response) == 200) {
                    try {
                        this.manager.writeFile(FileSystemManager.commodityOverviewFilePath, response, false);
                    } catch (Exception e2) {
                        DFNLogger.error(RealTimePriceDataContext.class, "", e2);
                    }
                }
            }
        }
    }
}
