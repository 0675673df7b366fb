/*
 * Orders watchlist definitions by name ignoring case, so 'alpha' comes before 'Beta'. A null name
 * on either side raises an exception.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.util.Comparator;

class WatchlistNameComparator implements Comparator<WatchlistDefinition> {

    final WatchlistRightClickMenu owner;

    WatchlistNameComparator(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public int compare(WatchlistDefinition d1, WatchlistDefinition d2) {
        return d1.getWatchlistName().compareToIgnoreCase(d2.getWatchlistName());
    }
}
