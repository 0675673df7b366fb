/*
 * Sorts watchlist definitions alphabetically by display name, ignoring case, so names that differ
 * only in case compare as equal.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.util.Comparator;

class MyStocksNodeComparator implements Comparator<WatchlistDefinition>{

	final TopMenuBar menuBar;

	MyStocksNodeComparator(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	@Override
	public int compare(WatchlistDefinition def1, WatchlistDefinition def2) {
		return (def1.getDisplayName().compareToIgnoreCase(def2.getDisplayName()));
	}
}
