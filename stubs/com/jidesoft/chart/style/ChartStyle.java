/*
 * Stand-in for the JIDE class com.jidesoft.chart.style.ChartStyle: how a chart draws a model's
 * points: a colour, whether lines, points and bars are shown, line width, stroke and the fill
 * under the line, point size, bar colour and width. Chart.setStyle ties a style to a model and
 * Chart.setHighlightStyle to the points carrying a highlight.
 */
package com.jidesoft.chart.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

public class ChartStyle {

    private Color color;
    private boolean pointsVisible;
    private boolean linesVisible;
    private boolean barsVisible;
    private Color barColor;
    private int barWidth;
    private Paint lineFill;
    private Stroke lineStroke;
    private int lineWidth = 1;
    private int pointSize = 6;

    /** A grey line. */
    public ChartStyle() {
        this(Color.GRAY);
    }

    /** A line in the given colour. */
    public ChartStyle(Color color) {
        this(color, false, true);
    }

    public ChartStyle(Color color, boolean pointsVisible, boolean linesVisible) {
        this(color, pointsVisible, linesVisible, false);
    }

    public ChartStyle(Color color, boolean pointsVisible, boolean linesVisible, boolean barsVisible) {
        this.color = color;
        this.pointsVisible = pointsVisible;
        this.linesVisible = linesVisible;
        this.barsVisible = barsVisible;
    }

    public ChartStyle(ChartStyle other) {
        this(other.color, other.pointsVisible, other.linesVisible, other.barsVisible);
        barColor = other.barColor;
        barWidth = other.barWidth;
        lineFill = other.lineFill;
        lineStroke = other.lineStroke;
        lineWidth = other.lineWidth;
        pointSize = other.pointSize;
    }

    /** Turns the bars on and returns this style. */
    public ChartStyle withBars() {
        barsVisible = true;
        return this;
    }

    public Color getColor() {
        return color;
    }

    public boolean isPointsVisible() {
        return pointsVisible;
    }

    public void setPointsVisible(boolean visible) {
        pointsVisible = visible;
    }

    public boolean isLinesVisible() {
        return linesVisible;
    }

    public void setLinesVisible(boolean visible) {
        linesVisible = visible;
    }

    public boolean isBarsVisible() {
        return barsVisible;
    }

    public void setBarsVisible(boolean visible) {
        barsVisible = visible;
    }

    /** The bar colour, which is the style's colour unless set. */
    public Color getBarColor() {
        return barColor != null ? barColor : color;
    }

    public void setBarColor(Color barColor) {
        this.barColor = barColor;
    }

    /** The bar width in pixels; 0 lets the chart fit the bars to the space between points. */
    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public Paint getLineFill() {
        return lineFill;
    }

    public void setLineFill(Paint lineFill) {
        this.lineFill = lineFill;
    }

    /** The line stroke, which is a plain stroke of the line width unless set. */
    public Stroke getLineStroke() {
        return lineStroke != null ? lineStroke : new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    }

    public void setLineStroke(Stroke lineStroke) {
        this.lineStroke = lineStroke;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        lineStroke = null;
    }

    public int getPointSize() {
        return pointSize;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }
}
