/*
 * Creates a new SavedWatchlistDialog on each action, built with the panel's pre-created watchlist
 * listener, and shows it as a popup against the watchlist panel.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.ui.shared.watchlistselectiondialog.SavedWatchlistDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectWatchlistListener implements ActionListener {

    final WatchlistRightClickMenu owner;

    SelectWatchlistListener(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        SavedWatchlistDialog watchlistDialog = new SavedWatchlistDialog(owner.watchlistMediator.getWatchlistPanel().getPreCreatedWatchlistListener());
        watchlistDialog.showPopup(owner.watchlistMediator.getWatchlistPanel());
    }
}
