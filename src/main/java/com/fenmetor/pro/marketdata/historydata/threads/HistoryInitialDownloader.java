/*
 * Background thread that, for each default exchange, chooses between a full CSV history download,
 * a gap-file download or no download, then releases a countdown latch. Every getSharedInstance
 * call builds and starts a new thread and replaces the stored reference; the exchange list is read
 * once, in the constructor. An exchange whose history is unavailable is reset and fully
 * downloaded, and so is every exchange when the full history is not marked as downloaded.
 * Otherwise the date gap decides the path. After the loop the downloaded date is saved, and the
 * latch is counted down even if the loop throws.
 */
package com.fenmetor.pro.marketdata.historydata.threads;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager2;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class HistoryInitialDownloader extends Thread {
    private static HistoryInitialDownloader sharedInstance;
    private List<String> exchangeCodes;
    private CountDownLatch latch;

    private HistoryInitialDownloader(CountDownLatch latch) {
        setName("HistoryInitialDownloader");
        exchangeCodes = ProUser.getSharedInstance()
                .getDefaultExchangeList();
        this.latch = latch;
        // The fields are assigned before start, so run sees them, but run may begin before
        // getSharedInstance returns.
        start();
    }

    public static HistoryInitialDownloader getSharedInstance(CountDownLatch latch) {
        sharedInstance = new HistoryInitialDownloader(latch);
        return sharedInstance;
    }

    @Override
    public void run() {
        try {
        // Read once, before the loop, so every exchange is judged by the same gap.
        long historyDownloadDateGap = HistoryDataManager3.getDownloadDateGap();

        for (String exchange : exchangeCodes) {

            boolean fullHistoryDownload = false;
            boolean historyReset = false;

            if (!HistoryDataManager2.getSharedInstance().isHistoryAvailable(exchange)) {
                DFNLogger.log(HistoryInitialDownloader.class, "going to reset history for " + exchange);
                HistoryDataManager3.resetAllHistoryDownload(exchange);
                historyReset = true;
            }

            // isFullHistoryDownloaded takes no exchange argument, so a false result sends every
            // exchange down the full-download path.
            if (historyReset || (!HistoryDataManager3.isFullHistoryDownloaded())) {
                DFNLogger.log(HistoryInitialDownloader.class, "Full History not downloaded. Going to download for " + exchange);
                downloadFullHistory(exchange);
                fullHistoryDownload = true;
            }

            if (!fullHistoryDownload) {
                boolean success = downloadMissingHistory(exchange, historyDownloadDateGap);
                // downloadMissingHistory has already run the full download when it returns false;
                // setting the flag here only skips the corporate actions step.
                if (!success) {
                    fullHistoryDownload = true;
                }
            }
            if (!fullHistoryDownload) {
                // Corporate actions are fetched only when neither full-download path ran for this
                // exchange.
                HistoryDataHelper.getSharedInstance().corporateActionsFiles(exchange);
            }
            DFNLogger.log(HistoryInitialDownloader.class, "--------------------History downloaded for " + exchange);

        }

        // Reached only if the whole loop completes without an exception.
        HistoryDataManager3.saveDownloadedDate();
        DFNLogger.debug(HistoryInitialDownloader.class,
                "--------------------History latch count down");
        } finally {
        // The count-down is in a finally block, so an exception in the loop still releases the
        // waiter.
        latch.countDown();
        }
    }

    private final boolean downloadMissingHistory(String exchange,
                                                 long historyDownloadDateGap) {
        DFNLogger.log(HistoryInitialDownloader.class, "History download date gap " + historyDownloadDateGap + " for " + exchange);

        // For example, a gap of 31 triggers a full download and returns false, a gap of 5 fetches
        // a gap file, and a gap of 0 or less downloads nothing; the last two cases return true.
        if (historyDownloadDateGap > 30)
        {
            DFNLogger.log(HistoryInitialDownloader.class, "History date gap is too much. Going to download full history again..  for "
                    + exchange);
            downloadFullHistory(exchange);
            return false;
        } else if (historyDownloadDateGap > 0) {
            DFNLogger.log(HistoryInitialDownloader.class, "Going to download history gap file for " + exchange);
            HistoryDataHelper.getSharedInstance().downloadGapFile(exchange);
        }

        return true;
    }

    private final void downloadFullHistory(String exchange) {
        // waitForAuthentication is called only when the user is not already authenticated. If it
        // returns false, nothing is downloaded for this exchange and nothing is logged.
        if (ProUser.isRealTimeAuthenticated()
                || HistoryDataManager.waitForAuthentication()) {
            try {
                HistoryDataHelper.getSharedInstance().downloadCSVHistory(
                        exchange);

            } catch (Exception ex) {
                // The failure is logged and swallowed, so the loop moves on to the next exchange.
                DFNLogger.error(HistoryInitialDownloader.class,
                        "downloadCSVHistory ", ex);
            }
        }
    }
}
