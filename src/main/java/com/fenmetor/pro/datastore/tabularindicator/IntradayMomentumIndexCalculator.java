package com.fenmetor.pro.datastore.tabularindicator;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;

import java.util.LinkedList;

/**
 * Intraday Momentum Index (IMI)
 */
public final class IntradayMomentumIndexCalculator {

    public static int timePeriod = 14;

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

            // Capacity only grows, to timePeriod x interval, for example 14 x 2 = 28.
            if (indicatorRecord.getPointStore().getPointListSize() < (timePeriod * IndicatorSettings.interval)) {

                indicatorRecord.getPointStore().setMaxCapacity(timePeriod * IndicatorSettings.interval);
            }
        } else {
            priceBars = indicatorRecord.getPointStore().getPointList();
        }

        // -- calculate and update the indicator value
        if (stock != null) {

            // -- make sure that we have sufficient historical data for the time period
            if (priceBars.size() >= timePeriod) {
                stock.put(IndicatorField.INTRADAY_MOMENTUM_INDEX.name(), TechnicalIndicators.getIntradayMomentumIndex(priceBars, timePeriod));
            }
        }

        // -- set the last calculated time
        indicatorRecord.setLastCalculatedTime(System.currentTimeMillis());
    }
}
