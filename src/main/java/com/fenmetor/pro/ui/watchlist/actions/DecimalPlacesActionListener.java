/*
 * Each instance carries one fixed decimal-place count. When fired, it stores that count in the
 * watchlist model and calls updateUI on the owner's table so the table is refreshed after the
 * change.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DecimalPlacesActionListener implements ActionListener {

    final WatchlistRightClickMenu owner;
    final int decimalPlaces;

    DecimalPlacesActionListener(WatchlistRightClickMenu owner, int decimalPlaces) {
        this.owner = owner;
        this.decimalPlaces = decimalPlaces;
    }

    public void actionPerformed(ActionEvent e) {
        owner.watchlistMediator.getWatchlistModel().setDecimalPlaces(decimalPlaces);
        owner.watchlistTable.updateUI();
    }
}
