/*
 * Stand-in for the JIDE class com.jidesoft.colormap.SimpleColorMap: gives a number the palette's
 * colour at the number's place in the interval, from 0 at the lower bound to 1 at the upper one
 * (numbers outside take the colour of the nearer bound).
 */
package com.jidesoft.colormap;

import com.jidesoft.interval.ClosedInterval;
import com.jidesoft.palette.InterpolatedPalette;

import java.awt.Color;

public class SimpleColorMap {

    private final ClosedInterval interval;
    private final InterpolatedPalette palette;

    public SimpleColorMap(ClosedInterval interval, InterpolatedPalette palette) {
        this.interval = interval;
        this.palette = palette;
    }

    public Color getColor(double value) {
        double span = interval.getUpper() - interval.getLower();
        double t = span == 0 ? 0.5 : (value - interval.getLower()) / span;
        return palette.getColor(Math.max(0, Math.min(1, t)));
    }
}
