/*
 * Runnable that creates the interest rate swap folder if needed, fetches interest rate swap data
 * and scores the reply with the manager's parseCatsCount. A score of 200 writes the raw reply to
 * the irs file, -110 leads to two more fetches, and any other score writes nothing.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;

import java.io.File;

class FileSystemManagerClosure13 implements Runnable {
    final FileSystemManager manager;

    FileSystemManagerClosure13(FileSystemManager fileSystemManager) {
        this.manager = fileSystemManager;
    }

    @Override
    public void run() {
        File folder = new File(FileSystemManager.interestRateSwapFolderPath);
        if (!folder.exists()) {
            // mkdir creates only the last folder, so the parent of interestRateSwapFolderPath must
            // already exist.
            folder.mkdir();
        }
        String response = ContentDataRequests.sendInterestRateSwapRequest();
        int statusCode = this.manager.parseCatsCount(response);
        if (statusCode == 200) {
            try {
                this.manager.writeFile(FileSystemManager.irsFilePath, response, false);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "", e);
            }
        } else if (statusCode == -110) {
            // Both retries run even after one succeeds, and each reply scoring 200 is written;
            // write exceptions are logged and not rethrown.
            for (int i = 0; i < 2; i++) {
                response = ContentDataRequests.sendInterestRateSwapRequest();
                if (this.manager.parseCatsCount(response) == 200) {
                    try {
                        this.manager.writeFile(FileSystemManager.irsFilePath, response, false);
                    } catch (Exception e2) {
                        DFNLogger.error(RealTimePriceDataContext.class, "", e2);
                    }
                }
            }
        }
    }
}
