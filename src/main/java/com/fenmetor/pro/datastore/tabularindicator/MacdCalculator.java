package com.fenmetor.pro.datastore.tabularindicator;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;

/**
 * Moving Average Convergence Divergence Indicator
 */
public final class MacdCalculator {

    public static byte source = 3;

    /**
     * Perform the calculations event
     *
     * @param indicatorRecord The calculation variables
     */
    public static void calculate(IndicatorRecord indicatorRecord) {

        // -- initialize local fields
        Stock stock = null;
        // Each EMA below returns 0.0 when bars are short, so MACD can mix a real 12-period value
        // with a 0.0 26-period value.
        double value, signal1, signal2;

        value = signal1 = signal2 = 0.0;

        // -- get the Stock object
        try {
            stock = ((StockDataStore) DataStoreContext.get(3)).get(indicatorRecord.getSymbolKey());
        } catch (Exception e) {
            // -- stock stays null when it cannot be looked up
        }

        // -- calculate Macd
        signal1 = ExponentialMovingAverageCalculator.calculate(26, source, indicatorRecord, false);
        // MACD = EMA(12) - EMA(26); for example 10.5 - 10.2 = 0.3.
        signal2 = ExponentialMovingAverageCalculator.calculate(12, source, indicatorRecord, false);
        value = signal2 - signal1;

        if (stock != null) {
            // Skipped when the 26-period EMA was 0.0 because of too few bars.
            if (signal1 != 0.0) {
                stock.put(IndicatorField.MACD.name(), value);
            }
        }

        // -- set the last calculated time
        indicatorRecord.setLastCalculatedTime(System.currentTimeMillis());
    }
}
