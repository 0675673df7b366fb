package com.fenmetor.pro.shared;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.util.Comparator;

/**
 * Orders the predefined watch lists of an exchange by name, then by id, so lists that share a name
 * are all kept.
 */
class SharedMethodsClosure10 implements Comparator<WatchlistDefinition> {

    public int compare(WatchlistDefinition a, WatchlistDefinition b) {
        // String.valueOf makes null names and ids compare as "null" and not throw.
        int byName = String.valueOf(a.getWatchlistName()).compareTo(String.valueOf(b.getWatchlistName()));
        // The id breaks ties between equal names, so a sorted set keeps every list that shares a
        // name.
        return byName != 0 ? byName : String.valueOf(a.getWatchlistId()).compareTo(String.valueOf(b.getWatchlistId()));
    }
}
