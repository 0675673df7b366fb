/*
 * Downloads the STRUCTMETA files through the FileDownloaderImpl held from construction, then logs
 * the time spent. An Exception is logged as an error and a false result as a message, and neither
 * stops run from reaching the timing log.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool.DBName;
import com.mubasher.mmdi.webcontent.metadata.downloader.FileDownloaderImpl;

/**
 * Downloads the structure meta files after authentication.
 */
final class RealTimePriceDataContextClosure15 implements Runnable {

    private final FileDownloaderImpl downloader;

    RealTimePriceDataContextClosure15(FileDownloaderImpl downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // Timing starts before the try, so the logged figure includes attempts that failed or
        // threw.
        long time = System.currentTimeMillis();
        try {
            if (!downloader.downloadMetaFile(DBName.STRUCTMETA)) {
                DFNLogger.log(RealTimePriceDataContext.class, "Structure meta files were not downloaded");
            }
        } catch (Exception e) {
            // Only Exception is caught; an Error would propagate and skip the timing entry.
            DFNLogger.error(RealTimePriceDataContext.class, "Error in structure meta file downloading", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Time for structure meta download: " + (System.currentTimeMillis() - time));
    }
}
