/*
 * Thread that opens watchlists while holding the mediator's watchlist opening lock, so openings
 * that take this lock do not overlap. Mode 2 marks a save as pending and shows the save dialog
 * instead of opening. Any other mode opens the given list directly.
 */
package com.fenmetor.pro.ui.watchlist;

import java.util.ArrayList;

class WatchlistPanelClosure9
extends Thread {
    final int mode;
    final ArrayList list;
    final WatchlistPanel panel;

    WatchlistPanelClosure9(WatchlistPanel panel, int mode, ArrayList list) {
        super();
        this.panel = panel;
        this.mode = mode;
        this.list = list;
    }

    @Override
    public void run() {
        synchronized (panel.mediator.getWatchlistOpeningLock()) {
            this.setName("WATCHLISTS/PRE.DEFINED.WATCHLIST.OPENING.THREAD");
            if (this.mode == 2) {
                panel.pendingSaveBeforeOpen = true;
                panel.mediator.getWatchlistPanel().showSaveDialog(true);
                return;
            }
            panel.openWatchlists(this.list);
            return;
        }
    }
}
