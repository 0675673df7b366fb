package com.fenmetor.pro.datastore.tabularindicator;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;

import java.util.LinkedList;

/**
 * Rate of Change
 */
public final class PriceRocCalculator {

    public static int timePeriod = 7;
    public static byte source = 3;

    /**
     * Perform the calculations event
     *
     * @param indicatorRecord The calculation variables
     */
    public static void calculate(IndicatorRecord indicatorRecord) {

        // -- initialize local fields
        double value = 0.0;
        LinkedList<IndicatorBar> priceBars;
        IndicatorBar bar1, bar2;
        Stock stock = null;

        // -- get the Stock object
        try {
            stock = ((StockDataStore) DataStoreContext.get(3)).get(indicatorRecord.getSymbolKey());
        } catch (Exception e) {
            // -- stock stays null when it cannot be looked up
        }

        // -- get the list of price bars to use for the calculation
        if (IndicatorSettings.interval > 1) {

            priceBars = indicatorRecord.getPointStore().getAdjustedPointList();

            // Capacity only grows, to timePeriod x interval.
            if (indicatorRecord.getPointStore().getPointListSize() < (timePeriod * IndicatorSettings.interval)) {

                indicatorRecord.getPointStore().setMaxCapacity(timePeriod * IndicatorSettings.interval);
            }
        } else {
            priceBars = indicatorRecord.getPointStore().getPointList();
        }

        // -- calculate and update the indicator value
        if (priceBars.size() > timePeriod) {

            bar1 = priceBars.get(priceBars.size() - 1);
            bar2 = priceBars.get(priceBars.size() - timePeriod - 1);

            // A zero base price would divide by zero, so value stays 0.
            if (bar2.getValue(source) != 0) {
                // Percent change; for example, 110 against 100 gives 10.
                value = (bar1.getValue(source) - bar2.getValue(source)) / bar2.getValue(source) * 100;
            }
        }

        // 0.0 is written when there is too little data or the base price is zero.
        if (stock != null) {
            stock.put(IndicatorField.PRICE_ROC.name(), value);
        }

        // -- set the last calculated time
        indicatorRecord.setLastCalculatedTime(System.currentTimeMillis());
    }
}
