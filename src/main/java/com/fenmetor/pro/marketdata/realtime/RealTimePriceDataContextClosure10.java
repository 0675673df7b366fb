/*
 * Calls CountryStore.getSharedInstance() from a Runnable, logs any Exception under
 * RealTimePriceDataContext, and then logs the elapsed milliseconds.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.datastore.CountryStore;
import com.fenmetor.pro.shared.DFNLogger;

/**
 * Loads the country list from the system meta.
 */
final class RealTimePriceDataContextClosure10 implements Runnable {

    @Override
    public void run() {
        long time = System.currentTimeMillis();
        try {
            // The returned instance is discarded, so the call is made only for the work that
            // getSharedInstance does.
            CountryStore.getSharedInstance();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in loading countries", e);
        }
        DFNLogger.log(RealTimePriceDataContext.class, "Time for loading countries: " + (System.currentTimeMillis() - time));
    }
}
