/*
 * Stand-in for the JIDE class com.jidesoft.chart.render.RaisedBarRenderer: draws a bar as a raised
 * block, with a light bevel of the given width on its top and left edges and a dark one on the
 * others.
 */
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;

public class RaisedBarRenderer implements BarRenderer {

    private final int raise;

    public RaisedBarRenderer(int raise) {
        this.raise = raise;
    }

    public void renderBar(Graphics2D g, Rectangle2D bar, Color color, boolean rollover) {
        Color c = rollover ? color.brighter() : color;
        int x = (int) Math.round(bar.getX()), y = (int) Math.round(bar.getY());
        int w = (int) Math.round(bar.getWidth()), h = (int) Math.round(bar.getHeight());
        int b = Math.min(raise, Math.min(w, h) / 2);
        g.setColor(c);
        g.fillRect(x, y, w, h);
        if (b <= 0) {
            return;
        }
        g.setColor(c.brighter());
        g.fillPolygon(new Polygon(new int[] { x, x + w, x + w - b, x + b, x + b, x },
                new int[] { y, y, y + b, y + b, y + h - b, y + h }, 6));
        g.setColor(c.darker());
        g.fillPolygon(new Polygon(new int[] { x + w, x + w, x, x + b, x + w - b, x + w - b },
                new int[] { y, y + h, y + h, y + h - b, y + h - b, y + b }, 6));
    }
}
