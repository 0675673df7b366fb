/*
 * Thread that builds a DfnTableCustomizer for the watchlist table, reached through the listener's
 * menu owner, passing true for both of its flags.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.ui.dfntable.DfnTableCustomizer;

class CustomizeTableThread extends Thread {

    final CustomizeTableListener owner;

    CustomizeTableThread(CustomizeTableListener o) {
        super();
        owner = o;
    }

    public void run() {
        DfnTableCustomizer tc = new DfnTableCustomizer(owner.owner.watchlistMediator.getWatchlistTable(), true, true);
    }
}
