package com.fenmetor.pro.datastore.customindex;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * Works out the live value of one custom index from its constituents' quotes and its base prices,
 * and keeps the result in a data object shown in the custom index table.
 * <p>
 * The value is the initial value times current/base, where each constituent adds its price (price
 * method), its price times shares (market cap method), or its weight times price over base price
 * (custom method), and the base side adds the same with the base price.
 */
public class IndexCalculator {

    /**
     * Longest time, in milliseconds, to wait for a constituent's first price or history.
     */
    public static final long WAIT_TIME = 10000;

    private final SavedCustomIndex savedCustomIndex;
    /**
     * Stock objects of the constituents keyed by symbol key; they are updated in place by the
     * stock store.
     */
    private final Hashtable stockData;
    private final DataObject customIndexData = new DataObject();
    /**
     * 0 means not yet set, so the first value sets both. They hold the extremes since this
     * calculator was created, not since the market opened.
     */
    private double high = 0;
    private double low = 0;

    public IndexCalculator(SavedCustomIndex savedCustomIndex, Hashtable stockData) {
        this.savedCustomIndex = savedCustomIndex;
        this.stockData = stockData;
        customIndexData.put("INDEX", savedCustomIndex.getIndex());
        customIndexData.put("SYMBOL", savedCustomIndex.getIndex());
        customIndexData.put("DESCRIPTION", savedCustomIndex.getDescription());
        customIndexData.put("DECIMAL_PLACES", 2);
        // Calculates once at once. If a constituent lacks data, only the name fields and decimal
        // places are set.
        calculate();
    }

    public DataObject getCustomIndexData() {
        return customIndexData;
    }

    /**
     * Recalculates the index. Nothing changes while a constituent has neither a price nor a base
     * price, so the table keeps the last complete value.
     */
    public synchronized void calculate() {
        try {
            double current = 0;
            double previous = 0;
            double base = 0;
            long volume = 0;
            double turnover = 0;
            // One constituent without a stock, base price or price ends the whole pass, leaving
            // the data object untouched.
            for (DataObject constituent : savedCustomIndex.getDataList()) {
                String symbolKey = constituent.getStringValue("SYMBOL_KEY");
                Stock stock = (Stock) stockData.get(symbolKey);
                Double basePrice = savedCustomIndex.getHistoryData() == null ? null : savedCustomIndex.getHistoryData().get(symbolKey);
                // The base price must be positive because the custom method divides by it.
                if (stock == null || basePrice == null || basePrice.doubleValue() <= 0) {
                    return;
                }
                double previousClose = stock.getDoubleValue("PREV_CLOSED");
                double price = stock.getDoubleValue("TRADE_PRICE");
                if (price <= 0) {
                    // no trade yet today: the constituent stands at its previous close
                    price = previousClose;
                }
                if (price <= 0) {
                    return;
                }
                // With no previous close, previous equals price, so this constituent adds no
                // change.
                if (previousClose <= 0) {
                    previousClose = price;
                }
                double factor;
                switch (savedCustomIndex.getCalMethod()) {
                    case MARKET_CAP:
                        factor = constituent.getIntValue("SHARES");
                        current += price * factor;
                        previous += previousClose * factor;
                        base += basePrice.doubleValue() * factor;
                        break;
                    case CUSTOM:
                        // WEIGHT is a percentage: 25 gives 0.25.
                        factor = constituent.getIntValue("WEIGHT") / 100.0;
                        current += factor * price / basePrice.doubleValue();
                        previous += factor * previousClose / basePrice.doubleValue();
                        // The base adds up the weights, so weights that do not total 100 are
                        // scaled. Weights 50 and 50, prices 12 and 9, bases 10 and 10 give current
                        // 0.6+0.45=1.05 and base 1.0. An initial value of 100 then gives 105.
                        base += factor;
                        break;
                    default:
                        current += price;
                        previous += previousClose;
                        base += basePrice.doubleValue();
                        break;
                }
                volume += stock.getLongValue("VOLUME");
                turnover += stock.getDoubleValue("TURNOVER");
            }
            if (base <= 0) {
                return;
            }
            // Price method example: prices 12 and 8, bases 10 and 10, initial value 1000 gives
            // 1000*20/20 = 1000.
            double value = savedCustomIndex.getInitialValue() * current / base;
            double previousValue = savedCustomIndex.getInitialValue() * previous / base;
            if (high == 0 || value > high) {
                high = value;
            }
            if (low == 0 || value < low) {
                low = value;
            }
            customIndexData.put("TRADE_PRICE", value);
            customIndexData.put("PREV_CLOSED", previousValue);
            customIndexData.put("CHANGE", value - previousValue);
            // Guards the division when the previous value is 0.
            customIndexData.put("PCT_CHANGE", previousValue == 0 ? 0 : (value - previousValue) * 100 / previousValue);
            customIndexData.put("HIGH", high);
            customIndexData.put("LOW", low);
            customIndexData.put("VOLUME", volume);
            customIndexData.put("TURNOVER", turnover);
        } catch (Exception e) {
            DFNLogger.error(IndexCalculator.class, "Error in calculating custom index " + savedCustomIndex.getIndex(), e);
        }
    }

    /**
     * True when the time falls on today's date.
     */
    public static boolean calculateIsToday(long date) {
        // Compares year and day of year in the default time zone.
        Calendar today = Calendar.getInstance();
        Calendar given = Calendar.getInstance();
        given.setTimeInMillis(date);
        return today.get(Calendar.YEAR) == given.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == given.get(Calendar.DAY_OF_YEAR);
    }
}
