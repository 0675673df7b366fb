/*
 * Orders market summary items by their PRI field parsed as an integer. This matches
 * MarketSummaryItem.compareTo when its summary flag is off. getSharedIns creates one instance on
 * first call and reuses it.
 */
package com.fenmetor.pro.datastore.globalmarketsummary;

import java.util.Comparator;

public class PriorityComparator implements Comparator<MarketSummaryItem> {

    private static PriorityComparator sharedIns;

    public static PriorityComparator getSharedIns() {
        if (sharedIns == null) {
            sharedIns = new PriorityComparator();
        }
        return sharedIns;
    }

    /**
     * Throws NumberFormatException if either PRI value is missing or is not a whole number.
     */
    @Override
    public int compare(MarketSummaryItem item1, MarketSummaryItem item2) {
        String pri1 = item1.getStringValue("PRI");
        String pri2 = item2.getStringValue("PRI");

        Integer pri04 = Integer.valueOf(pri1);
        Integer pri05 = Integer.valueOf(pri2);
        return pri04.compareTo(pri05);
    }
}
