/*
 * Opens the easy watchlist dialog through the static showEasyDialog method for the owner's
 * mediator. Any exception is caught and logged with its message, so a failure does not propagate
 * out of the menu action.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.watchlist.dialogs.EasyWatchlistDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowEasyDialogListener implements ActionListener {
    final WatchlistRightClickMenu owner;

    ShowEasyDialogListener(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        try {
            EasyWatchlistDialog.showEasyDialog(owner.watchlistMediator);
        } catch (Exception ex) {
            DFNLogger.error(WatchlistRightClickMenu.class, ex.getMessage(), ex);

        }
    }
}
