/*
 * Stand-in for the JIDE enum com.jidesoft.chart.axis.AxisPlacement: the side of the plot an axis
 * is drawn on. LEADING is the start of a line of text: the left, or the right in right-to-left
 * orientation.
 */
package com.jidesoft.chart.axis;

public enum AxisPlacement {
    LEADING
}
