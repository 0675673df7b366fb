/*
 * Stand-in for the JIDE class com.jidesoft.chart.axis.Axis: a chart axis over a range of values.
 * The chart maps the range's minimum and maximum to the ends of the plot and asks the axis where
 * to put ticks and what text to show at them; this base axis puts numbers at round steps.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.range.Range;

import java.util.ArrayList;
import java.util.List;

public class Axis {

    private Range<?> range;
    private AutoPositionedLabel label;
    private int labelWidth = -1;
    private boolean visible = true;

    public Axis(Range<?> range) {
        this.range = range;
    }

    public Range<?> getRange() {
        return range;
    }

    public void setRange(Range<?> range) {
        this.range = range;
    }

    public void setLabel(String label) {
        this.label = label == null ? null : new AutoPositionedLabel(label);
    }

    public void setLabel(AutoPositionedLabel label) {
        this.label = label;
    }

    public AutoPositionedLabel getLabel() {
        return label;
    }

    /** The room in pixels kept for the tick labels; -1 (the default) makes room for them all. */
    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** The tick values for an axis drawn this many pixels long, about one per 60 pixels. */
    public List<Double> computeTicks(int pixels) {
        double min = range.minimum(), max = range.maximum();
        List<Double> ticks = new ArrayList<Double>();
        if (!(max > min) || pixels <= 0) {
            return ticks;
        }
        double step = niceStep((max - min) / Math.max(1, pixels / 60));
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-9; v += step) {
            ticks.add(Math.abs(v) < step * 1e-9 ? 0 : v);
        }
        return ticks;
    }

    /** The text shown at a tick. */
    public String formatTick(double value) {
        return java.text.NumberFormat.getInstance().format(value);
    }

    static double niceStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        return (n < 1.5 ? 1 : n < 3 ? 2 : n < 7 ? 5 : 10) * magnitude;
    }
}
