package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

/**
 * A WatchlistDefinition subtype that adds only a reference to its owning top menu bar.
 */
class ExchangeWatchlistDefinition extends WatchlistDefinition {
	final TopMenuBar owner;

	ExchangeWatchlistDefinition(TopMenuBar owner) {
		this.owner = owner;
	}
}
