/*
 * Stand-in for the JIDE bar renderer interface of com.jidesoft.chart.render: draws one bar of a
 * bar chart in the given rectangle and colour, lighter while the mouse is over it.
 */
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public interface BarRenderer {

    void renderBar(Graphics2D g, Rectangle2D bar, Color color, boolean rollover);
}
