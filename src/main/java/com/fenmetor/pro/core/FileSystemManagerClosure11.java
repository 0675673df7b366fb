/*
 * Runnable that creates the deposits-and-lending-rates folder if needed, fetches that data and
 * scores the reply with the manager's parseCatsCount. A score of 200 writes the raw reply to the
 * deposits and lending rates file, -110 leads to two more fetches, and any other score writes
 * nothing.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;

import java.io.File;

class FileSystemManagerClosure11 implements Runnable {
    final FileSystemManager manager;

    FileSystemManagerClosure11(FileSystemManager fileSystemManager) {
        this.manager = fileSystemManager;
    }

    @Override
    public void run() {
        File folder = new File(FileSystemManager.dalrFolderPath);
        if (!folder.exists()) {
            // mkdirs also creates any missing parent folders of dalrFolderPath.
            folder.mkdirs();
        }
        String response = ContentDataRequests.sendDepositsAndLendingRatesRequest();
        int statusCode = this.manager.parseCatsCount(response);
        if (statusCode == 200) {
            try {
                this.manager.writeFile(FileSystemManager.depositsAndLendingRatesFilePath, response, false);
            } catch (Exception e) {
                DFNLogger.error(RealTimePriceDataContext.class, "", e);
            }
        } else if (statusCode == -110) {
            // Each of the two retries is scored on its own and written when it scores 200; the
            // loop does not stop after a success, and write exceptions are only logged.
            for (int i = 0; i < 2; i++) {
                response = ContentDataRequests.sendDepositsAndLendingRatesRequest();
                if (this.manager.parseCatsCount(response) == 200) {
                    try {
                        this.manager.writeFile(FileSystemManager.depositsAndLendingRatesFilePath, response, false);
                    } catch (Exception e2) {
                        DFNLogger.error(RealTimePriceDataContext.class, "", e2);
                    }
                }
            }
        }
    }
}
