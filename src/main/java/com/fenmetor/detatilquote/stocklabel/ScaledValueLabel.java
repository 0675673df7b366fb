package com.fenmetor.detatilquote.stocklabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;

/**
 * Shows large values scaled to thousands, millions or billions with a K, M or B suffix, e.g.
 * 12,345,678 as "12.35M". Values below a thousand are shown as they come.
 */
public class ScaledValueLabel extends QuoteDataLabel {

    private static final String[] SUFFIXES = {"", "K", "M", "B"};
    private final DfnDecimalFormat scaledFormat = new DfnDecimalFormat("###,##0.00");

    public ScaledValueLabel(String fieldName, int fieldSource, int fieldType) {
        super(fieldName, fieldSource, fieldType);
    }

    public void setUnformatedText(Object data, DfnDecimalFormat format) {
        double value;
        try {
            value = Double.parseDouble(data.toString());
        } catch (Exception e) {
            // A non-numeric value is left to the base label.
            super.setUnformatedText(data, format);
            return;
        }
        int scale = 0;
        // Divides at most three times, so values of a trillion or more stay in B: 2.5e12 shows as
        // 2,500.00B.
        while (Math.abs(value) >= 1000 && scale < SUFFIXES.length - 1) {
            value /= 1000;
            scale++;
        }
        // Below a thousand the caller's format is used. Negatives scale by size: -1500 shows as
        // -1.50K.
        if (scale == 0) {
            super.setUnformatedText(data, format);
        } else {
            super.setUnformatedText(value, scaledFormat);
            setText(getText() + SUFFIXES[scale]);
        }
    }
}
