package com.fenmetor.pro.ui.treemarketchooser;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.util.Comparator;

/**
 * Two definitions with equal names count as the same entry, so TreeSet keeps only the first one
 * added.
 */
class WatchlistNameComparator implements Comparator<WatchlistDefinition> {

    /**
     * @param o1 the first watchlist definition
     * @param o2 the second watchlist definition
     * @return a negative integer if o1 is less than o2,
     *         0 if o1 is equal to o2,
     *         a positive integer if o1 is greater than o2.
     */
    public int compare(WatchlistDefinition o1, WatchlistDefinition o2) {
        return o1.getWatchlistName().compareTo(o2.getWatchlistName());

    }
}
