/*
 * Creates a new WatchlistFilterPopup from the mediator and the watchlist panel on each action and
 * shows it against that same panel. Nothing is kept between actions.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.ui.watchlist.dialogs.WatchlistFilterPopup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowGroupPopupListener implements ActionListener {

    final WatchlistRightClickMenu owner;

    ShowGroupPopupListener(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        WatchlistFilterPopup popup = new WatchlistFilterPopup(owner.watchlistMediator, owner.watchlistMediator.getWatchlistPanel());
        popup.showPopup(owner.watchlistMediator.getWatchlistPanel());
    }
}
