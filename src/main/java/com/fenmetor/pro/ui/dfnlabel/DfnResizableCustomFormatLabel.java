package com.fenmetor.pro.ui.dfnlabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;

/**
 * Resizable data label that shows numbers with its own format instead of the one the updater
 * passes in.
 */
public class DfnResizableCustomFormatLabel extends DfnResizableDataLabel {

    private DfnDecimalFormat decimalFormat;

    public void setDecimalFormat(DfnDecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
    }

    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        // The label's own format replaces the given one only when a format is given; with none the
        // superclass shows the value unformatted.
        if (format != null && decimalFormat != null) {
            super.setUnformatedText(value, decimalFormat);
        } else {
            super.setUnformatedText(value, format);
        }
    }
}
