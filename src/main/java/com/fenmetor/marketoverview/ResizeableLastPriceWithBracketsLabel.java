/*
 * Formats a price value for a resizable label and colours it by the sign of the symbol's CHANGE
 * value from the stock data store. Field type 4 also shows the localized N/A text for an infinite
 * value. Field type 5 wraps the value in an "(M ...)" string when no stock is found.
 */
package com.fenmetor.marketoverview;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.DfnResizableDataLabel;

public class ResizeableLastPriceWithBracketsLabel extends DfnResizableDataLabel {

    @Override
    public void setUnformatedText(Object value, DfnDecimalFormat decimalFormatter) {
        Stock stock = ((StockDataStore) DataStoreContext.get(3)).get(getSymbolKey());
        // Only field types 4 and 5 are handled; for any other type the method returns without
        // changing the label's text or colour.
        if (getFieldType() == 4) {
            // Starts at 0.0 so a value that is not a Double still reaches the infinity check as
            // zero. A null value also stays null here and skips the infinity check.
            Double chartDoubleValue = 0.0;
            try {
                chartDoubleValue = (Double) value;
            } catch (ClassCastException e) {
                // non-numeric values are treated as 0
            }
            // Either infinity replaces the text with N/A and leaves the current foreground colour
            // as it was.
            if (chartDoubleValue != null && (chartDoubleValue == Double.POSITIVE_INFINITY || chartDoubleValue == Double.NEGATIVE_INFINITY)) {
                setText(Language.getString("N/A"));
            } else if (stock != null) {
                double low = stock.getDoubleValue("CHANGE");
                // A change of exactly zero counts as up, so 0.0 gets the up colour and -0.01 gets
                // the down colour.
                if (low >= 0) {
                    setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                } else {
                    setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                }
                super.setUnformatedText(value, decimalFormatter);
            } else {
                super.setUnformatedText(value, decimalFormatter);
            }
        } else if (getFieldType() == 5) {
            if (stock != null) {
                double low = stock.getDoubleValue("CHANGE");
                if (low >= 0) {
                    setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                } else {
                    setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                }
                super.setUnformatedText(value, decimalFormatter);
            } else {
                // Without a stock the value goes to the formatter as a string, so 12.5 becomes "(M
                // 12.5)" before formatting.
                super.setUnformatedText("(M " + value + ")", decimalFormatter);
            }
        }

    }
}
