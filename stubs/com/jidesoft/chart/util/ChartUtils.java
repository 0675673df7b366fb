/*
 * Stand-in for the JIDE class com.jidesoft.chart.util.ChartUtils: paints a component (a chart) into
 * a new image of the given BufferedImage type, at its size, or at its preferred size when it has
 * not been laid out.
 */
package com.jidesoft.chart.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class ChartUtils {

    public static BufferedImage createImage(Component component, int imageType) {
        Dimension size = component.getSize();
        if (size.width <= 0 || size.height <= 0) {
            size = component.getPreferredSize();
            component.setSize(size);
        }
        component.doLayout();
        BufferedImage image = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height), imageType);
        Graphics2D g = image.createGraphics();
        component.print(g); // as printing: no double buffer, which needs a window and races the event thread's painting
        g.dispose();
        return image;
    }
}
