/*
 * Stand-in for the JIDE enum com.jidesoft.chart.BarResizePolicy: RESIZE_ALL makes a Chart narrow
 * bars whose set width does not fit the space between points.
 */
package com.jidesoft.chart;

public enum BarResizePolicy {
    RESIZE_ALL
}
