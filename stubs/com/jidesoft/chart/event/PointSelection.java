/*
 * Stand-in for the JIDE class com.jidesoft.chart.event.PointSelection: the answer of
 * Chart.nearestPoint, the point found and its distance in pixels from the place asked about.
 */
package com.jidesoft.chart.event;

import com.jidesoft.chart.model.Chartable;

public class PointSelection {

    private final Chartable selected;
    private final double distance;

    /** A selection of nothing has no point and an infinite distance. */
    public PointSelection(Chartable selected, double distance) {
        this.selected = selected;
        this.distance = distance;
    }

    public Chartable getSelected() {
        return selected;
    }

    public double getDistance() {
        return distance;
    }
}
