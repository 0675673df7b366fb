package com.fenmetor.pro.datastore.tabularindicator;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;

import java.util.LinkedList;

/**
 * Relative Strength Index
 */
public final class RelativeStrengthIndexCalculator {

    public static int timePeriod = 14;
    public static byte source = 3;

    /**
     * Perform the calculations event
     *
     * @param indicatorRecord The calculation variables
     */
    public static void calculate(IndicatorRecord indicatorRecord) {

        // -- initialize local fields
        LinkedList<IndicatorBar> priceBars;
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
        } else {
            priceBars = indicatorRecord.getPointStore().getPointList();
        }

        // -- calculate and update the indicator value
        if (stock != null) {

            // -- make sure that we have sufficient historical data for the time period
            if (priceBars.size() >= timePeriod) {
                stock.put(IndicatorField.RELATIVE_STRENGTH_IND.name(), TechnicalIndicators.getRelativeStrengthIndex(priceBars, timePeriod, source));
            }
        }

        // -- set the last calculated time
        indicatorRecord.setLastCalculatedTime(System.currentTimeMillis());
    }
}
