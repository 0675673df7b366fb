/*
 * Starts a new CustomizeTableThread for each customize-table action, so the table customizer is
 * built on that thread rather than inside the listener.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomizeTableListener implements ActionListener {

    final WatchlistRightClickMenu owner;

    CustomizeTableListener(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        (new CustomizeTableThread(this)).start();
    }
}
