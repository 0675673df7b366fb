/*
 * Interface giving per-line data arrays, time arrays, sizes and plot settings.
 */
package com.fenmetor.Chart;

public interface ChartDataSource
{
    int size(int line);
    int[] getTimeArray(int line);
    int[] get(int line);
    PlotSettings getDP(int manager);
}
