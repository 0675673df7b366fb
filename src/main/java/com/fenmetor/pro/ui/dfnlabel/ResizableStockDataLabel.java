/*
 * Fits the font to the label whenever its text, bounds or maximum size changes. A maximum of 0
 * leaves the font alone.
 */
package com.fenmetor.pro.ui.dfnlabel;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;

/**
 * Data label that picks the largest font size, up to its maximum, at which its text fits its
 * width; long prices shrink instead of being cut off.
 */
public class ResizableStockDataLabel extends StockDataLabel {

    private static final int MIN_FONT_SIZE = 6;

    private int maxFont = 0;

    public void setMaxFont(int maxFont) {
        this.maxFont = maxFont;
        fitFont();
    }

    public void setText(String text) {
        super.setText(text);
        fitFont();
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        fitFont();
    }

    private final void fitFont() {
        Font font = getFont();
        String text = getText();
        if (maxFont <= 0 || font == null || getWidth() <= 0 || text == null || text.isEmpty()) {
            return;
        }
        Insets insets = getInsets();
        // For example, width 100 with insets of 2 on each side leaves 96; a 16-pixel icon with a
        // 4-pixel gap cuts that to 76.
        int available = getWidth() - insets.left - insets.right;
        if (getIcon() != null) {
            available -= getIcon().getIconWidth() + getIconTextGap();
        }
        int size = maxFont;
        // Steps down one point at a time from the maximum and stops at MIN_FONT_SIZE even if the
        // text still does not fit.
        while (size > MIN_FONT_SIZE) {
            FontMetrics metrics = getFontMetrics(font.deriveFont((float) size));
            if (metrics.stringWidth(text) <= available) {
                break;
            }
            size--;
        }
        // Calling super.setFont only when the size changes avoids needless repaints while text
        // updates stream in.
        if (font.getSize() != size) {
            super.setFont(font.deriveFont((float) size));
        }
    }
}
