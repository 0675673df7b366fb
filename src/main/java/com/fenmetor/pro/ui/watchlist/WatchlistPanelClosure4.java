/*
 * Thread that runs the panel's initDataRequests with the watchlist state it was given, off the
 * caller's thread.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.watchlist.state.WatchlistState;

class WatchlistPanelClosure4
extends Thread {
    final WatchlistState state;
    final WatchlistPanel panel;

    WatchlistPanelClosure4(WatchlistPanel panel, WatchlistState state) {
        super();
        this.panel = panel;
        this.state = state;
    }

    @Override
    public void run() {
        this.panel.initDataRequests(this.state);
    }
}
