/*
 * Shows a quarter value as its plain text, except that the value "5" is shown as the localized
 * ANNUAL string; a null value throws NullPointerException.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;

public class QuaterDataLabel extends GradientStockDataLabel {

    public void setUnformatedText(Object o, DfnDecimalFormat dfnDecimalFormat) {
        if (o.toString().equals("5")) {
            setText(Language.getString("ANNUAL"));
        } else {
            setText(o.toString());
        }
    }
}
