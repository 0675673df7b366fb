/*
 * Groups one PlotData per plot of a chart series and serves them as a ChartDataSource, where the
 * index picks the plot. The constructor chooses each entry's subtype from the plot's study type
 * but allocates no arrays, so size returns 0 and the arrays are null until initArrays runs on that
 * entry.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.indicators.PlotInfo;

import java.awt.Color;

public class PlotDataArray implements ChartDataSource {

    public PlotData[] plotData;

    public PlotDataArray(ChartSeries series, int plotCount) {

        plotData = new PlotData[plotCount];

        for (int i = 0; i < plotCount; i++) {
            PlotSettings dp = series.getDrawingProperties(i);
            // Pattern plots use the plot thickness, rounded and at least 1, as bars per group: 0.4
            // gives 1 and 2.6 gives 3. Their color is the up color at alpha 128, about half
            // transparent.
            if (dp.studyType == ClassTemplateType.PATTERN.Value()) {
                PlotInfo info = ((CustomIndicator) series).getPlots()[i];
                PatternPlotData patternPlotData=new PatternPlotData(dp);
                patternPlotData.barsInGroup = Math.max(Math.round(info.getPlotThickness()), 1);
                patternPlotData.color=new Color(dp.upColor.getRed(),dp.upColor.getGreen(),dp.upColor.getBlue(),128);
                patternPlotData.shortName=info.getPlotName();
                plotData[i] = patternPlotData;
            } else {
                if (dp.studyType == ClassTemplateType.PAINT_BAR.Value()) {
                    plotData[i] = new OhlcPlotData(dp);
                } else {
                    // Every plot except a paint bar casts the series to CustomIndicator to read
                    // its PlotInfo, so the series must be one.
                    PlotInfo info = ((CustomIndicator) series).getPlots()[i];
                    plotData[i] = new PlotData(dp, info);
                }
            }
        }
    }

    @Override
    public int size(int idx) {
        return plotData[idx].size(0);
    }

    @Override
    public PlotSettings getDP(int idx) {
        return plotData[idx].getDP(0);
    }

    @Override
    public int[] getTimeArray(int idx) {
        return plotData[idx].faTime;
    }

    @Override
    public int[] get(int idx) {
        return plotData[idx].faValue;
    }
}
