/*
 * Shows a value as a whole number with the default-locale NumberFormat and ignores the given
 * format. If formatting throws, for example on a non-numeric object, it uses the parent's
 * formatting instead.
 */
package com.fenmetor.cashflowdetailquote;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import java.text.NumberFormat;

public class IntegerStockDataLabel extends StockDataLabel{
    @Override
    public void setUnformatedText(Object obj, DfnDecimalFormat decimalFormat) {
        try {
            NumberFormat numFormat = NumberFormat.getInstance();
            numFormat.setMaximumFractionDigits(0);
            // The default half-even rounding turns 2.5 into "2" and 3.5 into "4".
            this.setText(numFormat.format(obj));
        } catch (Exception ex) {
            super.setUnformatedText(obj, decimalFormat);
        }
    }
}
