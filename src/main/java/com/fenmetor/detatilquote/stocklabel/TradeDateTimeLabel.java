package com.fenmetor.detatilquote.stocklabel;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the date and time of the symbol's last trade, in the exchange's time zone. The field
 * alone holds only the time of day, so once the window gives the label its symbol key the date
 * is taken from the stock record as well; without a key the value is shown as the base label
 * reads it.
 */
public class TradeDateTimeLabel extends QuoteDataLabel {

    public TradeDateTimeLabel(String fieldName, int fieldSource, int fieldType) {
        super(fieldName, fieldSource, fieldType);
    }

    public void setUnformatedText(Object value, String exchange, DfnDecimalFormat format) {
        Stock stock = SharedMethods.isNullOrEmptyString(getSymbolKey()) ? null
                : ((StockDataStore) DataStoreContext.get(3)).get(getSymbolKey());
        // With no stock record or no trade date, the value is shown as the base label reads it.
        if (stock == null || SharedMethods.isNullOrEmptyString(stock.getTradeDate())) {
            super.setUnformatedText(value, exchange, format);
            return;
        }
        try {
            // The time comes from the stock record, not from the value passed in.
            Date date = new Date(SharedMethods.getTradeTimeOnlyInMillis(stock));
            if (!SharedMethods.isNullOrEmptyString(exchange)) {
                // Without an exchange, the time is shown unconverted.
                date = TimeZoneContext.getTimeZoneConvertedDate(date, exchange);
            }
            setText(new SimpleDateFormat(SharedMethods.getDateTimeFormat()).format(date));
        } catch (Exception e) {
            // Any failure falls back to the base label.
            super.setUnformatedText(value, exchange, format);
        }
    }
}
