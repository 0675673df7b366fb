package com.fenmetor.pro.datastore.tabularindicator;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;

import java.util.LinkedList;

/**
 * Chaikin A/D Line
 */
public final class ChaikinAdCalculator {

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
            // Any lookup failure leaves stock null; the indicator is then skipped, but the time is
            // still stamped.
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
            // No minimum bar count is checked before this call.
            stock.put(IndicatorField.CHAIKIN_AD.name(), TechnicalIndicators.getChaikinAD(priceBars));
        }

        // -- set the last calculated time
        indicatorRecord.setLastCalculatedTime(System.currentTimeMillis());
    }
}
