package com.fenmetor.pro.datastore.tabularindicator;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;

import java.util.LinkedList;

/**
 * Exponential Moving Average
 */
public final class ExponentialMovingAverageCalculator {

    public static int timePeriod = 21;
    public static byte source = 3;

    /**
     * Perform the calculations event
     *
     * @param indicatorRecord The calculation variables
     */
    public static void calculate(IndicatorRecord indicatorRecord) {
        // Uses the class defaults and writes the EXP_MOVING_AVG field.
        calculate(timePeriod, source, indicatorRecord, true);
    }

    /**
     * Returns 0.0 when there are fewer than timePeriod bars; with updateField false, nothing is
     * written and no time is stamped.
     */
    public static double calculate(int timePeriod, byte source, IndicatorRecord indicatorRecord, boolean updateField) {

        LinkedList<IndicatorBar> priceBars;
        Stock stock = null;
        double value = 0.0;

        // -- get the Stock object
        try {
            // Any lookup failure leaves stock null; the value is still computed and returned.
            stock = ((StockDataStore) DataStoreContext.get(3)).get(indicatorRecord.getSymbolKey());
        } catch (Exception e) {
            // -- stock stays null when it cannot be looked up
        }

        // -- get the list of price bars to use for the calculation
        if (IndicatorSettings.interval > 1) {

            priceBars = indicatorRecord.getPointStore().getAdjustedPointList();

        } else {
            priceBars = indicatorRecord.getPointStore().getPointList();
        }

        // -- calculate and update the indicator value
        if (priceBars.size() >= timePeriod) {
            value = TechnicalIndicators.getMovingAverage(priceBars, timePeriod, AverageMethod.EXPONENTIAL, source, IndicatorBar.STEP_1);

            // The time is stamped only when the field is updated, even if stock is null.
            if (updateField) {
                if (stock != null) {
                    stock.put(IndicatorField.EXP_MOVING_AVG.name(), value);
                }

                // -- set the last calculated time
                indicatorRecord.setLastCalculatedTime(System.currentTimeMillis());
            }
        }
        return value;
    }
}
