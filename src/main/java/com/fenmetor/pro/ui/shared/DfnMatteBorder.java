package com.fenmetor.pro.ui.shared;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.border.MatteBorder;

/**
 * A class which provides a matte-like border of either a solid color or a tiled
 * icon. Unlike a plain MatteBorder, the border drawn with this class can use
 * different colors for each side, depending on the side colors that are set.
 *
 * This class contains local variables for each border side. Each of these
 * variables contains the according color.
 *
 */
public class DfnMatteBorder extends MatteBorder
{
	private Color rightColor;
	private Color leftColor;
	private Color topColor;
	private Color bottomColor;
	
    /**
     * Creates an empty border that takes up the specified number
     * of rows, columns, pixels, or squares along the top, left,
     * bottom, and right edges.
     *
     * @param top The top of the border.
     * @param left The left side of the border.
     * @param border The bottom of the border.
     * @param right The right side of the border.
     * @param matteColor The color to use for filling in the border.
     */
    public DfnMatteBorder(int top, int left, int border, int right, Color matteColor) {
        super(top,left,border,right,matteColor);
        rightColor = null;
        leftColor = null;
        topColor = null;
        bottomColor = null;
    }

    /**
     * Creates an empty border that takes up the specified number
     * of rows, columns, pixels, or squares along the edges as
     * specified by the <code>insets</code> argument.
     *
     * @param borderInsets The insets of the border.
     * @param matteColor The color to use for filling in the border.
     */
    public DfnMatteBorder(Insets borderInsets, Color matteColor) {
        super(borderInsets,matteColor);
        rightColor = null;
        leftColor = null;
        topColor = null;
        bottomColor = null;
    }
    
    /**
     * Creates a tiled-icon border that takes up the specified number
     * of rows, columns, pixels, or squares along the top, left,
     * bottom, and right edges.
     *
     * @param top The top of the border.
     * @param left The left side of the border.
     * @param border The bottom of the border.
     * @param right The right side of the border.
     * @param tileIcon The icon used for tiling the border.
     */
    public DfnMatteBorder(int top, int left, int border, int right, Icon tileIcon) {
        super(top,left,border,right,tileIcon);
        rightColor = null;
        leftColor = null;
        topColor = null;
        bottomColor = null;
    }

    /**
     * Creates a tiled-icon border that takes up the specified number
     * of rows, columns, pixels, or squares along the edges as
     * specified by the <code>insets</code> argument.
     *
     * @param borderInsets The insets of the border.
     * @param tileIcon The icon used for tiling the border.
     */
    public DfnMatteBorder(Insets borderInsets, Icon tileIcon) {
        super(borderInsets,tileIcon);
        rightColor = null;
        leftColor = null;
        topColor = null;
        bottomColor = null;
    }
    
    /**
     * Creates a tiled-icon border that takes up the specified number
     * of rows, columns, pixels, or squares along each edge of the
     * specified icon. The icon is used for tiling the border's edges.
     *
     * @param tileIcon The icon used for tiling the border.
     */
    public DfnMatteBorder(Icon tileIcon) {
    	super(tileIcon);
        rightColor = null;
        leftColor = null;
        topColor = null;
        bottomColor = null;
    }

    public Color getRightColor() {
		return rightColor;
	}

	public void setRightColor(Color rightColor) {
		this.rightColor = rightColor;
	}

	public Color getLeftColor() {
		return leftColor;
	}

	public void setLeftColor(Color leftColor) {
		this.leftColor = leftColor;
	}

	public Color getTopColor() {
		return topColor;
	}

	public void setTopColor(Color topColor) {
		this.topColor = topColor;
	}

	public Color getBottomColor() {
		return bottomColor;
	}

	public void setBottomColor(Color bottomColor) {
		this.bottomColor = bottomColor;
	}

	/**
     * Paints the matte border. The overridden implementation paints every side 
     * with its own color if one is set, otherwise with the matte color. 
     *
     * @param c the component for which this border is being painted
     * @param g the paint graphics
     * @param x the x position of the painted border
     * @param y the y position of the painted border
     * @param width the width of the painted border
     * @param height the height of the painted border
     */
	@Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Insets come from getBorderInsets(c), so a tile icon's size can decide them when no
        // explicit widths were given; all fills below are relative to the translated origin.
        Insets insets = getBorderInsets(c);
        Color oldColor = g.getColor();
        g.translate(x, y);

	    // A tile icon whose width is -1 has not loaded, so the border falls back to solid gray;
	    // otherwise the color is cleared so that the tiling branch runs. This writes the inherited
	    // color field, so the change persists after painting.
	    if (tileIcon != null) {
	        color = (tileIcon.getIconWidth() == -1) ? Color.gray : null;
	    }

        // Solid fill: each side takes its own color when one is set, else the matte color. The
        // rectangles overlap nowhere: top spans the width minus the right inset, left starts below
        // the top, and bottom starts right of the left.
        if (color != null) {
        	g.setColor(color);
        	
        	if (getTopColor() != null) {
        		g.setColor(getTopColor());
        		g.fillRect(0, 0, width - insets.right, insets.top);
        		// Example for the top fill: with width 100, right inset 3 and top inset 2, it
        		// fills x 0..96 and y 0..1, leaving the top-right corner to the right side.
        		g.setColor(color); // restore the color, because the next sides rely on this color
        	} else {
        		g.fillRect(0, 0, width - insets.right, insets.top);
        	}
        	
        	if (getLeftColor() != null) {
        		g.setColor(getLeftColor());
        		g.fillRect(0, insets.top, insets.left, height - insets.top);
        		g.setColor(color); // restore the color, because the next sides rely on this color
        	} else {
        		g.fillRect(0, insets.top, insets.left, height - insets.top);
        	}
        	
        	if (getBottomColor() != null) {
        		g.setColor(getBottomColor());
        		g.fillRect(insets.left, height - insets.bottom, width - insets.left, insets.bottom);
        		g.setColor(color); // restore the color, because the next sides rely on this color
        	} else {
        		g.fillRect(insets.left, height - insets.bottom, width - insets.left, insets.bottom);
        	}
        	
        	if (getRightColor() != null) {
        		g.setColor(getRightColor());
        		// The right side runs from y 0 down to just above the bottom inset, so it owns the
        		// top-right corner while the bottom side owns the bottom-right.
        		g.fillRect(width - insets.right, 0, insets.right, height - insets.bottom);
        		g.setColor(color); // restore the color, because the next sides rely on this color
        	} else {
        		g.fillRect(width - insets.right, 0, insets.right, height - insets.bottom);
        	}
        	
        } else if (tileIcon != null) {
            int iconWidth = tileIcon.getIconWidth();
            int iconHeight = tileIcon.getIconHeight();

            // render top edge
            Graphics topGraphics = g.create();
            // Each edge gets its own Graphics copy with a clip, so partial tiles at the clip's end
            // are cut off and never bleed into the component's interior.
            topGraphics.setClip(0, 0, width, insets.top);
            for (int y2 = 0; insets.top - y2 > 0; y2 += iconHeight) {
                for (int x2 = 0; width - x2 > 0; x2 += iconWidth) {
                    tileIcon.paintIcon(c, topGraphics, x2, y2);
                }
            }
            topGraphics.dispose();

            // render left edge
            Graphics leftGraphics = g.create();
            leftGraphics.setClip(0, insets.top, insets.left, height - insets.top);
            // Starting at the tile boundary at or above the clip keeps the tiling seamless with
            // the top edge; with top 5 and icon height 4, tiling starts at y 4.
            int leftStartY = insets.top - (insets.top % iconHeight);  // align with tile boundaries
            int leftStartX = 0;
            for (int y2 = leftStartY; height - y2 > 0; y2 += iconHeight) {
                for (int x2 = leftStartX; insets.left - x2 > 0; x2 += iconWidth) {
                    tileIcon.paintIcon(c, leftGraphics, x2, y2);
                }
            }
            leftGraphics.dispose();

            // render bottom edge
            Graphics bottomGraphics = g.create();
            bottomGraphics.setClip(insets.left, height-insets.bottom,
                         width-insets.left, insets.bottom);
            // The same alignment is applied to the bottom edge; with height 50, bottom inset 3 and
            // icon height 4, 47 rounds down to 44.
            int bottomStartY = height - insets.bottom - ((height - insets.bottom) % iconHeight);  // align with tile boundaries
            int bottomStartX = insets.left - (insets.left % iconWidth);  // align with tile boundaries
            for (int y2 = bottomStartY; height - y2 > 0; y2 += iconHeight) {
                for (int x2 = bottomStartX; width - x2 > 0; x2 += iconWidth) {
                    tileIcon.paintIcon(c, bottomGraphics, x2, y2);
                }
            }
            bottomGraphics.dispose();

            // render right edge
            Graphics rightGraphics = g.create();
            rightGraphics.setClip(width - insets.right, insets.top,
                        insets.right, height - insets.top - insets.bottom);
            int rightStartY = insets.top - (insets.top % iconHeight);  // align with tile boundaries
            // The right edge starts at the tile column at or left of its clip, so its tiles line
            // up with those drawn for the top and bottom edges.
            int rightStartX = width - insets.right - ((width - insets.right) % iconWidth);  // align with tile boundaries
            for (int y2 = rightStartY; height - y2 > 0; y2 += iconHeight) {
                for (int x2 = rightStartX; width - x2 > 0; x2 += iconWidth) {
                    tileIcon.paintIcon(c, rightGraphics, x2, y2);
                }
            }
            rightGraphics.dispose();
        }

        // Undoing the translation and color lets the caller keep using the same Graphics after
        // this call.
        g.translate(-x, -y);
        g.setColor(oldColor);
    }

	
}
