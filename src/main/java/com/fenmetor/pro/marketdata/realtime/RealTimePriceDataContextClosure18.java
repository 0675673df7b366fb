/*
 * Asks the FileDownloaderImpl held since construction for the SOURCEMETA files and records the
 * elapsed milliseconds. A false result and a thrown Exception are each logged and then dropped, so
 * a failed download never leaves run as an exception.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool.DBName;
import com.mubasher.mmdi.webcontent.metadata.downloader.FileDownloaderImpl;

/**
 * Downloads the source meta files before authentication.
 */
final class RealTimePriceDataContextClosure18 implements Runnable {

    private final FileDownloaderImpl downloader;

    RealTimePriceDataContextClosure18(FileDownloaderImpl downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // Starting the clock before the try means a failed download is timed just like one that
        // succeeds.
        long time = System.currentTimeMillis();
        try {
            if (!downloader.downloadMetaFile(DBName.SOURCEMETA)) {
                DFNLogger.log(RealTimePriceDataContext.class, "Source meta files were not downloaded");
            }
        } catch (Exception e) {
            // Only Exception is handled; an Error would propagate past the timing log.
            DFNLogger.error(RealTimePriceDataContext.class, "Error in source meta file downloading", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Time for source meta download: " + (System.currentTimeMillis() - time));
    }
}
