/*
 * Requests the DICTIONARYMETA files from the FileDownloaderImpl given to the constructor and logs
 * the elapsed milliseconds. A false return is logged as a message and an Exception as an error,
 * and both are swallowed, so run returns normally to its caller in either case.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool.DBName;
import com.mubasher.mmdi.webcontent.metadata.downloader.FileDownloaderImpl;

/**
 * Downloads the dictionary meta files before authentication.
 */
final class RealTimePriceDataContextClosure16 implements Runnable {

    private final FileDownloaderImpl downloader;

    RealTimePriceDataContextClosure16(FileDownloaderImpl downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // The clock starts outside the try, so slow failures show up in the timing log as well.
        long time = System.currentTimeMillis();
        try {
            // false means the downloader did not fetch the files; run logs this and carries on
            // rather than stopping.
            if (!downloader.downloadMetaFile(DBName.DICTIONARYMETA)) {
                DFNLogger.log(RealTimePriceDataContext.class, "Dictionary meta files were not downloaded");
            }
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in dictionary meta file downloading", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Time for dictionary meta download: " + (System.currentTimeMillis() - time));
    }
}
