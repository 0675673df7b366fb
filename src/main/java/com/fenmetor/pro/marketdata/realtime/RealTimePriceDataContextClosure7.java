/*
 * Calls init on the shared TicketDefinitionContext and logs the elapsed milliseconds afterwards.
 * An Exception is logged as an error rather than thrown, so run returns normally either way.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.shared.DFNLogger;

/**
 * Loads the ticker definitions of the user's exchanges from the watch list meta.
 */
final class RealTimePriceDataContextClosure7 implements Runnable {

    @Override
    public void run() {
        long time = System.currentTimeMillis();
        try {
            // The lookup and init share one try, so a failure in either ends up in the error log,
            // and the timing line still follows.
            TicketDefinitionContext.getSharedInstance().init();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in loading ticker definitions", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Time for loading ticker definitions: " + (System.currentTimeMillis() - time));
    }
}
