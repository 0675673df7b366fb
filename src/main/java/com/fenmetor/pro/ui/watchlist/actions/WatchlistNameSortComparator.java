/*
 * Same ordering as WatchlistNameComparator: a case-insensitive comparison of watchlist names, so
 * 'beta' and 'BETA' compare equal and end up side by side.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.util.Comparator;

class WatchlistNameSortComparator implements Comparator<WatchlistDefinition> {

    final WatchlistRightClickMenu owner;

    WatchlistNameSortComparator(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public int compare(WatchlistDefinition d1, WatchlistDefinition d2) {
        return d1.getWatchlistName().compareToIgnoreCase(d2.getWatchlistName());
    }
}
