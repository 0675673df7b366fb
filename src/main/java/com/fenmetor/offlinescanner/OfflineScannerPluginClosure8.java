/*
 * Progress bar look for the scanner that fills the completed part with a vertical gradient and the
 * rest with the theme background colour. It mirrors both the fill and the label position for
 * right-to-left languages. getStringPlacement puts the label 5 pixels in from the starting side.
 * paintDeterminate draws the two bands first and then paints the text over them, with
 * getSelectionForeground forcing black.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicProgressBarUI;

class OfflineScannerPluginClosure8 extends BasicProgressBarUI {

    final OfflineScannerPlugin plugin;


    OfflineScannerPluginClosure8(OfflineScannerPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    protected Point getStringPlacement(Graphics g, String n, int x, int y, int i, int h) {

        Point point = super.getStringPlacement(g, n, x, y, i, h);
        if (!Language.isLTR()) {
            int g1 = g.getFontMetrics(progressBar.getFont()).stringWidth(n);
            // In right-to-left mode the label ends 5 pixels before the right edge: with i = 200
            // and a string 60 pixels wide, x = 200 - 60 - 5 = 135.
            point.x = i - g1 - 5;
        } else {
            point.x = 5;
        }
        return point;

    }

    @Override
    protected Color getSelectionForeground() {
        return Color.BLACK;
    }

    @Override
    public void paintDeterminate(Graphics g, JComponent jcomponent) {
        final Graphics2D g2 = (Graphics2D) g;
        final BoundedRangeModel model = progressBar.getModel();

        final int max = model.getMaximum();
        final int min = model.getMinimum();
        // The fill width scales the value by the bar width over the range, for example value 50,
        // width 200 and range 0..100 give 50 * 200 / 100 = 100 pixels; integer division drops any
        // fraction.
        final int width = model.getValue() * progressBar.getWidth() / (max - min);

        final GradientPaint gp = new GradientPaint(0, 0, new Color(0xeb4d),
                0, progressBar.getHeight(), new Color(0xf8000));
        g2.setPaint(gp);
        if (!Language.isLTR()) {
            // For right-to-left the filled band is anchored to the right side and starts at
            // getWidth() - width.
            g2.fillRect(progressBar.getWidth() - width, 0, progressBar.getWidth(), progressBar.getHeight());
        } else {
            g2.fillRect(0, 0, width, progressBar.getHeight());
        }

        // The unfilled band is painted second, with a gradient whose two ends are the same theme
        // colour, so it shows as a flat background.
        g2.setPaint(new GradientPaint(0, 0, Theme.getColor("backgroundColor"), 0, progressBar.getHeight(),
                Theme.getColor("backgroundColor")));
        if (!Language.isLTR()) {
            // Inverted Graphics rendering for RTL
            g2.fillRect(0, 0, progressBar.getWidth() - width, progressBar.getHeight());
            // The text is painted after both bands so it sits on top of them.
            paintString(g, 0, 0, progressBar.getWidth(), progressBar.getHeight(), getAmountFull(null, progressBar.getWidth(), progressBar.getHeight()), null);
        } else {
            g2.fillRect(width, 0, progressBar.getWidth(), progressBar.getHeight());
            paintString(g, 0, 0, progressBar.getWidth(), progressBar.getHeight(), getAmountFull(null, progressBar.getWidth(), progressBar.getHeight()), null);
        }

    }

}
