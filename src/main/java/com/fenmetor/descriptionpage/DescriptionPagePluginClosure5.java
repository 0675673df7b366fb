/*
 * Panel that paints a horizontal separator by repeating a theme image from x = 0 rightward,
 * logging any exception from fetching or painting the image instead of throwing it.
 */
package com.fenmetor.descriptionpage;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

final class DescriptionPagePluginClosure5 extends JPanel {

    // tiles the separator image across the panel width
    protected void paintComponent(Graphics g) {
        try {
            ImageIcon imagesep = Theme.getImageIcon("descriptionpages/HorizontalSeperator.png");
            int desiredspace = imagesep.getIconWidth();
            // With a width of zero or less the loop step would not advance, so nothing is drawn.
            if (desiredspace > 0) {
                int count = 0;
                for (int i = count; i <= getWidth(); i += desiredspace) {
                    imagesep.paintIcon(null, g, i, 0);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(DescriptionPagePlugin.class, "exception in paintgradient", e);
        }
    }
}
