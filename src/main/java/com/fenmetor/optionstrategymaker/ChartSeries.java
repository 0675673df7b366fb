/*
 * Holds one plotted series: parallel x and y value arrays with a point count, plus a display name,
 * colour, chart type byte, panel id and an optional array of screen points. The constructors
 * either allocate empty arrays of a given size or take arrays the caller passes in. The getters
 * and setters hand out and store those same array references, so the series and its callers share
 * one copy of the data.
 */
package com.fenmetor.optionstrategymaker;

import java.awt.Color;

public class ChartSeries
{

    /**
     * Allocates empty x and y arrays of length size, so size must be zero or more.
     */
    public ChartSeries(byte type, String seriesName, Color color, int size)
    {
        name = "";
        panelId = 0;
        chartType = PayoffCalculator.SHORT_CALL;
        chartType = type;
        name = seriesName;
        chartColor = color;
        count = size;
        xData = new double[size];
        yData = new double[size];
    }

    /**
     * Keeps the caller's arrays, not copies, and leaves name empty and chartColor null; count
     * comes from xValues alone, so a null xValues throws here.
     */
    public ChartSeries(byte type, double xValues[], double yValues[])
    {
        name = "";
        panelId = 0;
        chartType = PayoffCalculator.SHORT_CALL;
        chartType = type;
        xData = xValues;
        yData = yValues;
        count = xValues.length;
    }

    public ChartSeries(byte type, String seriesName, Color color, double xValues[], double yValues[])
    {
        name = "";
        panelId = 0;
        chartType = PayoffCalculator.SHORT_CALL;
        chartType = type;
        name = seriesName;
        chartColor = color;
        xData = xValues;
        yData = yValues;
        count = xValues.length;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String s)
    {
        name = s;
    }

    public Color getChartColor()
    {
        return chartColor;
    }

    public void setChartColor(Color color)
    {
        chartColor = color;
    }

    public int getCount()
    {
        return count;
    }

    /**
     * Only the count changes; xData and yData are not resized to match.
     */
    public void setCount(int i)
    {
        count = i;
    }

    public double[] getXData()
    {
        return xData;
    }

    public void setXData(double ad[])
    {
        xData = ad;
    }

    public double[] getYData()
    {
        return yData;
    }

    public void setYData(double ad[])
    {
        yData = ad;
    }

    public byte getChartType()
    {
        return chartType;
    }

    public int getPanelId()
    {
        return panelId;
    }

    public void setPanelId(int i)
    {
        panelId = i;
    }

    public java.awt.geom.Point2D.Float[] getPoints()
    {
        return points;
    }

    public void setPoints(java.awt.geom.Point2D.Float af[])
    {
        points = af;
    }

    private String name;
    protected Color chartColor;
    protected int count;
    protected double xData[];
    protected double yData[];
    private int panelId;
    /**
     * Null until setPoints is called.
     */
    private java.awt.geom.Point2D.Float points[];
    protected int markerIndexes[];
    protected int lineIndexes[];
    private byte chartType;
}
