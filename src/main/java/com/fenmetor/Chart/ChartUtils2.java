/*
 * Static chart helpers that read per-symbol figures from the stock store returned by
 * DataStoreContext.get(3), work out an intraday time zone offset, and return fixed feature flags
 * and limits. Each price lookup catches any exception, logs the method name and returns a
 * sentinel: -9999.0 for previous close, min and max, and negative infinity for bid and ask. A
 * stored value of zero or below gets the same sentinel. getStockObject caches the store in a
 * static field, while the price lookups fetch it again on every call.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;

import java.util.Date;

public class ChartUtils2 {
    /**
     * Filled on the first getStockObject call and reused afterwards; no other method reads it.
     */
    private static StockDataStore stockDataStore;

    public static String getFormattedPrintingTime() {
        Date dt = new Date(System.currentTimeMillis());
        String time;
        // Date.toString uses the JVM's default time zone and the fixed pattern "EEE MMM dd
        // HH:mm:ss zzz yyyy".
        time = dt.toString();
        return time;
    }

    public static long getTimeZoneAdjustment(String symbol, long timeStamp, GraphMode type) {
        // Only intraday mode gets an offset, for the exchange parsed from the symbol key at that
        // timestamp. Every other mode returns 0.
        if (type == GraphMode.INTRADAY)
            return TimeZoneContext.getDSTAdjustedTimeZoneOffset(SharedMethods.getExchangeFromKey(symbol), timeStamp);
        return 0;
    }


    public static Stock getStockObject(String symbol) {
        // Looked up once with an unsynchronized check, then cached for later calls.
        if (stockDataStore == null) {
            stockDataStore = (StockDataStore) DataStoreContext.get(3);
        }
        return stockDataStore.get(symbol);
    }

    /**
     * get the previous closed value of the series' company
     *
     * @param series company
     * @return prevClosed, or -9999 when it is not available
     */
    public static double getPreviousCloseValue(ChartSeries series) {
        try {
            StockDataStore store = (StockDataStore) DataStoreContext.get(3);
            // If the store, stock or company lookup yields null, the resulting exception is caught
            // below and the sentinel is returned.
            double prevClosed = store.get(series.getCompany().getKey()).getDoubleValue("PREV_CLOSED");
            // Zero or negative counts as unavailable; a stored 0 returns -9999.0.
            if (prevClosed > 0) {
                return prevClosed;
            } else {
                return -9999.0;
            }
        } catch (Exception ex) {
            DFNLogger.log(ChartUtils2.class, "getPreviousCloseValue");
            return -9999.0;
        }
    }


    /**
     * Same lookup and sentinel rules as getPreviousCloseValue, applied to MIN_PRICE.
     */
    public static double getMinValue(ChartSeries series) {
        try {
            StockDataStore store = (StockDataStore) DataStoreContext.get(3);
            double min = store.get(series.getCompany().getKey()).getDoubleValue("MIN_PRICE");
            if (min > 0) {
                return min;
            } else {
                return -9999.0;
            }
        } catch (Exception ex) {
            DFNLogger.log(ChartUtils2.class, "getMinValue");
            return -9999.0;
        }
    }

    /**
     * Same lookup and sentinel rules, applied to MAX_PRICE.
     */
    public static double getMaxValue(ChartSeries series) {
        try {
            StockDataStore store = (StockDataStore) DataStoreContext.get(3);
            double max = store.get(series.getCompany().getKey()).getDoubleValue("MAX_PRICE");
            if (max > 0) {
                return max;
            } else {
                return -9999.0;
            }
        } catch (Exception ex) {
            DFNLogger.log(ChartUtils2.class, "getMaxValue");
            return -9999.0;
        }
    }

    /**
     * Bid and ask signal absence with negative infinity rather than -9999.0, so callers must check
     * for each sentinel separately.
     */
    public static double getBidValue(ChartSeries series) {
        try {
            StockDataStore store = (StockDataStore) DataStoreContext.get(3);
            double bid = store.get(series.getCompany().getKey()).getDoubleValue("BEST_BID");
            if (bid > 0) {
                return bid;
            } else {
                return Double.NEGATIVE_INFINITY;
            }
        } catch (Exception ex) {
            DFNLogger.log(ChartUtils2.class, "getBidValue");
            return Double.NEGATIVE_INFINITY;
        }
    }

    public static double getAskValue(ChartSeries series) {
        try {
            StockDataStore store = (StockDataStore) DataStoreContext.get(3);
            double ask = store.get(series.getCompany().getKey()).getDoubleValue("BEST_ASK");
            if (ask > 0) {
                return ask;
            } else {
                return Double.NEGATIVE_INFINITY;
            }
        } catch (Exception ex) {
            DFNLogger.log(ChartUtils2.class, "getAskValue");
            return Double.NEGATIVE_INFINITY;
        }

    }

    /**
     * A constant 1, so dividing turnover by it leaves the value unchanged.
     */
    public static double getTurnoverDivisionFactor() {
        return 1;
    }

    /**
     * Fixed cap of 1000.
     */
    public static int getMaximumChartCount() {
        return 1000;
    }


    /**
     * The feature flags below return constants; only isBuySellEnabled returns false.
     */
    public static boolean isSystemStrategiesEnabled() {
        return true;
    }

    public static boolean isSystemPatternsEnabled() {
        return true;
    }

    /**
     * Does nothing with the plugin name.
     */
    public static void getColumnSettings(String currentPlugin) {
    }


    public static boolean isIndicatorsEnabled() {
        return true;
    }

    public static String[] searchSymbols() {
        // Always returns an empty array.
        return new String[0];
    }

    public static boolean isAnnoucmentsEnabled() {
        return true;
    }

    public static boolean isSplitsEnabled() {
        return true;
    }

    public static boolean isSplitAdujstmentsEnabled() {
        return true;
    }

    public static boolean isBuySellEnabled() {
        return false;
    }

    public static boolean isMinMaxEnabled() {
        return true;
    }

    public static boolean isHistoryEnabled() {
        return true;
    }

    public static boolean isVWAPEnabled() {
        return true;
    }
}
