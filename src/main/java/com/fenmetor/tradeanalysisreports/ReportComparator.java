/*
 * Sorts trade records largest first, by trade quantity or by turnover depending on the type given
 * at construction, so the first entries of a sorted list are the biggest trades.
 */
package com.fenmetor.tradeanalysisreports;

import com.fenmetor.pro.datastore.TimeNSalesObject;

import java.util.Comparator;

public class ReportComparator implements Comparator<TimeNSalesObject> {
    private int type = -1;
    public static final int LARGEST_25_VOLUME = 1;
    public static final int LARGEST_25_VALUE = 2;

    public ReportComparator(int type) {
        this.type = type;
    }

    /**
     * The second argument's value is compared against the first, so larger values sort earlier:
     * with quantities 200 and 500, compare(200, 500) gives 1 and the 500 trade goes first. An
     * unknown type, or any exception raised while reading the values, returns 0 and the pair
     * counts as equal.
     */
    public int compare(TimeNSalesObject tradeObj1, TimeNSalesObject tradeObj2) {
        try {
            switch (type) {
                case LARGEST_25_VOLUME:   // Largest 25 volume
                    if ((tradeObj2.getTradeQTY() - tradeObj1.getTradeQTY()) > 0) {
                        return 1;
                    } else if ((tradeObj2.getTradeQTY() - tradeObj1.getTradeQTY()) < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                case LARGEST_25_VALUE:   // Largest 25 value
                    if ((tradeObj2.getTurnOver() - tradeObj1.getTurnOver()) > 0) {
                        return 1;
                    } else if ((tradeObj2.getTurnOver() - tradeObj1.getTurnOver()) < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
