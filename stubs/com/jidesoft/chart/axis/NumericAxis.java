/*
 * Stand-in for the JIDE class com.jidesoft.chart.axis.NumericAxis: a numeric axis whose tick
 * texts use a given NumberFormat and which can be placed on the leading side of the plot.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.Range;

import java.text.NumberFormat;

public class NumericAxis extends Axis {

    private NumberFormat numberFormat;
    private AxisPlacement placement;

    public NumericAxis(Range<?> range) {
        super(range);
    }

    public void setNumberFormat(NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
    }

    public void setPlacement(AxisPlacement placement) {
        this.placement = placement;
    }

    /** Where the axis goes, or null for the left of the plot. */
    public AxisPlacement getPlacement() {
        return placement;
    }

    @Override
    public String formatTick(double value) {
        return numberFormat != null ? numberFormat.format(value) : super.formatTick(value);
    }
}
