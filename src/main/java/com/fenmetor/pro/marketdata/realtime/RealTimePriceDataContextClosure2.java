package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.datastore.offline.OfflineInMemUtil;
import com.fenmetor.pro.shared.DFNLogger;

/**
 * Runs after authentication: fills the stock and time and sales stores from the last saved
 * snapshots, so windows show the last known values until live data starts pushing.
 */
final class RealTimePriceDataContextClosure2 implements Runnable {

    @Override
    public void run() {
        try {
            OfflineInMemUtil.loadStockLastSnapshot();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in loading stock last snapshot", e);
        }
        // Kept in its own try block, so a failed stock snapshot does not stop the time and sales
        // snapshot from loading.
        try {
            OfflineInMemUtil.loadTNSLastSnapshot();
        } catch (Exception e) {
            DFNLogger.error(RealTimePriceDataContext.class, "Error in loading time and sales last snapshot", e);
        }
    }
}
