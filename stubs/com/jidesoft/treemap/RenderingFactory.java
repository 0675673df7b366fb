/*
 * Stand-in for the JIDE class com.jidesoft.treemap.RenderingFactory: the tile renderings. FLAT
 * fills a tile in its colour, with a thin darker edge.
 */
package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class RenderingFactory {

    public static final Rendering FLAT = new Rendering() {
        public void paintTile(Graphics2D g, Rectangle2D tile, Color color) {
            g.setColor(color);
            g.fill(tile);
            g.setColor(color.darker());
            g.draw(new Rectangle2D.Double(tile.getX(), tile.getY(), Math.max(0, tile.getWidth() - 1), Math.max(0, tile.getHeight() - 1)));
        }
    };
}
