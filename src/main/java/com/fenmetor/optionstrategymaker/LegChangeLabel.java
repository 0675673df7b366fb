/*
 * Displays a quote field for an option leg panel, centered, and ignores null, blank or "-" values.
 * For the CHANGE and PCT_CHANGE fields it parses the value into the panel's shared currentValue,
 * shows the percentage in parentheses with a percent sign, and colors the text by the sign of that
 * value; other fields go straight to the base formatting.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import javax.swing.SwingConstants;

class LegChangeLabel extends StockDataLabel {
    final OptionLegPanel panel;

    LegChangeLabel(OptionLegPanel panel) {
        this.panel = panel;
    }

    @Override
    public void setUnformatedText(Object value, DfnDecimalFormat formatter) {
        setHorizontalAlignment(SwingConstants.CENTER);
        if (value == null || value.toString().trim().isEmpty() || value.equals("-"))
            return;

        try {
            if (getFieldName().equals("CHANGE") || getFieldName().equals("PCT_CHANGE")) {
                // Both change fields write to currentValue, so whichever label updated last decides
                // its value.
                panel.currentValue = Double.parseDouble(value.toString());
                if (getFieldName().equals("PCT_CHANGE"))
                    setText("(" + panel.twoDecimalFormat.format(value) + "%" + ")");
                else
                    super.setUnformatedText(value, formatter);
                applyChangeColor(panel.currentValue);
            }
            else {
                super.setUnformatedText(value, formatter);
            }
        }
        catch (NumberFormatException e) {
            DFNLogger.error(OptionLegPanel.class, "", e);
        }
    }

    private final void applyChangeColor(double chgVal) {
        // Resetting to the default color first means a value of exactly 0 shows in foregroundColor
        // rather than keeping the previous up or down color.
        setForeground(OptionLegPanel.foregroundColor);
        if (chgVal > 0) {
            setForeground(OptionLegPanel.changeUpColor);
        } else if (chgVal < 0) {
            setForeground(OptionLegPanel.changeDownColor);
        }
    }
}
