/*
 * Background thread that, for each default exchange, resets the OHLC15 download state where that
 * data is unavailable and then fetches the OHLC15 backlog, counting the latch down at the end. It
 * starts itself on construction, and every getSharedInstance call creates a new thread. When the
 * user is not yet real-time authenticated, it waits for authentication for each exchange and skips
 * the exchange if the wait fails.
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

public class OHLC15InitialDownloader extends Thread {
    private static OHLC15InitialDownloader sharedInstance;
    private List<String> exchangeCodes;
    private CountDownLatch latch;

    private OHLC15InitialDownloader(CountDownLatch latch) {
        setName("OHLC15InitialDownloader");
        exchangeCodes = ProUser.getSharedInstance()
                .getDefaultExchangeList();
        this.latch = latch;
        start();
    }

    public static OHLC15InitialDownloader getSharedInstance(CountDownLatch latch) {
        sharedInstance = new OHLC15InitialDownloader(latch);
        return sharedInstance;
    }
    @Override
    public void run() {
        for (int i = 0; i < exchangeCodes.size(); i++) {
            String exchange = exchangeCodes.get(i);
            // Authentication is checked again for each exchange, so a login during the loop lets
            // later exchanges skip the wait.
            if (ProUser.isRealTimeAuthenticated()) {
                // Exceptions are swallowed per exchange, so one failing exchange neither stops the
                // others nor logs anything.
                try {
                    if (!HistoryDataManager2.getSharedInstance().isOHLC15Available(exchange)) {
                        HistoryDataManager3.resetAllOHLC15TheDownload(exchange);
                    }
                    HistoryDataHelper.getSharedInstance().downloadOHLC15BacklogFor(exchange);
                } catch (Exception ex) {
                }
            } else {
                // wait until authentication success
                try {
                    if (HistoryDataManager.waitForAuthentication()) {
                        if (!HistoryDataManager2.getSharedInstance().isOHLC15Available(exchange)) {
                            HistoryDataManager3.resetAllOHLC15TheDownload(exchange);
                        }
                        HistoryDataHelper.getSharedInstance().downloadOHLC15BacklogFor(exchange);
                    }
                } catch (Exception ex) {
                }
            }
        }
        DFNLogger.debug(this.getClass(),
                "--------------------OHLC 15 latch count down");
        // Reached after the loop, because every per-exchange failure is caught inside it.
        latch.countDown();
    }
}
