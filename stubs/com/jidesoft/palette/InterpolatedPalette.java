/*
 * Stand-in for the JIDE class com.jidesoft.palette.InterpolatedPalette: colours placed at
 * positions; the colour at any position is blended in a straight line between the entries on
 * either side of it (and is the end colour beyond the first or last entry).
 */
package com.jidesoft.palette;

import java.awt.Color;
import java.util.Arrays;
import java.util.Comparator;

public class InterpolatedPalette {

    private final Entry[] entries;

    public InterpolatedPalette(Entry[] entries) {
        this.entries = entries.clone();
        Arrays.sort(this.entries, new Comparator<Entry>() {
            public int compare(Entry a, Entry b) {
                return Double.compare(a.position, b.position);
            }
        });
    }

    public Color getColor(double position) {
        if (entries.length == 0) {
            return Color.GRAY;
        }
        if (position <= entries[0].position) {
            return entries[0].color;
        }
        for (int i = 0; i + 1 < entries.length; i++) {
            Entry a = entries[i], b = entries[i + 1];
            if (position <= b.position) {
                double t = b.position == a.position ? 1 : (position - a.position) / (b.position - a.position);
                return new Color(mix(a.color.getRed(), b.color.getRed(), t), mix(a.color.getGreen(), b.color.getGreen(), t),
                        mix(a.color.getBlue(), b.color.getBlue(), t), mix(a.color.getAlpha(), b.color.getAlpha(), t));
            }
        }
        return entries[entries.length - 1].color;
    }

    private static int mix(int a, int b, double t) {
        return (int) Math.round(a + (b - a) * t);
    }

    /** A colour at a position of the palette. */
    public static class Entry {
        final double position;
        final Color color;

        public Entry(double position, Color color) {
            this.position = position;
            this.color = color;
        }
    }
}
