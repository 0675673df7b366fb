package com.fenmetor.pro.ui.dfnlabel;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Caption label of the quote windows whose font scales with the window like the data labels.
 */
public class DfnResizableLabel extends JLabel implements Resizable {

    private float baseFontSize;

    public DfnResizableLabel() {
        super();
    }

    public void resize(double widthRatio, double heightRatio) {
        Font font = getFont();
        if (font == null) {
            return;
        }
        // Base size is the font at the first resize, so repeated resizes do not compound.
        if (baseFontSize <= 0) {
            baseFontSize = font.getSize2D();
        }
        // Smaller ratio so the text still fits; unusable ratios leave the font alone.
        double ratio = Math.min(widthRatio, heightRatio);
        if (ratio <= 0 || Double.isInfinite(ratio) || Double.isNaN(ratio)) {
            return;
        }
        setFont(font.deriveFont((float) (baseFontSize * ratio)));
    }
}
