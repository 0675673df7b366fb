/*
 * Runnable that creates the commodity folder if needed, fetches commodity future data and scores
 * each reply with the manager's parseGrlsCount. A score of 200 writes the raw reply to the
 * commodity future file, -110 leads to two more fetches, and any other score writes nothing.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;

import java.io.File;

class FileSystemManagerClosure10 implements Runnable {
    final FileSystemManager manager;

    FileSystemManagerClosure10(FileSystemManager fileSystemManager) {
        this.manager = fileSystemManager;
    }

    @Override
    public void run() {
        File folder = new File(FileSystemManager.commodityFolderPath);
        if (!folder.exists()) {
            // mkdirs also creates any missing parent folders; the commodity overview task prepares
            // this same folder.
            folder.mkdirs();
        }
        String response = ContentDataRequests.sendCommodityFutureRequest();
        int statusCode = this.manager.parseGrlsCount(response);
        if (statusCode == 200) {
            try {
                this.manager.writeFile(FileSystemManager.commodityFutureFilePath, response, false);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "", e);
            }
        } else if (statusCode == -110) {
            // The loop does not stop after a success, so both retries write when both score 200;
            // writeFile exceptions are logged, not rethrown.
            for (int i = 0; i < 2; i++) {
                response = ContentDataRequests.sendCommodityFutureRequest();
                if (this.manager.parseGrlsCount(response) == 200) {
                    try {
                        this.manager.writeFile(FileSystemManager.commodityFutureFilePath, response, false);
                    } catch (Exception e2) {
                        DFNLogger.error(RealTimePriceDataContext.class, "", e2);
                    }
                }
            }
        }
    }
}
