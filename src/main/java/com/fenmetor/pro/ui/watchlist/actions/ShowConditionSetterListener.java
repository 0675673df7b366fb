/*
 * Shows the condition setter dialog of the watchlist panel. Any exception, including the one
 * raised when the panel has no condition setter, is logged with its message instead of reaching
 * the event code.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowConditionSetterListener implements ActionListener {
    final WatchlistRightClickMenu owner;

    ShowConditionSetterListener(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        try {
            owner.watchlistMediator.getWatchlistPanel().getConditionSetterUI().showDialog();
        } catch (Exception ex) {
            DFNLogger.error(WatchlistRightClickMenu.class, ex.getMessage(), ex);

        }
    }
}
