/*
 * Downloads the WATCHLISTMETA files with the FileDownloaderImpl supplied to the constructor and
 * writes the elapsed milliseconds to the log. Both ways a download can fail, a false return or an
 * Exception, are logged and then dropped, so run always reaches the timing entry unless an Error
 * is thrown.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool.DBName;
import com.mubasher.mmdi.webcontent.metadata.downloader.FileDownloaderImpl;

/**
 * Downloads the watch list meta files after authentication.
 */
final class RealTimePriceDataContextClosure14 implements Runnable {

    private final FileDownloaderImpl downloader;

    RealTimePriceDataContextClosure14(FileDownloaderImpl downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // The start time comes before the try so that failed attempts are timed too.
        long time = System.currentTimeMillis();
        try {
            // downloadMetaFile signals failure through its boolean result; false is logged as "not
            // downloaded".
            if (!downloader.downloadMetaFile(DBName.WATCHLISTMETA)) {
                DFNLogger.log(RealTimePriceDataContext.class, "Watch list meta files were not downloaded");
            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in watch list meta file downloading", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Time for watch list meta download: " + (System.currentTimeMillis() - time));
    }
}
