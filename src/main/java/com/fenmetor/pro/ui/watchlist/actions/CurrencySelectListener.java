/*
 * Applies the currency picked in the menu to the watchlist model, then refreshes the panel's
 * currency label from the model.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurrencySelectListener implements ActionListener {

    final WatchlistRightClickMenu owner;

    CurrencySelectListener(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The default command is stored as null in the model. Any other command text is stored as
        // the currency itself, and the label below shows whatever the model then holds.
        if (e.getActionCommand() == "WATCHLIST_CURRENCY_DEFAULT") {
            owner.watchlistMediator.getWatchlistModel().setCurrency(null);
        } else {
            owner.watchlistMediator.getWatchlistModel().setCurrency(e.getActionCommand());
        }

        owner.watchlistMediator.getWatchlistPanel().setCurrencyLabel(owner.watchlistMediator.getWatchlistModel().getCurrency());
    }
}
