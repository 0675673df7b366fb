/*
 * Opens a TableSettingsDialog for the owner's watchlist mediator on each action. The dialog is
 * created and not kept, so the listener holds no dialog state.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.ui.watchlist.dialogs.TableSettingsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenWatchlistSettingsListener implements ActionListener {

    final WatchlistRightClickMenu owner;

    OpenWatchlistSettingsListener(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        new TableSettingsDialog(owner.watchlistMediator);
    }
}
