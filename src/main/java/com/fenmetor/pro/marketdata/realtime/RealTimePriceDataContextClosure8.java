/*
 * Runs the static RealTimePriceDataContext.loadDefaultMarkets as a Runnable, logs any Exception it
 * throws, and then logs the elapsed milliseconds.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.shared.DFNLogger;

/**
 * Marks the user's default markets from the exchange registry.
 */
final class RealTimePriceDataContextClosure8 implements Runnable {

    @Override
    public void run() {
        long time = System.currentTimeMillis();
        try {
            // The work is done by RealTimePriceDataContext itself; this class only adds the error
            // handling and the timing around the call.
            RealTimePriceDataContext.loadDefaultMarkets();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in loading default markets", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Time for loading default markets: " + (System.currentTimeMillis() - time));
    }
}
