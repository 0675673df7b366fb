/*
 * Stand-in for the JIDE point renderer interface of com.jidesoft.chart.render: draws the marker of
 * one chart point, centred on the given pixel.
 */
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public interface PointRenderer {

    void renderPoint(Graphics2D g, Point2D centre, int size, Color color, boolean rollover);
}
