/*
 * Stand-in for the JIDE enum com.jidesoft.chart.ChartType: whether a Chart plots its points
 * against axes (CHART) or as the segments of a pie (PIE).
 */
package com.jidesoft.chart;

public enum ChartType {
    CHART, PIE
}
