package com.fenmetor.Chart.LineStudies;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.PenStyle;

import java.awt.Color;

/**
 * This class holds the style of a line study level.
 * Data like percentage value, color, pen-width, pen-style and enabled state is included in the class.
 *
 */

public class LineStudyStyle {


    /**
     * These field defaults apply only to the five-argument constructor. The no-argument
     * constructor replaces them with its own values.
     */
    private double percentageValue = .1; //percentage value of the object
    private Color lineColor = Color.RED; //color of the object
    private float penWidth; //pen width of the object
    private ChartConstants.PenStyle penStyle; //pen style of the object
    private boolean enabled; //whether the object enabled

    public LineStudyStyle(double percentageValue, Color lineColor, ChartConstants.PenStyle penStyle, float penWidth, boolean enabled) {

        // The colour and pen style are stored as given, with no null check, so callers must pass
        // values the drawing code can use.
        this.percentageValue = percentageValue;
        this.lineColor = lineColor;
        this.penStyle = penStyle;
        this.penWidth = penWidth;
        this.enabled = enabled;
    }

    /**
     * A default level has value 0.15, a blue dashed pen of width 1, and is disabled, so it must be
     * enabled before it is used.
     */
    public LineStudyStyle() {


        this.percentageValue = .15;
        this.lineColor = Color.BLUE;
        this.penStyle = ChartConstants.PenStyle.PEN_DASH;
        this.penWidth = (float) 1;
        this.enabled = false;
    }

    public double getPercentageValue() {
        return percentageValue;
    }


    public void setPercentageValue(double percentageValue) {
        this.percentageValue = percentageValue;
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
