/*
 * Runs the static RealTimePriceDataContext.loadSavedMarketSummery as a Runnable, logs an Exception
 * as an error instead of throwing it, and then logs the elapsed milliseconds.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.shared.DFNLogger;

/**
 * Restores the saved market summary into the market summary store.
 */
final class RealTimePriceDataContextClosure9 implements Runnable {

    @Override
    public void run() {
        long time = System.currentTimeMillis();
        try {
            // All the loading happens inside RealTimePriceDataContext; this class only wraps the
            // call with error handling and timing.
            RealTimePriceDataContext.loadSavedMarketSummery();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in loading saved market summary", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Time for loading saved market summary: " + (System.currentTimeMillis() - time));
    }
}
