/*
 * Adds per-bar high, open, close, color and thickness arrays to the time and value arrays of
 * PlotData.
 */
package com.fenmetor.Chart;

import java.awt.Color;

public class OhlcPlotData extends PlotData{
    public int[] faHigh;
    public int[] faOpen;
    public int[] faClose;
    public Color[] faColor;
    public float[] faThickness;

    public OhlcPlotData(PlotSettings dp){
        super(dp);
    }

    public OhlcPlotData(PlotSettings dp, int len){
        super(dp,len);
    }
    /**
     * The PlotData length constructor also calls this, so OhlcPlotData(dp, len) allocates all
     * seven arrays at that length.
     */
    public void initArrays(int len) {
        super.initArrays(len);
        faHigh = new int[len];
        faOpen = new int[len];
        faClose = new int[len];
        faColor = new Color[len];
        faThickness = new float[len];
    }
}
