package com.fenmetor.Chart;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * One entry of a panel's legend: the series, its name and colour, and where it was drawn, so a
 * click on the legend can find the series.
 */
public class SourceTitle {
    public String title;
    public Color color;
    /**
     * Rectangle of the legend entry in chart pixels. A click on the legend is tested against it.
     */
    public Rectangle bounds;
    /**
     * The series this legend entry stands for.
     */
    public ChartSeries source;

    public SourceTitle(String title, Color color, Rectangle bounds, ChartSeries source) {
        this.title = title;
        this.color = color;
        this.bounds = bounds;
        this.source = source;
    }
}
