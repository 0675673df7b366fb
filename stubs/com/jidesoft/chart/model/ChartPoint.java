/*
 * Stand-in for the JIDE class com.jidesoft.chart.model.ChartPoint: a chart point made of an x
 * and a y position and an optional Highlight.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

public class ChartPoint implements Chartable, Highlightable {

    private final Positionable x;
    private final Positionable y;
    private Highlight highlight;

    public ChartPoint(double x, double y) {
        this(new RealPosition(x), new RealPosition(y), null);
    }

    public ChartPoint(Positionable x, Positionable y) {
        this(x, y, null);
    }

    public ChartPoint(Positionable x, double y, Highlight highlight) {
        this(x, new RealPosition(y), highlight);
    }

    public ChartPoint(Positionable x, Positionable y, Highlight highlight) {
        this.x = x;
        this.y = y;
        this.highlight = highlight;
    }

    public Positionable getX() {
        return x;
    }

    public Positionable getY() {
        return y;
    }

    public Highlight getHighlight() {
        return highlight;
    }

    public void setHighlight(Highlight highlight) {
        this.highlight = highlight;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
