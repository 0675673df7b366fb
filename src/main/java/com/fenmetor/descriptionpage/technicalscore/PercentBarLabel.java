package com.fenmetor.descriptionpage.technicalscore;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Draws a score from -100 to 100 percent as a bar growing from the middle: to the right in the
 * rising colour for a positive score, to the left in the falling colour for a negative one.
 */
public class PercentBarLabel extends StockDataLabel {

    /**
     * NaN means nothing to draw: only the frame and the centre line are painted.
     */
    private double percent = Double.NaN;

    public PercentBarLabel() {
        setPreferredSize(new Dimension(150, 16));
    }

    /**
     * Clamps to -100..100. A null or non-numeric value clears the bar (NaN).
     */
    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        try {
            percent = Math.max(-100, Math.min(100, Double.parseDouble(value.toString())));
        } catch (Exception e) {
            percent = Double.NaN;
        }
        // A null tool tip removes it while there is no score.
        setToolTipText(Double.isNaN(percent) ? null : (format == null ? String.valueOf(percent) : format.format(percent)) + "%");
        repaint();
    }

    protected void paintComponent(Graphics g) {
        // Minus one because drawRect spans one pixel more than its width and height.
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        int mid = w / 2;
        g.setColor(Theme.getColor("borderColor"));
        g.drawRect(0, 0, w, h);
        g.drawLine(mid, 0, mid, h);
        if (!Double.isNaN(percent) && percent != 0) {
            // At a width of 150, w is 149 and mid is 74, so 50% gives round(37.0) = 37 pixels.
            int len = (int) Math.round(mid * Math.abs(percent) / 100.0);
            g.setColor(Theme.getColor(percent > 0 ? "CHANGE_UP_FG_COLOR" : "CHANGE_DOWN_FG_COLOR"));
            // Starting at mid + 1, or ending at mid - 1, keeps the bar off the centre line. Rows 2
            // to h-2 leave a one-pixel gap inside the frame.
            g.fillRect(percent > 0 ? mid + 1 : mid - len, 2, len, h - 3);
        }
    }
}
