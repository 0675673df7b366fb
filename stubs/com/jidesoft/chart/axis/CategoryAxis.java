/*
 * Stand-in for the JIDE class com.jidesoft.chart.axis.CategoryAxis: an axis over a CategoryRange
 * with a tick at every category (at its position, 1 for the first), labelled with its name or
 * value; the labels may be turned by an angle and moved away from the axis.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;

import java.util.ArrayList;
import java.util.List;

public class CategoryAxis<T> extends Axis {

    private double tickLabelRotation;
    private int tickLabelOffset;

    public CategoryAxis(CategoryRange<T> range) {
        super(range);
    }

    /** The angle of the tick labels in radians, turning clockwise. */
    public void setTickLabelRotation(double rotation) {
        tickLabelRotation = rotation;
    }

    public double getTickLabelRotation() {
        return tickLabelRotation;
    }

    /** Extra pixels between the axis and its tick labels. */
    public void setTickLabelOffset(int offset) {
        tickLabelOffset = offset;
    }

    public int getTickLabelOffset() {
        return tickLabelOffset;
    }

    @Override
    public List<Double> computeTicks(int pixels) {
        List<Double> ticks = new ArrayList<Double>();
        double min = getRange().minimum(), max = getRange().maximum();
        for (Category<?> c : ((CategoryRange<?>) getRange()).getCategoryValues()) {
            double p = c.position();
            if (p >= min && p <= max) {
                ticks.add(p);
            }
        }
        return ticks;
    }

    @Override
    public String formatTick(double value) {
        for (Category<?> c : ((CategoryRange<?>) getRange()).getCategoryValues()) {
            if (c.position() == value) {
                return c.getName() != null ? c.getName() : String.valueOf(c.getValue());
            }
        }
        return "";
    }
}
