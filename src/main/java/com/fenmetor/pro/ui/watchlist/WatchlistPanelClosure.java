/*
 * Handles the choice of a watchlist from a selection dialog by making it the panel's only selected
 * watchlist. If the tree table already holds rows, a centred confirmation dialog is shown;
 * otherwise opening proceeds at once with mode 1.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.shared.watchlistselectiondialog.WatchlistSelectionListener;
import com.fenmetor.pro.ui.watchlist.dialogs.OpeningConfirmDialog;

import java.util.ArrayList;

class WatchlistPanelClosure
implements WatchlistSelectionListener {
    final WatchlistPanel panel;

    WatchlistPanelClosure(WatchlistPanel panel) {
        this.panel = panel;
    }

    @Override
    public void watchlistSelected(WatchlistDefinition definition) {
        // A fresh list replaces any earlier selection, so only this definition is pending.
        panel.selectedWatchlists = new ArrayList<>();
        panel.selectedWatchlists.add(definition);
        if (panel.treeTable.getModel().getRowCount() > 0) {
            // rows already present: ask before replacing them
            OpeningConfirmDialog okButton = new OpeningConfirmDialog(panel);
            SharedMethods.placeInCenter(okButton, panel.getScreenId());
            okButton.setVisible(true);
        } else {
            panel.proceedOpening(1);
        }
    }
}
