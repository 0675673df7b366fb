/*
 * Pairs a long time stamp with a double value. compareTo orders instances by time alone, so
 * sorting puts them in time order, and equal times compare as 0 whatever their values.
 */
package com.fenmetor.prochart;

/**
 * Value of a variable at a given time
 */

public class TimedValue implements Comparable {
    private long time;
    private double value;

    public long getTime() {
        return time;
    }

    public void setTime(final long time) {
        this.time = time;
    }

    public double getValue() {
        return value;
    }

    public void setValue(final float value) {
        this.value = value;
    }

    public TimedValue(final long time, final double value) {
        this.time = time;
        this.value = value;
    }

    public int compareTo(final Object obj) {
        final TimedValue tv = ((TimedValue) obj);

        return (new Long(time)).compareTo(tv.getTime());
    }
}
