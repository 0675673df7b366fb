/*
 * Panel that paints its background by repeating a themed image from left to right across its
 * width; painting uses only the image and this panel's size.
 */
package com.fenmetor.pro.quickview;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class QuickViewPaneClosure extends JPanel {

    final QuickViewPane pane;

    QuickViewPaneClosure(QuickViewPane quickViewPane) {
        super();
        pane = quickViewPane;
    }

    @Override
    protected void paintComponent(Graphics g) {
        try {
            int x = 0;
            ImageIcon icon = Theme.getImageIcon("quickview/panel-bg.png");
            int width = icon.getIconWidth();
            // A zero or negative width would keep the loop step from advancing, so drawing is
            // skipped; with width 100 on a 250-pixel panel, tiles land at 0, 100 and 200.
            if (width > 0) {
                // tile the background image across the panel width
                for (int i = x; i <= getWidth(); i += width) {
                    icon.paintIcon(null, g, i, 0);
                }
            }
        } catch (Exception e) {
            // Any failure while painting is logged instead of escaping the paint call.
            DFNLogger.error(QuickViewPane.class, "exception in paintgradient", e);
        }
    }
}
