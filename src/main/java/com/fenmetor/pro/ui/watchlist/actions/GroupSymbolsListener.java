/*
 * Defers the grouping work to a GroupSymbolsTask through SwingUtilities.invokeLater, so the task
 * runs on the Swing event dispatch thread after the current event finishes.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class GroupSymbolsListener implements ActionListener {

    final WatchlistRightClickMenu owner;

    GroupSymbolsListener(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new GroupSymbolsTask(this));
    }
}
