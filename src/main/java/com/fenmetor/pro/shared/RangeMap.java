package com.fenmetor.pro.shared;

import java.util.ArrayList;
import java.util.List;

/**
 * Values for ranges of numbers, e.g. the tick size for each price band of an exchange. A range
 * [min, max) is used when moving up; when moving down a number on a boundary belongs to the lower
 * range, (min, max].
 */
public class RangeMap {

    /**
     * Parallel lists: index i of ranges holds {min, max} and index i of values its value. Only put
     * adds to them, always to both.
     */
    private final List<double[]> ranges = new ArrayList<double[]>();
    private final List<Object> values = new ArrayList<Object>();

    public synchronized void put(double min, double max, Object value) {
        // Overlap and min < max are not checked; lookups return the first range added that
        // matches.
        ranges.add(new double[]{min, max});
        values.add(value);
    }

    /** The value of the range with min &lt;= number &lt; max, or null. */
    public synchronized Object getValueFor(double number) {
        for (int i = 0; i < ranges.size(); i++) {
            double[] r = ranges.get(i);
            // With ranges [0,10) and [10,20), the number 10 gives the second range's value.
            if (number >= r[0] && number < r[1]) {
                return values.get(i);
            }
        }
        return null;
    }

    /** The value of the range with min &lt; number &lt;= max, or null. */
    public synchronized Object getValueForBackwards(double number) {
        for (int i = 0; i < ranges.size(); i++) {
            double[] r = ranges.get(i);
            // With ranges [0,10) and [10,20), the number 10 gives the first range's value and 0
            // gives null.
            if (number > r[0] && number <= r[1]) {
                return values.get(i);
            }
        }
        return null;
    }
}
