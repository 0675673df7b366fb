/*
 * Clears every row from the watchlist model after a yes/no confirmation. No question is asked when
 * the model is already empty.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class RemoveAllSymbolsListener implements ActionListener {

    final WatchlistRightClickMenu owner;

    RemoveAllSymbolsListener(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        if (owner.watchlistMediator.getWatchlistModel().getRowCount() > 0) {

            int res = JOptionPane.showConfirmDialog(owner.watchlistMediator.getWatchlistPanel(), Language.getString("WATCHLIST_CONFIRM_SYMBOL_ALL_REMOVAL_MSG_BODY"), Language.getString("WATCHLIST_CONFIRM_SYMBOL_REMOVAL_MSG_TITLE"), JOptionPane.YES_NO_OPTION);

            if ((res == JOptionPane.YES_OPTION) || (res == JOptionPane.OK_OPTION)) {

                // Rows are removed one at a time from index 0, re-reading the count each pass, so
                // the loop ends only once the model reports no rows.
                while (owner.watchlistMediator.getWatchlistModel().getRowCount() > 0) {
                    owner.watchlistMediator.getWatchlistModel().removeRow(owner.watchlistMediator.getWatchlistModel().getRowAt(0));
                }
            }
        }
    }
}
