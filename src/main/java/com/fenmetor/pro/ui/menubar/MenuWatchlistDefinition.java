package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

/**
 * A WatchlistDefinition subtype holding its owning menu bar. Its protected constructor limits
 * creation to this package and to subclasses.
 */
public class MenuWatchlistDefinition extends WatchlistDefinition {
	final TopMenuBar owner;

	protected MenuWatchlistDefinition(TopMenuBar owner) {
		this.owner = owner;
	}
}
