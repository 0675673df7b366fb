/*
 * Casts both arguments to ChartSplitPoints and ranks them ascending by date, then group, then
 * type.
 */
package com.fenmetor.pro.datastore.Chart;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders split points by date, then by group, then by type; ties never report 0.
 */
public class ChartSplitComparator implements Comparator, Serializable {

    public int compare(Object o1, Object o2) {
        ChartSplitPoints d1 = (ChartSplitPoints) o1;
        ChartSplitPoints d2 = (ChartSplitPoints) o2;

        if (d1.date > d2.date) {
            return 1;
        } else if (d1.date < d2.date) {
            return -1;
        } else if (d1.group != d2.group) {
            // Reached only on equal dates; groups 2 versus 1 return 1, and 1 versus 2 return -1.
            return d1.group > d2.group ? 1 : -1;
        } else {
            if (d1.type > d2.type) {
                return 1;
            } else if (d1.type < d2.type) {
                return -1;
            }
        }


        // Reached only when all three fields match, whichever argument comes first.
        return 1;
    }

    public boolean equals(Object obj) {
        return super.equals(obj);

    }

    public int hashCode() {
        int hashno = 3;
        try {
            // Gives 7 * 3 = 21 plus Object's identity hash.
            hashno = 7 * hashno + (this == null ? 0 : super.hashCode());
        } catch (Exception e) {
        }

        return hashno;
    }
}
