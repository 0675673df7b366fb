/*
 * Joins icons left to right into one image, one pixel apart and centred vertically, and keeps each
 * result in a static map keyed by the icon list, so a later instance with an equal list reuses the
 * drawn image.
 */
package com.fenmetor.pro.ui.shared;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * One icon made of several icons drawn side by side, centred vertically. Table renderers ask for
 * the same combinations over and over, so each combination is drawn once and kept.
 */
public class CachedCompositeIcon {

    private static final int GAP = 1;
    /**
     * Shared by all instances and never cleared; a hit depends on the icons' equals, since lists
     * compare element by element.
     */
    private static final Map<List<Icon>, ImageIcon> cache = new ConcurrentHashMap<List<Icon>, ImageIcon>();

    private final List<Icon> icons;

    public CachedCompositeIcon(Icon... icons) {
        // Copied into a list of its own, so later changes to the caller's array cannot alter a key
        // already in the cache.
        this.icons = new ArrayList<Icon>(Arrays.asList(icons));
    }

    public ImageIcon getIcon() {
        return cache.computeIfAbsent(icons, CachedCompositeIcon::compose);
    }

    private static ImageIcon compose(List<Icon> icons) {
        int width = 0;
        int height = 0;
        for (Icon icon : icons) {
            if (icon != null) {
                // Null icons are skipped, and the gap is added only before an icon that follows
                // another; widths 16 and 10 give 16 + 1 + 10 = 27.
                width += icon.getIconWidth() + (width > 0 ? GAP : 0);
                height = Math.max(height, icon.getIconHeight());
            }
        }
        // At least 1 by 1, because BufferedImage rejects a zero size, which arises when every icon
        // is null or empty.
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        int x = 0;
        for (Icon icon : icons) {
            if (icon != null) {
                // Centred by the height difference: in a 16-high image a 10-high icon is drawn at
                // y (16 - 10) / 2 = 3.
                icon.paintIcon(null, g, x, (height - icon.getIconHeight()) / 2);
                x += icon.getIconWidth() + GAP;
            }
        }
        g.dispose();
        return new ImageIcon(image);
    }
}
