/*
 * Runs init on the shared DisplayGroupStore, logs any Exception as an error, and then logs the
 * elapsed milliseconds whether or not init succeeded.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.datastore.DisplayGroupStore;
import com.fenmetor.pro.shared.DFNLogger;

/**
 * Loads the display groups from the meta files.
 */
final class RealTimePriceDataContextClosure6 implements Runnable {

    @Override
    public void run() {
        long time = System.currentTimeMillis();
        try {
            // Both the shared-instance lookup and init are inside the try, so a failure in either
            // one is logged here.
            DisplayGroupStore.getSharedInstance().init();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in loading display groups", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Time for loading display groups: " + (System.currentTimeMillis() - time));
    }
}
