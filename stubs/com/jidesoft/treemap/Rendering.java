/*
 * Stand-in for the tile rendering of com.jidesoft.treemap: paints a tree map tile in its colour
 * (RenderingFactory holds the renderings).
 */
package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public interface Rendering {

    void paintTile(Graphics2D g, Rectangle2D tile, Color color);
}
