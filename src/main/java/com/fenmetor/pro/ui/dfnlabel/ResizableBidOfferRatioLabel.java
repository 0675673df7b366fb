package com.fenmetor.pro.ui.dfnlabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;

/**
 * Resizable label for the bid/offer ratio: above 1 (more bids) it shows in the up colour, below 1
 * in the down colour, and at 1 or without a number in the default colour.
 */
public class ResizableBidOfferRatioLabel extends DfnResizableDataLabel {

    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        // Runs first so the base colouring is applied; the ratio colour then overrides it.
        super.setUnformatedText(value, format);
        if (value == null) {
            return;
        }
        try {
            double ratio = Double.parseDouble(value.toString());
            // Zero, negative or infinite ratios keep the superclass colour, as does a ratio of
            // exactly 1.
            if (Double.isInfinite(ratio) || ratio <= 0) {
                return;
            }
            if (ratio > 1) {
                setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
            } else if (ratio < 1) {
                setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
            }
        } catch (NumberFormatException e) {
            // text keeps the default colour set by the superclass
        }
    }
}
