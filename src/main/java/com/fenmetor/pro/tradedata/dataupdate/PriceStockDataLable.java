/*
 * Price label that either keeps the inherited StockDataLabel text rendering or, in arrow mode,
 * clears the text, then marks the value's sign with an up/down colour or a green/red arrow.
 */
package com.fenmetor.pro.tradedata.dataupdate;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

public class PriceStockDataLable extends StockDataLabel {
    private boolean isArrow = false;

    public void setIsArrow(boolean isArrow) {
        this.isArrow = isArrow;
    }

    @Override
    public void setUnformatedText(Object text, DfnDecimalFormat format) {
        if (!isArrow)
            super.setUnformatedText(text, format);
        else
            this.setText("");

        // Negative values pick the down colour or the red arrow, and zero and positive values pick
        // the up ones; if the text does not parse as a double, the previous colour or icon stays.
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
