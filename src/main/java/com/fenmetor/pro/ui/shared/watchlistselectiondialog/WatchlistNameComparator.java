/*
 * Orders watchlists by name, case-sensitively via String.compareTo; two watchlists with equal
 * names compare as 0, so a TreeSet built with it keeps only the first one added.
 */
package com.fenmetor.pro.ui.shared.watchlistselectiondialog;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.util.Comparator;

class WatchlistNameComparator implements Comparator<WatchlistDefinition> {
    final WatchlistSelectionDialog owner;

    WatchlistNameComparator(WatchlistSelectionDialog wsd) {
        owner = wsd;
    }

    public int compare(WatchlistDefinition o1, WatchlistDefinition o2) {
        return o1.getWatchlistName().compareTo(o2.getWatchlistName());
    }
}
