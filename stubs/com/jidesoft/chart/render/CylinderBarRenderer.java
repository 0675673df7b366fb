/*
 * Stand-in for the JIDE class com.jidesoft.chart.render.CylinderBarRenderer: draws a bar as a
 * shaded upright cylinder, dark at the sides and light in the middle, with an elliptic top.
 */
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class CylinderBarRenderer implements BarRenderer {

    public void renderBar(Graphics2D g, Rectangle2D bar, Color color, boolean rollover) {
        if (bar.getWidth() < 1) {
            return;
        }
        Color c = rollover ? color.brighter() : color;
        double cap = Math.min(bar.getWidth() / 4, bar.getHeight() / 2);
        float x0 = (float) bar.getX(), x1 = (float) bar.getMaxX();
        g.setPaint(new LinearGradientPaint(x0, 0, x1, 0, new float[] { 0f, 0.4f, 1f },
                new Color[] { c.darker(), c.brighter(), c.darker() }));
        g.fill(new Rectangle2D.Double(bar.getX(), bar.getY() + cap / 2, bar.getWidth(), bar.getHeight() - cap / 2));
        g.fill(new Ellipse2D.Double(bar.getX(), bar.getMaxY() - cap, bar.getWidth(), cap));
        g.setColor(c);
        g.fill(new Ellipse2D.Double(bar.getX(), bar.getY(), bar.getWidth(), cap));
    }
}
