/*
 * Line border that paints a second outline one pixel left of the standard one.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

public class CustomLineBorder extends LineBorder {
    public CustomLineBorder(Color color) {
        super(color);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        super.paintBorder(c, g, x, y, width, height);
        Color oldColor = g.getColor();
        g.setColor(lineColor);
        // drawRect spans width+1 by height+1 pixels, so this outline starts one column left of the
        // area and ends one row below it. The old color is restored afterwards.
        g.drawRect(x - 1, y, width, height);
        g.setColor(oldColor);
    }

}
