/*
 * Paints a border from up to four stretched images and sizes each side by its own image.
 * getBorderInsets reports each side's thickness: the top and bottom use their image's height, and
 * the left and right use their image's width. paintBorder draws the top and bottom across the full
 * width. The left and right fill only the height left between them.
 */
package com.fenmetor.pro.ui.shared;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.border.AbstractBorder;

/**
 * Border drawn from four images, one per side: each image is stretched along its side, and the
 * border is as thick on each side as its image (a missing image leaves that side empty).
 */
public class ImageBorder extends AbstractBorder {

    private final ImageIcon left;
    private final ImageIcon right;
    private final ImageIcon top;
    private final ImageIcon bottom;

    public ImageBorder(ImageIcon left, ImageIcon right, ImageIcon top, ImageIcon bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(height(top), width(left), height(bottom), width(right));
    }

    /**
     * Gives the same values as the other overload, written into the caller's Insets.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = height(top);
        insets.left = width(left);
        insets.bottom = height(bottom);
        insets.right = width(right);
        return insets;
    }

    public boolean isBorderOpaque() {
        return false;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        int t = height(top);
        int l = width(left);
        int b = height(bottom);
        int r = width(right);
        // For example, with height 100, top 10 and bottom 5, the bottom starts at y+95 and the
        // sides run from y+10 for 85 pixels.
        draw(g, top, c, x, y, width, t);
        draw(g, bottom, c, x, y + height - b, width, b);
        draw(g, left, c, x, y + t, l, height - t - b);
        draw(g, right, c, x + width - r, y + t, r, height - t - b);
    }

    private static void draw(Graphics g, ImageIcon icon, Component c, int x, int y, int width, int height) {
        Image image = (icon != null) ? icon.getImage() : null;
        // Skips a missing image, or a zero or negative size, such as when the component is shorter
        // than top plus bottom.
        if (image != null && width > 0 && height > 0) {
            g.drawImage(image, x, y, width, height, c);
        }
    }

    private static int width(ImageIcon icon) {
        // An icon whose size is unknown (-1) counts as zero, so that side takes no space.
        return (icon != null && icon.getIconWidth() > 0) ? icon.getIconWidth() : 0;
    }

    private static int height(ImageIcon icon) {
        return (icon != null && icon.getIconHeight() > 0) ? icon.getIconHeight() : 0;
    }
}
