/*
 * Mutable holder for one plot's drawing settings, colors, pen, panel and selection state, set and
 * read field by field.
 */
package com.fenmetor.Chart;

import com.fenmetor.EasyLanguage.ClassTemplateType;

import java.awt.BasicStroke;
import java.awt.Color;

public class PlotSettings {

    public int id;
    public String symbolKey = null;
    public int priority;
    public int chartStyle;
    public int plotType = 1;
    public int plotCount = 1;
    public Color upColor, downColor, topColor, bottomColor;
    public boolean isIndicator, isHidden;
    public BasicStroke pen;
    public int panelID;
    public boolean useSameColor, isSelected;
    public ChartPanel rect;
    public int selectedPlot;
    public boolean hasItsOwnScale;
    public LabelBox lastValue;
    /**
     * Defaults to the indicator study type, stored as its numeric value.
     */
    public int studyType = ClassTemplateType.INDICATOR.Value();
    public int showMeSize = 1;
    public int[] dataNMix = null;

    public PlotSettings() {
    }
}
