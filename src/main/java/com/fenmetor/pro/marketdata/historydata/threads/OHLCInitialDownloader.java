/*
 * Background thread that, when OHLC auto-download is enabled in settings, walks the default
 * exchanges. For each one it resets the OHLC download state if the data is unavailable and then
 * downloads the backlog. It starts itself on construction, and every getSharedInstance call
 * creates a new thread. When auto-download is off, nothing is fetched but the latch is still
 * counted down.
 */
package com.fenmetor.pro.marketdata.historydata.threads;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager2;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class OHLCInitialDownloader extends Thread {
    private static OHLCInitialDownloader sharedInstance;
    private List<String> exchangeCodes;
    private CountDownLatch latch;

    private OHLCInitialDownloader(CountDownLatch latch) {
        setName("OHLCInitialDownloader");
        exchangeCodes = ProUser.getSharedInstance()
                .getDefaultExchangeList();
        this.latch = latch;
        start();
    }

    public static OHLCInitialDownloader getSharedInstance(CountDownLatch latch) {
        sharedInstance = new OHLCInitialDownloader(latch);
        return sharedInstance;
    }

    @Override
    public void run() {
        try {
        // The setting is read once, when the thread starts.
        if (Settings.isIsOhlcAutodownloadEnabled()) {
            // Nothing in this loop catches exceptions, so a failure for one exchange ends the run
            // for all remaining exchanges.
            for (int i = 0; i < exchangeCodes.size(); i++) {
                String exchange = exchangeCodes.get(i);
                // Checked again for each exchange. In the else branch, a false result from
                // waitForAuthentication skips only the current exchange.
                if (ProUser.isRealTimeAuthenticated()) {
                    if (!HistoryDataManager2.getSharedInstance()
                            .isOHLCAvailable(exchange)) {
                        HistoryDataManager3.resetAllOHLCTheDownload(exchange);
                    }
                    HistoryDataHelper.getSharedInstance()
                            .downloadOHLCBacklogFor(exchange);
                } else {
                    // wait until authentication success
                    if (HistoryDataManager.waitForAuthentication()) {
                        if (!HistoryDataManager2.getSharedInstance()
                                .isOHLCAvailable(exchange)) {
                            HistoryDataManager3
                                    .resetAllOHLCTheDownload(exchange);
                        }
                        HistoryDataHelper.getSharedInstance()
                                .downloadOHLCBacklogFor(exchange);
                    }
                }
            }
        }
        } finally {
        DFNLogger.debug(this.getClass(),
                "--------------------OHLC latch count down");
        // Exceptions from the downloads are not caught here, but the latch is always counted
        // down.
        latch.countDown();
        }
    }
}
