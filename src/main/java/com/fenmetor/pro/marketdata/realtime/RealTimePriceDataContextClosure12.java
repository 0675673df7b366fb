/*
 * Downloads the SYSTEMMETA files through the FileDownloaderImpl given at construction, then logs
 * the elapsed milliseconds. A false return becomes an info entry and an Exception becomes an error
 * entry, and neither one leaves run.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool.DBName;
import com.mubasher.mmdi.webcontent.metadata.downloader.FileDownloaderImpl;

/**
 * Downloads the system meta files after authentication.
 */
final class RealTimePriceDataContextClosure12 implements Runnable {

    private final FileDownloaderImpl downloader;

    RealTimePriceDataContextClosure12(FileDownloaderImpl downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // The clock starts outside the try so that a download that fails still gets its duration
        // logged.
        long time = System.currentTimeMillis();
        try {
            if (!downloader.downloadMetaFile(DBName.SYSTEMMETA)) {
                DFNLogger.log(RealTimePriceDataContext.class, "System meta files were not downloaded");
            }
        } catch (Exception e) {
            // Only Exception is caught here; an Error thrown by the download would skip the timing
            // line below.
            DFNLogger.error(RealTimePriceDataContext.class, "Error in system meta file downloading", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Time for system meta download: " + (System.currentTimeMillis() - time));
    }
}
