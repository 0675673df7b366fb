package com.fenmetor.pro.datastore.tabularindicator;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;

import java.util.LinkedList;

/**
 * Bollinger Bands Upper
 */
public final class BollingerUpperCalculator {

    public static int timePeriod = 20;
    public static byte source = 3;
    public static double deviations = 2;
    public static AverageMethod method = AverageMethod.SIMPLE;

    /**
     * Perform the calculations event
     *
     * @param indicatorRecord The calculation variables
     */


    public static  void calculate(IndicatorRecord indicatorRecord) {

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

            // When the interval is above 1, the adjusted list is used instead of the raw point
            // list.
            priceBars = indicatorRecord.getPointStore().getAdjustedPointList();

            // An exponential average depends on all earlier bars, so capacity is set to unlimited
            // with -1.
            if (method == AverageMethod.EXPONENTIAL) {

                // -- use all of the available price bars for this symbol
                indicatorRecord.getPointStore().setMaxCapacity(-1);

            } else {

                // -- use only this period's number of price bars for this symbol
                if (indicatorRecord.getPointStore().getPointListSize() < (timePeriod * IndicatorSettings.interval)) {

                    indicatorRecord.getPointStore().setMaxCapacity(timePeriod * IndicatorSettings.interval);
                }
            }
        } else {
            priceBars = indicatorRecord.getPointStore().getPointList();

            if (method == AverageMethod.EXPONENTIAL) {

                // -- use all of the available price bars for this symbol
                indicatorRecord.getPointStore().setMaxCapacity(-1);
            }
        }


        // -- calculate and update the indicator value
        if (stock != null) {

            // -- make sure that we have sufficient historical data for the time period
            if (priceBars.size() >= timePeriod) {
                stock.put(IndicatorField.BOLLINGER_UPPER.name(), TechnicalIndicators.getBollingerBand(priceBars, timePeriod, deviations, method, source));
            }
        }

        // -- set the last calculated time
        indicatorRecord.setLastCalculatedTime(System.currentTimeMillis());
    }
}
