/*
 * Stand-in for the JIDE interface com.jidesoft.chart.Drawable: something a Chart draws on top of
 * its plot (after the data), in the chart's pixel coordinates.
 */
package com.jidesoft.chart;

import java.awt.Graphics;

public interface Drawable {

    void draw(Graphics g);
}
