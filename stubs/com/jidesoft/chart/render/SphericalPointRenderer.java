/*
 * Stand-in for the JIDE class com.jidesoft.chart.render.SphericalPointRenderer: draws a point as a
 * small shaded ball in its colour, lit from the upper left.
 */
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

public class SphericalPointRenderer implements PointRenderer {

    public void renderPoint(Graphics2D g, Point2D centre, int size, Color color, boolean rollover) {
        double r = (rollover ? size + 2 : size) / 2.0;
        if (r <= 0) {
            return;
        }
        Point2D light = new Point2D.Double(centre.getX() - r / 3, centre.getY() - r / 3);
        g.setPaint(new RadialGradientPaint(light, (float) (r * 1.4), new float[] { 0f, 1f },
                new Color[] { Color.WHITE, color.darker() }));
        g.fill(new Ellipse2D.Double(centre.getX() - r, centre.getY() - r, 2 * r, 2 * r));
    }
}
