/*
 * Runnable that builds a new right-click menu from the panel's mediator and stores it on the
 * panel, replacing any earlier menu.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.ui.watchlist.actions.WatchlistRightClickMenu;

class WatchlistPanelClosure11
implements Runnable {
    final WatchlistPanel panel;

    WatchlistPanelClosure11(WatchlistPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.rightClickMenu = new WatchlistRightClickMenu(panel.mediator);
    }
}
