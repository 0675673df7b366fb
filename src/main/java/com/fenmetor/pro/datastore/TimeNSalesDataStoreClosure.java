/*
 * Orders time-and-sales records by ascending trade sequence and returns -1, 0 or 1.
 */
package com.fenmetor.pro.datastore;

import java.util.Comparator;

class TimeNSalesDataStoreClosure implements Comparator<TimeNSalesObject> {

    final TimeNSalesDataStore dataStore;

    TimeNSalesDataStoreClosure(TimeNSalesDataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public int compare(TimeNSalesObject o1, TimeNSalesObject o2) {
        int result = 0;
        try {
            long tradeSequence1 = o1.getTradeSequence();
            long tradeSequence2 = o2.getTradeSequence();

            if (tradeSequence1 < tradeSequence2) {
                result = -1;
            } else if (tradeSequence1 != tradeSequence2) {
                result = 1;
            }

        } catch (Exception e) {
            result = 0;
        }
        return result;
    }
}
