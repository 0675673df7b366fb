/*
 * Paints a gradient icon of a set size in one of three modes chosen at construction. The menu mode
 * draws a horizontal sweep between the two theme menu colours. The other modes draw a vertical
 * band that runs from one colour to the other and back, using either the button colours or the
 * menu colours. Each colour is a weighted integer average of two end colours, drawn one line at a
 * time, and the reading direction captured at construction flips only the menu sweep.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;

public class TWGradientImage implements Icon {
    /**
     * Mode values for the constructor; any value other than MENU or BUTTON paints the TITLEPANE
     * style.
     */
    public static final int MENU = 0;
    public static final int BUTTON = 1;
    public static final int TITLEPANE = 2;

    private int width = 30;
    private int height = 10;
    /**
     * Kept equal to height / 2 by the constructor and setHeight; the vertical modes divide by it,
     * so a height below 2 makes them throw ArithmeticException.
     */
    private int halfheight = 5;
    /**
     * Read once at construction, so a later change of language direction does not reverse the menu
     * sweep of an existing icon.
     */
    private boolean ltr;
    private int mode = 0;

    public TWGradientImage(int width, int height, int type) {
        this.width = width;
        this.height = height;
        halfheight = height / 2;
        mode = type;
        ltr = Language.isLTR();
    }

    public TWGradientImage(int type) {
        mode = type;
        ltr = Language.isLTR();
    }

    public void flush() {
    }

    /**
     * Returns the icon's height.
     *
     * @return an int specifying the height of the icon.
     */
    public int getIconHeight() {
        return height;
    }

    /**
     * Returns the icon's width.
     *
     * @return an int specifying the width of the icon.
     */
    public int getIconWidth() {
        return width;
    }

    /**
     * Use this rather than changing height alone so halfheight stays in step; for example, height
     * 11 gives halfheight 5.
     */
    public void setHeight(int height) {
        this.height = height;
        halfheight = height / 2;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Paints the icon.
     *
     * @param c       the component onto which the painting is done
     * @param g       the graphics context to paint with
     * @param xOffset x coordinate of the icon's left edge
     * @param yOffset y coordinate of the icon's top edge
     */
    public void paintIcon(Component c, Graphics g, int xOffset, int yOffset) {

        if (mode == MENU) {
            if (ltr) {
                // Draws width + 1 vertical lines; at column i the weight of GRADIENT1 is i /
                // width, so column 0 is pure GRADIENT2 and the last column is pure GRADIENT1. For
                // example, width 30 and i 10 give (c1*10 + c2*20) / 30. A width of 0 throws
                // ArithmeticException.
                for (int i = 0; i <= width; i++) {
                    g.setColor(new Color(
                            (Theme.MENU_GRADIENT1_COLOR.getRed() * i + Theme.MENU_GRADIENT2_COLOR.getRed() * (width - i)) / width,
                            (Theme.MENU_GRADIENT1_COLOR.getGreen() * i + Theme.MENU_GRADIENT2_COLOR.getGreen() * (width - i)) / width,
                            (Theme.MENU_GRADIENT1_COLOR.getBlue() * i + Theme.MENU_GRADIENT2_COLOR.getBlue() * (width - i)) / width
                    ));
                    g.drawLine(xOffset + i, yOffset, xOffset + i, yOffset + height);
                }
                g.setColor(Color.red);
            } else {
                // Same sweep with the two colours swapped, so right-to-left layouts start from
                // GRADIENT1.
                for (int i = 0; i <= width; i++) {
                    g.setColor(new Color(
                            (Theme.MENU_GRADIENT2_COLOR.getRed() * i + Theme.MENU_GRADIENT1_COLOR.getRed() * (width - i)) / width,
                            (Theme.MENU_GRADIENT2_COLOR.getGreen() * i + Theme.MENU_GRADIENT1_COLOR.getGreen() * (width - i)) / width,
                            (Theme.MENU_GRADIENT2_COLOR.getBlue() * i + Theme.MENU_GRADIENT1_COLOR.getBlue() * (width - i)) / width
                    ));
                    g.drawLine(xOffset + i, yOffset, xOffset + i, yOffset + height);
                }

            }
        } else if (mode == BUTTON) {
            Color fromColor;
            Color toColor;
            if (c instanceof JButton) {
                fromColor = Theme.BUTTON_GRADIENT1_COLOR;
                toColor = Theme.BUTTON_GRADIENT2_COLOR;
            } else {
                fromColor = Theme.BUTTON_GRADIENT1_COLOR;
                toColor = Theme.BUTTON_GRADIENT2_COLOR;
            }

            // Top half: row i mixes ((halfheight - i) * from + i * to) / halfheight. For example,
            // halfheight 5 and row 2 give (3*from + 2*to) / 5, so row 0 is fromColor and row
            // halfheight is toColor.
            for (int i = 0; i <= halfheight; i++) {
                g.setColor(new Color(
                        (fromColor.getRed() * (halfheight - i) + toColor.getRed() * i) / halfheight,
                        (fromColor.getGreen() * (halfheight - i) + toColor.getGreen() * i) / halfheight,
                        (fromColor.getBlue() * (halfheight - i) + toColor.getBlue() * i) / halfheight
                ));
                g.drawLine(xOffset, yOffset + i, xOffset + width, yOffset + i);
            }
            // Bottom half mirrors the top, starting with toColor at row halfheight and returning
            // to fromColor at row 2 * halfheight; the middle row is drawn twice in the same
            // colour.
            for (int i = 0; i <= halfheight; i++) {
                g.setColor(new Color(
                        (fromColor.getRed() * i + toColor.getRed() * (halfheight - i)) / halfheight,
                        (fromColor.getGreen() * i + toColor.getGreen() * (halfheight - i)) / halfheight,
                        (fromColor.getBlue() * i + toColor.getBlue() * (halfheight - i)) / halfheight
                ));
                g.drawLine(xOffset, yOffset + i + halfheight, xOffset + width, yOffset + i + halfheight);
            }
        } else {//TITLEPANE
            // Same two-half vertical band as BUTTON, but using the menu gradient colours.
            Color fromColor;
            Color toColor;
            fromColor = Theme.MENU_GRADIENT1_COLOR;
            toColor = Theme.MENU_GRADIENT2_COLOR;
            for (int i = 0; i <= halfheight; i++) {
                g.setColor(new Color(
                        (fromColor.getRed() * (halfheight - i) + toColor.getRed() * i) / halfheight,
                        (fromColor.getGreen() * (halfheight - i) + toColor.getGreen() * i) / halfheight,
                        (fromColor.getBlue() * (halfheight - i) + toColor.getBlue() * i) / halfheight
                ));
                g.drawLine(xOffset, yOffset + i, xOffset + width, yOffset + i);
            }
            for (int i = 0; i <= halfheight; i++) {
                g.setColor(new Color(
                        (fromColor.getRed() * i + toColor.getRed() * (halfheight - i)) / halfheight,
                        (fromColor.getGreen() * i + toColor.getGreen() * (halfheight - i)) / halfheight,
                        (fromColor.getBlue() * i + toColor.getBlue() * (halfheight - i)) / halfheight
                ));
                g.drawLine(xOffset, yOffset + i + halfheight, xOffset + width, yOffset + i + halfheight);
            }

        }
    }
}
