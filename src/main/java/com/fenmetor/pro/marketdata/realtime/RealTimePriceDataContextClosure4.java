/*
 * Calls init on the AssetClassStore instance, logs an Exception from either the lookup or init
 * under RealTimePriceDataContext, and then logs the elapsed milliseconds.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.shared.DFNLogger;

/**
 * Loads the asset classes and instrument types from the dictionary meta.
 */
final class RealTimePriceDataContextClosure4 implements Runnable {

    @Override
    public void run() {
        long time = System.currentTimeMillis();
        try {
            // getInstance sits inside the try, so a failure in obtaining the store is caught the
            // same way as a failure in init.
            AssetClassStore.getInstance().init();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in loading asset classes", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Time for loading asset classes: " + (System.currentTimeMillis() - time));
    }
}
