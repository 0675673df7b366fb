/*
 * Label that shows a value either as percentage text coloured by its sign or, in arrow mode, as
 * empty text with a red or green arrow icon picked by its sign.
 */
package com.fenmetor.pro.tradedata.dataupdate;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

public class PricePerctStockDataLable extends StockDataLabel {
    private boolean isArrow = false;

    public void setIsArrow(boolean isArrow) {
        this.isArrow = isArrow;
    }

    @Override
    public void setUnformatedText(Object text, DfnDecimalFormat format) {
        // With a format, the text must parse as a double: a parse failure or negative infinity
        // shows "-", and any other value shows the formatted original object followed by " %".
        if (!isArrow) {
            if (null != format) {
                try {
                    double val = Double.parseDouble(text.toString());
                    if (val == Double.NEGATIVE_INFINITY) {
                        this.setText("-");
                    } else {
                        this.setText(format.format(text) + " %");
                    }
                } catch (Exception e) {
                    this.setText("-");
                }

            } else {
                if(SharedMethods.isNullOrEmptyString(text.toString()))
                    this.setText(text.toString());
                else
                    this.setText(text.toString() + " %");

            }
        } else {
            this.setText("");
        }

        // The value is parsed again apart from the text branch, so colouring also applies when no
        // format was given; zero counts as up, "-0.4" becomes down-coloured, and unparsable text
        // leaves the foreground and icon unchanged.
        try {
            double val = Double.parseDouble(text.toString());
            if (!isArrow) {
                if (val < 0)
                    this.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                else
                    this.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));

            } else {
                if (val < 0)
                    this.setIcon(Theme.getImageIcon("common/red_arrow.png"));
                else
                    this.setIcon(Theme.getImageIcon("common/green_arrow.png"));
            }
        } catch (Exception ex) {

        }
    }

}
