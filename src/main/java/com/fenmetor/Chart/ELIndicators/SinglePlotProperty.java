/*
 * Mutable drawing settings for one plot. Its public fields are read and written directly through
 * ELIndicatorBase's per-index accessors and copied into the plot settings.
 */
package com.fenmetor.Chart.ELIndicators;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartStyle;
import com.fenmetor.pro.chart.ChartConstants.PenStyle;

import java.awt.Color;

public class SinglePlotProperty {

    public Color plotColor;                               //up color
    public Color plotDownColor;                           //down color
    public boolean plotUseSameColor = true;               //Default: true
    public float plotPenWidth;
    public ChartConstants.PenStyle plotPenStyle;
    /**
     * Holds the integer value of a chart style; initCosmetics passes ChartStyle.LINE.Value().
     */
    public int plotStyle;
    /**
     * Not set by the constructor, so every new instance starts with ShowMeSquare and size 3.
     */
    public ChartConstants.ChartStyle showStyle = ChartConstants.ChartStyle.ShowMeSquare;
    public int showSize = 3;   //Default: 3

    public SinglePlotProperty(Color plotColor, Color plotDownColor, float plotPenWidth, ChartConstants.PenStyle plotPenStyle, int plotStyle, boolean plotUseSameColor) {
        this.plotColor = plotColor;
        this.plotDownColor = plotDownColor;
        this.plotPenWidth = plotPenWidth;
        this.plotPenStyle = plotPenStyle;
        this.plotStyle = plotStyle;
        this.plotUseSameColor = plotUseSameColor;
    }
}
