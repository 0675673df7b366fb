/*
 * Holds one plot's bar times and integer values and serves them as a ChartDataSource with a single
 * source, so every index argument is ignored and the same arrays come back.
 */
package com.fenmetor.Chart;

import com.fenmetor.EasyLanguage.indicators.PlotInfo;

import java.awt.Color;

public class PlotData implements ChartDataSource {

    public int barCount;
    public int[] faTime;
    public int[] faValue;
    public PlotInfo info;
    public Color[] plotColors;
    public int[] colorIndices;
    /**
     * True only when plot info exists and its color list is non-empty.
     */
    public boolean isCustomColorsEnabled(){
        return info != null && info.plotColors !=null && info.plotColors.size()!=0;
    }
    public PlotSettings dp;

    public PlotData(PlotSettings dr){
        dp=dr;
    }
    public PlotData(PlotSettings dr,PlotInfo info){
        dp=dr;
        this.info=info;
    }
    /**
     * Only this constructor allocates; the other two leave the arrays null and barCount 0 until
     * initArrays is called. Because initArrays can be overridden, a subclass's version runs here
     * too.
     */
    public PlotData(PlotSettings dr, int len){
        dp=dr;
        initArrays(len);
    }

    public void initArrays(int len) {
        barCount = len;
        faTime =new int[len];
        faValue =new int[len];
    }

    public int size(int sourceIndex) {
        return barCount;
    }

    public int[] getTimeArray(int sourceIndex){
        return faTime;
    }

    public int[] get(int sourceIndex){
        return faValue;
    }

    public PlotSettings getDP(int sourceIndex){
        return dp;
    }
}
