/*
 * Action that opens the conditional-watchlist editor for the panel's current conditional
 * definition. A new editor is built and loaded with the definition's condition store and id only
 * when none exists or the one held is a creation form. Otherwise the existing editor is reused as
 * it is, and in both cases it is then shown.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistsUI;
import com.fenmetor.pro.ui.watchlist.creationwizard.ConditionalWatchlistCreationForm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WatchlistPanelClosure13
implements ActionListener {
    final WatchlistPanel panel;

    WatchlistPanelClosure13(WatchlistPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DFNLogger.log(this.getClass(), "Editing Conditional Watchlist");
        if (panel.conditionalWatchlistUI == null || panel.conditionalWatchlistUI instanceof ConditionalWatchlistCreationForm) {
            panel.conditionalWatchlistUI = new ConditionalWatchlistsUI(panel.mediator.getWatchlistPanel(), true);
            panel.conditionalWatchlistUI.setConditionalData(panel.conditionalDefinition.getConditionStore(), panel.conditionalDefinition.getConditionalWatchlistId());
        }
        panel.conditionalWatchlistUI.showDialog();
    }
}
