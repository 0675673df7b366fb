/*
 * Turns a field value into label text: with a formatter the value is parsed and formatted, and for
 * BID_OFFER_RATIO negative infinity, positive infinity and zero become localized not-available,
 * bid (green) and ask (red) words; without a formatter the text is shown as is.
 */
package com.fenmetor.tradingmatrix;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

public class TradingMatrixDataLabel extends StockDataLabel {


    private static String BID = Language.getString("DP_DQ_BID");
    private static String ASK = Language.getString("DP_DQ_ASK");
    private static String NA = Language.getString("DP_DQ_NA");

    @Override
    public void setUnformatedText(Object text, DfnDecimalFormat formatter) {
        String str = ""; //this contains both formated string and other string values (N,B,A)
        if (formatter != null) {
            try {
                // Parsed only to classify the value; the formatter still receives the original
                // object.
                double value = Double.parseDouble(text.toString());

                if ("BID_OFFER_RATIO".equals(this.getFieldName())) {

                    // Reset first so a green or red colour from an earlier value does not carry
                    // over to an ordinary ratio.
                    this.setForeground(Theme.getColor("foregroundColor"));
                    //Double.NEGATIVE_INFINITY - "N" ---- 0 or 1 - formatter
                    //+ve Infinity - "B" ,0 - "A",
                    if (value == Double.NEGATIVE_INFINITY) {
                        str = NA; //"N"
                    } else if (value >= 1) {
                        if (value == Double.POSITIVE_INFINITY) {
                            str = BID;
                            this.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
                        } else {
                            str = formatter.format(text);
                        }
                    } else if (value == 0) {
                        str = ASK;
                        this.setForeground(Theme.getColor("RED_FONT_COLOR"));
                    } else {
                        // Covers values such as 0.5, negative numbers and NaN, which fails every
                        // test above.
                        str = formatter.format(text);
                    }
                } else {
                    str = formatter.format(text);
                }

            } catch (Exception e) {
                // Logged only; str is still empty, so setText clears the label instead of keeping
                // old text.
                DFNLogger.error(TradingMatrixDataLabel.class, "error in formatAndSetText(String text) method", e);
            }
        } else {
            str = text.toString();
        }
        setText(str);
    }
}
