/*
 * Shows a timestamp string as a bracketed day/month/year date on the borderless gradient label.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GradientDateStockLabel extends GradientNoBorderStockDataLabel {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
    private SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Holds the last successfully parsed date between calls.
     */
    Date date = null;

    @Override
    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        if (!SharedMethods.isNullOrEmptyString(value.toString())) {
            try {
                // A value in yyyyMMdd HHmmss form becomes dd/MM/yyyy; one that fails to parse
                // keeps its text but is still bracketed.
                date = dateFormat.parse(value.toString());
                value = formatDate.format(date);
            } catch (Exception e) {

            }
            value = "(" + value + ")";
        }
        super.setUnformatedText(value, format);
    }
}
