/*
 * Orders market summary items by their PRIS field parsed as an integer, matching
 * MarketSummaryItem.compareTo when the summary flag is on. getSharedIns creates one instance on
 * first call and reuses it.
 */
package com.fenmetor.pro.datastore.globalmarketsummary;

import java.util.Comparator;

public class PrisComparator implements Comparator<MarketSummaryItem> {

    private static PrisComparator sharedIns;

    public static PrisComparator getSharedIns() {
        if (sharedIns == null) {
            sharedIns = new PrisComparator();
        }
        return sharedIns;
    }

    /**
     * A missing or non-numeric PRIS value makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public int compare(MarketSummaryItem item1, MarketSummaryItem item2) {
        String pri1 = item1.getStringValue("PRIS");
        String pri2 = item2.getStringValue("PRIS");

        Integer pri01 = Integer.valueOf(pri1);
        Integer pri02 = Integer.valueOf(pri2);
        return pri01.compareTo(pri02);
    }
}
