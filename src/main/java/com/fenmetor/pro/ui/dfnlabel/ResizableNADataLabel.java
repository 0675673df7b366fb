package com.fenmetor.pro.ui.dfnlabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;

/**
 * Resizable data label that shows "N/A" when the field has no value: an empty value, "-", zero or
 * an infinite number.
 */
public class ResizableNADataLabel extends DfnResizableDataLabel {

    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        // The superclass is skipped, so the N/A text keeps the current colour.
        if (isMissing(value)) {
            setText(Language.getString("N/A"));
        } else {
            super.setUnformatedText(value, format);
        }
    }

    private static boolean isMissing(Object value) {
        if (value == null) {
            return true;
        }
        String text = value.toString().trim();
        if (text.isEmpty() || text.equals("-")) {
            return true;
        }
        try {
            double number = Double.parseDouble(text);
            // A real zero also shows N/A; e.g. "0.00" parses to 0.
            return number == 0 || Double.isInfinite(number);
        } catch (NumberFormatException e) {
            // Other text is not treated as missing and is shown by the superclass.
            return false;
        }
    }
}
