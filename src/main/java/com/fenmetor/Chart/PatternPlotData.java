/*
 * Plot data for pattern plots: a rectangle per bar plus label placement, bars per group, short
 * name and color, which PlotDataArray fills in.
 */
package com.fenmetor.Chart;

import java.awt.Color;
import java.awt.Rectangle;

public class PatternPlotData extends PlotData{
    public Rectangle[] patternRects;
    public boolean isLabelOnTop;
    public int barsInGroup;
    public String shortName;
    public Color color;
    public PatternPlotData(PlotSettings dp){
        super(dp);
    }

    public PatternPlotData(PlotSettings dp, int len){
        super(dp,len);
    }
    /**
     * Only the rectangle array is sized here; the other fields are set by the caller.
     */
    public void initArrays(int len) {
        super.initArrays(len);
        patternRects= new Rectangle[len];
    }
}
