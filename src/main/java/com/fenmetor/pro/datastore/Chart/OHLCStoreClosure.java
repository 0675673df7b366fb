/*
 * Comparator over trade records that puts higher trade sequence numbers first; the held store is
 * not read during comparison.
 */
package com.fenmetor.pro.datastore.Chart;

import com.fenmetor.pro.datastore.TimeNSalesObject;

import java.util.Comparator;

// Orders trades by descending trade sequence.
class OHLCStoreClosure implements Comparator<TimeNSalesObject> {

    final OHLCStore ohlcStore;

    OHLCStoreClosure(OHLCStore ohlcStore) {
        this.ohlcStore = ohlcStore;
    }

    public int compare(TimeNSalesObject first, TimeNSalesObject second) {
        int firstSequence = first.getTradeSequence();
        int secondSequence = second.getTradeSequence();
        if (firstSequence == secondSequence)
            return 0;
        // Equal sequences already returned 0, so here first is strictly lower or higher: sequences
        // 5 and 9 give 1, placing 9 before 5.
        return firstSequence <= secondSequence ? 1 : -1;
    }
}
