/*
 * Shows a numeric value as label text, setting the foreground color and an up or down icon from
 * the value's sign, then adding an optional suffix. Colors apply only when both the plus and minus
 * colors have been set, and icons only when both images have been set. The shared market summary
 * store can turn the icon off for the label's exchange.
 */
package com.fenmetor.theoreticalopen;

import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import java.awt.Color;

import javax.swing.Icon;

public class SignedStockDataLabel extends StockDataLabel {
    private Color fgPlusColor;
    private Color fgMinusColor;
    private Icon upImage;
    private Icon downImage;
    private String append;

    /**
     * Rebuilt on each call and then set as the label text.
     */
    String formattedText;

    @Override
    public void setUnformatedText(Object text, DfnDecimalFormat dFormat) {
        // Cleared first so that a suffix is never added to text left over from an earlier value.
        formattedText = "";
        if (dFormat != null) {
            try {
                double data = Double.parseDouble(text.toString());
                if (fgPlusColor != null && fgMinusColor != null) {
                    // Zero counts as positive, so 0.0 gets the plus color and, further down, the
                    // up icon.
                    if (data >= 0) {
                        setForeground(fgPlusColor);
                    } else {
                        setForeground(fgMinusColor);
                    }
                }
                if (upImage != null && downImage != null) {

                    // market status 1: no up/down icon is shown
                    if (MarketSummeryDataStore.getSharedInstance().getMarketStatus(getExchange()) == 1) {
                        super.setIcon(null);
                    } else {
                        if (data >= 0) {
                            super.setIcon(upImage);
                        } else {
                            super.setIcon(downImage);
                        }
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(SignedStockDataLabel.class, "[TOStockDataLabel()]...", e);
            }

        }
        // Negative infinity is shown as a dash instead of being formatted; for example, the text
        // "-Infinity" parses to that value and gives "-".
        try {
            if (Double.parseDouble(text.toString()) == Double.NEGATIVE_INFINITY) {
                formattedText = "-";
            }
            else {
                formattedText = dFormat.format(text);
            }
        } catch (Exception e) {
            setText("-");
        }

        // The suffix is added only to non-empty text; for example, a formatted "12.5" with append
        // "%" becomes "12.5%".
        if (append != null && !SharedMethods.isNullOrEmptyString(formattedText)) {
            formattedText = formattedText + append;
        }
        setText(formattedText);
    }

    public void setDownImage(Icon downImage) {
        this.downImage = downImage;
    }

    public void setFgPlusColor(Color fgPlusColor) {
        this.fgPlusColor = fgPlusColor;
    }

    public void setFgMinusColor(Color fgMinusColor) {
        this.fgMinusColor = fgMinusColor;
    }

    public void setUpImage(Icon upImage) {
        this.upImage = upImage;
    }

    public void setAppend(String append) {
        this.append = append;
    }
}
