package com.fenmetor.historyanalyzer;

import com.fenmetor.historyanalyzer.HistoryAnalyzerUtilities.FieldDefinition;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Stock;

import java.util.Calendar;

/**
 * One history analyzer row: a stock and a date range, with the prices found for that range. The
 * start and end prices are closing prices (mode 0, "Last") or VWAPs (mode 1). A range that ends
 * today takes its end price and today's part of the high and low from the live quote; a range
 * that also starts today starts from the previous close. Change and percent change are worked
 * out from the start and end prices. A new record covers the month up to today.
 */
public class HARecord extends DataObject {

    private final Stock stock;
    /**
     * 0 is Last; any value other than 1 reads as Last.
     */
    private int mode = 0;
    private boolean sdIsToday = false;
    /**
     * A new record's end follows today by default.
     */
    private boolean edIsToday = true;

    public HARecord(Stock stock) {
        this.stock = stock;
        // One calendar month back in the default zone, clamped to the month's last day: 31 March
        // gives 28 or 29 February.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -1);
        put(FieldDefinition.FROM_DATE.getFieldId(), from.getTimeInMillis());
        put(FieldDefinition.TO_DATE.getFieldId(), System.currentTimeMillis());
    }

    public Stock getStock() {
        return stock;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isSDIsToday() {
        return sdIsToday;
    }

    public void setSDIsToday(boolean sdIsToday) {
        this.sdIsToday = sdIsToday;
    }

    public boolean isEDIsToday() {
        return edIsToday;
    }

    public void setEDIsToday(boolean edIsToday) {
        this.edIsToday = edIsToday;
    }

    @Override
    public String getStringValue(String key) {
        if (FieldDefinition.SYMBOL.getFieldId().equals(key)) {
            return stock.getDisplaySymbol();
        } else if (FieldDefinition.DESCRIPTION.getFieldId().equals(key)) {
            return stock.getShortDescription();
        } else if (FieldDefinition.METHOD.getFieldId().equals(key)) {
            return mode == 1 ? "HA_VWAP" : "HA_LAST";
        }
        return super.getStringValue(key);
    }

    @Override
    public double getDoubleValue(String key) {
        FieldDefinition field = FieldDefinition.getDefinition(key);
        if (field == null) {
            return super.getDoubleValue(key);
        }
        switch (field) {
            case START_PRICE:
                // A range that is only today has no earlier price of its own, so it starts from
                // the previous close.
                return sdIsToday && edIsToday ? stock.getDoubleValue("PREV_CLOSED") : super.getDoubleValue(key);
            case END_PRICE:
                // Read from the live quote on each call, so the value moves with every trade.
                return edIsToday ? stock.getLastTradePrice() : super.getDoubleValue(key);
            case HIGH:
                if (sdIsToday && edIsToday) {
                    return stock.getHigh();
                } else if (edIsToday) {
                    // The history high covers the earlier days; today's live high is merged in.
                    return Math.max(super.getDoubleValue(FieldDefinition.HISTORY_HIGH.getFieldId()), stock.getHigh());
                }
                return super.getDoubleValue(key);
            case LOW:
                if (sdIsToday && edIsToday) {
                    return stock.getLow();
                } else if (edIsToday) {
                    // Uses lowest, not Math.min, because a 0 meaning "no value yet" would
                    // otherwise always win.
                    return lowest(super.getDoubleValue(FieldDefinition.HISTORY_LOW.getFieldId()), stock.getLow());
                }
                return super.getDoubleValue(key);
            case CHANGE:
                return getChange();
            case PCT_CHANGE:
                // Goes through getDoubleValue so the today rules above apply. Example: start 50,
                // end 55 gives change 5 and 10 percent.
                double start = getDoubleValue(FieldDefinition.START_PRICE.getFieldId());
                return start == 0 ? 0 : getChange() * 100 / start;
            default:
                return super.getDoubleValue(key);
        }
    }

    private double getChange() {
        double start = getDoubleValue(FieldDefinition.START_PRICE.getFieldId());
        double end = getDoubleValue(FieldDefinition.END_PRICE.getFieldId());
        // A missing price (0) on either side gives no change, instead of a move the size of the
        // whole price.
        return start == 0 || end == 0 ? 0 : end - start;
    }

    /**
     * The lower of two lows, where 0 means "no value yet".
     */
    private static double lowest(double a, double b) {
        // Negative values count as "no value" too.
        if (a <= 0) {
            return b;
        }
        if (b <= 0) {
            return a;
        }
        return Math.min(a, b);
    }
}
