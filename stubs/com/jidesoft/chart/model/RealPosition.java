/*
 * Stand-in for the JIDE class com.jidesoft.chart.model.RealPosition: a plain number used as a
 * point coordinate.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

public class RealPosition implements Positionable {

    private final double position;

    public RealPosition(double position) {
        this.position = position;
    }

    public double position() {
        return position;
    }

    public int compareTo(Positionable other) {
        return Double.compare(position, other.position());
    }

    @Override
    public String toString() {
        return String.valueOf(position);
    }
}
