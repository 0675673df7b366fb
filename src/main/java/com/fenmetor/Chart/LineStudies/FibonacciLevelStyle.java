/*
 * Holds the drawing settings of one Fibonacci level: its ratio, line color, pen style and width,
 * and whether it is drawn. The accessors read and replace each field without any checks.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.pro.chart.ChartConstants;

import java.awt.Color;

public class FibonacciLevelStyle {

    /**
     * The ratio is a fraction, so 0.1 means 10%. Both constructors overwrite this value and the
     * red color, so neither initial value survives construction.
     */
    private double percentageValue = 0.1; // 10%
    private Color lineColor = Color.RED; // default color
    private float penWidth;
    private ChartConstants.PenStyle penStyle;
    private boolean enabled;


    public FibonacciLevelStyle(double percentageValue, Color lineColor, ChartConstants.PenStyle penStyle, float penWidth, boolean enabled ) {
        this.percentageValue = percentageValue;
        this.lineColor = lineColor;
        this.penStyle = penStyle;
        this.penWidth = penWidth;
        this.enabled = enabled;

    }

    /**
     * The default level is a 15% ratio drawn as a blue dashed line with pen width 1, and it starts
     * disabled.
     */
    public FibonacciLevelStyle() {

        this.percentageValue = .15;
        this.lineColor = Color.BLUE;
        this.penStyle = ChartConstants.PenStyle.PEN_DASH;
        this.penWidth = 1;
        this.enabled = false;
    }


    public double getPercentageValue() {
        return percentageValue;
    }

    public void setPercentageValue(double value) {
        this.percentageValue = value;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public float getPenWidth() {
        return penWidth;
    }

    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
    }

    public ChartConstants.PenStyle getPenStyle() {
        return penStyle;
    }

    public void setPenStyle(ChartConstants.PenStyle penStyle) {
        this.penStyle = penStyle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
