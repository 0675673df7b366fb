/*
 * Compares rows by their DT long value in reverse. Equal dates give 0, so a stable sort such as
 * Collections.sort keeps same-date rows in reply order.
 */
package com.fenmetor.cashflowbreakdown;

import com.fenmetor.pro.datastore.DataObject;

import java.util.Comparator;

// Orders cash flow entries by date, newest first
class CashFlowDateComparator implements Comparator<DataObject> {
    @Override
    public int compare(DataObject a, DataObject b) {
        long a1 = a.getLongValue("DT");
        long b1 = b.getLongValue("DT");
        // Explicit comparisons avoid the sign flip that subtracting two large longs could cause.
        if (a1 < b1) {
            return 1;
        } else if (a1 == b1) {
            return 0;
        } else {
            return -1;
        }
    }
}
