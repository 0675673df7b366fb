package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

/**
 * A watchlist entry of the watchlist menu whose id names a column view; opening it applies that
 * view's columns (all but "DEFAULT") to the new watchlist.
 */
public class ColumnViewWatchlistDefinition extends WatchlistDefinition {
}
