/*
 * Formats the date field into display form. It then looks up the stock record for the symbol key
 * and reads the value field from it. When a value is present, it shows the price with the stock's
 * decimal places, followed by the date in brackets. Otherwise it shows only the date, or "-".
 */
package com.fenmetor.detatilquote.stocklabel;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.text.SimpleDateFormat;

/**
 * Shows a value with the date it was reached, e.g. the 52-week high as "45.20 (12/03/2024)". The
 * label's field is the date field; the value is read from the stock record of the symbol key the
 * window gives the label.
 */
public class DatedValueLabel extends QuoteDataLabel {

    private final String valueFieldName;

    public DatedValueLabel(String dateFieldName, String valueFieldName, int fieldSource, int fieldType) {
        super(dateFieldName, fieldSource, fieldType);
        this.valueFieldName = valueFieldName;
    }

    public void setUnformatedText(Object value, String exchange, DfnDecimalFormat format) {
        String date = "";
        try {
            if (value != null && !SharedMethods.isNullOrEmptyString(value.toString())) {
                // A value that fails to parse is shown as the raw text instead.
                date = new SimpleDateFormat(SharedMethods.getDateFormat()).format(
                        new SimpleDateFormat(SharedMethods.getDateParser()).parse(value.toString().trim()));
            }
        } catch (Exception e) {
            date = value.toString();
        }
        // Without a symbol key there is no record to look up, so the label ends up showing only
        // the date.
        Stock stock = SharedMethods.isNullOrEmptyString(getSymbolKey()) ? null
                : ((StockDataStore) DataStoreContext.get(3)).get(getSymbolKey());
        double price = stock == null ? Double.NEGATIVE_INFINITY : stock.getDoubleValue(valueFieldName);
        // NEGATIVE_INFINITY marks a missing stock, and equally a value field that returns it. In
        // both cases no price is shown.
        if (price == Double.NEGATIVE_INFINITY) {
            setText(SharedMethods.isNullOrEmptyString(date) ? "-" : date);
            return;
        }
        int decimals = stock.getDecimalPlaces();
        // Decimal places outside 0 to 8 fall back to 2. For example, -1 gives two places, so 45.2
        // becomes "45.20".
        super.setUnformatedText(price, DfnRenderingManger.getDecimalFormat(decimals >= 0 && decimals <= 8 ? decimals : 2));
        if (!SharedMethods.isNullOrEmptyString(date)) {
            // With a date of 12/03/2024 the text reads "45.20 (12/03/2024)". An empty date leaves
            // the price alone.
            setText(getText() + " (" + date + ")");
        }
    }
}
