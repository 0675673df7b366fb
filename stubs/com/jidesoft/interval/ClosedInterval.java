/*
 * Stand-in for the JIDE class com.jidesoft.interval.ClosedInterval: the numbers from a lower to an
 * upper bound, both included.
 */
package com.jidesoft.interval;

public class ClosedInterval {

    private final double lower;
    private final double upper;

    public ClosedInterval(double lower, double upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public double getLower() {
        return lower;
    }

    public double getUpper() {
        return upper;
    }
}
