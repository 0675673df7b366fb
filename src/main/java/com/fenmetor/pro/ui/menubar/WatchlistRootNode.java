/*
 * Watchlist definition that also holds the top menu bar it was created for.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

class WatchlistRootNode extends WatchlistDefinition {

    final TopMenuBar owner;

    WatchlistRootNode(TopMenuBar top) {
        super();
        this.owner = top;
    }

}
