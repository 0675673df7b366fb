/*
 * Initialises the shared InformationTypeStore and logs the time this took. An Exception from init
 * is logged as an error and does not stop the timing entry.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.datastore.InformationTypeStore;
import com.fenmetor.pro.shared.DFNLogger;

/**
 * Loads the information types and their structures from the structure meta.
 */
final class RealTimePriceDataContextClosure5 implements Runnable {

    @Override
    public void run() {
        // Wall-clock milliseconds from System.currentTimeMillis, taken before the try so that
        // failures are timed too.
        long time = System.currentTimeMillis();
        try {
            InformationTypeStore.getSharedInstance().init();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in loading information types", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Time for loading information types: " + (System.currentTimeMillis() - time));
    }
}
