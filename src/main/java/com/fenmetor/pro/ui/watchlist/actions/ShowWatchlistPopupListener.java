/*
 * Creates a ColumnSelectionPopup for the owner's mediator and watchlist panel on each action and
 * shows it. Here showPopup takes no component to place it against.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.ui.watchlist.dialogs.ColumnSelectionPopup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowWatchlistPopupListener implements ActionListener {

    final WatchlistRightClickMenu owner;

    ShowWatchlistPopupListener(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        ColumnSelectionPopup popup = new ColumnSelectionPopup(owner.watchlistMediator, owner.watchlistMediator.getWatchlistPanel());
        popup.showPopup();
    }
}
