/*
 * Carries the settings of a single line study as a mutable bean with one getter and setter per
 * field: its ID, pen, colours, drawing flags, panel, OHLC priority and point arrays. Setters store
 * the given references directly, so arrays passed in stay shared with the caller. No field is
 * validated, and unset fields keep Java defaults: null, zero or false.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants;

import java.awt.Color;

public class LineStudyData {
    private String targetChartPropertiesUniqueId = null;

    private ChartConstants.LineStudyID lineStudyID;

    /**
     * Any number of colours may be stored; the class sets no expected length.
     */
    private Color[] colors;
    private ChartConstants.PenStyle penStyle;
    private float penWidth;
    private boolean drawOnBackground;
    private boolean freeStyle;
    /**
     * The x, y and index arrays have different element types, and their lengths are not tied
     * together or checked here.
     */
    private long[] xArray;
    private double[] yArray;
    private float[] indexArray;
    private int pnlId;
    private ChartConstants.OHLCPriority ohlcPriority;
    /**
     * Extra settings kept as raw strings with no fixed count or format enforced by this class.
     */
    private String[] additionalParams;

    /**
     * False until setTransparent is called, like the other boolean flags.
     */
    private boolean transparent;

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public int getPnlId() {
        return pnlId;
    }

    public void setPnlId(int pnlId) {
        this.pnlId = pnlId;
    }

    public String getTargetChartPropertiesUniqueId() {
        return targetChartPropertiesUniqueId;
    }

    public void setTargetChartPropertiesUniqueId(String targetChartPropertiesUniqueId) {
        this.targetChartPropertiesUniqueId = targetChartPropertiesUniqueId;
    }

    public ChartConstants.LineStudyID getLineStudyID() {
        return lineStudyID;
    }

    public void setLineStudyID(ChartConstants.LineStudyID lineStudyID) {
        this.lineStudyID = lineStudyID;
    }

    public ChartConstants.OHLCPriority getOhlcPriority() {
        return ohlcPriority;
    }

    public void setOhlcPriority(ChartConstants.OHLCPriority ohlcPriority) {
        this.ohlcPriority = ohlcPriority;
    }

    public Color[] getColors() {
        return colors;
    }

    public void setColors(Color[] colors) {
        this.colors = colors;
    }

    public ChartConstants.PenStyle getPenStyle() {
        return penStyle;
    }

    public void setPenStyle(ChartConstants.PenStyle penStyle) {
        this.penStyle = penStyle;
    }

    public float getPenWidth() {
        return penWidth;
    }

    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
    }

    public boolean isDrawOnBackground() {
        return drawOnBackground;
    }

    public void setDrawOnBackground(boolean drawOnBackground) {
        this.drawOnBackground = drawOnBackground;
    }

    public boolean isFreeStyle() {
        return freeStyle;
    }

    public void setFreeStyle(boolean freeStyle) {
        this.freeStyle = freeStyle;
    }

    public long[] getxArray() {
        return xArray;
    }

    /**
     * Stores the caller's array itself, so later changes to it show through getxArray; the other
     * array setters behave the same way.
     */
    public void setxArray(long[] xArray) {
        this.xArray = xArray;
    }

    public double[] getyArray() {
        return yArray;
    }

    public void setyArray(double[] yArray) {
        this.yArray = yArray;
    }

    public float[] getIndexArray() {
        return indexArray;
    }

    public void setIndexArray(float[] indexArray) {
        this.indexArray = indexArray;
    }

    public String[] getAdditionalParams() {
        return additionalParams;
    }

    public void setAdditionalParams(String[] additionalParams) {
        this.additionalParams = additionalParams;
    }

}
