/*
 * Handles the add-symbol menu action on the watchlist. If the panel has a condition setter holding
 * at least one condition, it only shows the condition warning; otherwise it opens a market chooser
 * dialog bound to that panel.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.treemarketchooser.MarketChooserDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSymbolActionListener implements ActionListener {

    final WatchlistRightClickMenu owner;

    AddSymbolActionListener(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        // Both parts must hold for the warning. A missing condition setter, or one whose store is
        // empty, falls through to the chooser.
        if (owner.watchlistMediator.getWatchlistPanel().getConditionSetterUI() != null &&
                owner.watchlistMediator.getWatchlistPanel().getConditionSetterUI().getConditionStore().getSize() > 0) {

            owner.watchlistMediator.getWatchlistPanel().showConditionExistWarning();

        } else {
            new MarketChooserDialog(UIContext.getFrame(), owner.watchlistMediator.getWatchlistPanel()).init();
        }
    }
}
