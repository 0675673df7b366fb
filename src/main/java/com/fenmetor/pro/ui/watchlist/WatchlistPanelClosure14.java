/*
 * Action for adding symbols. When a conditional editor exists and its condition store holds at
 * least one condition, the panel shows a warning instead. Otherwise a market chooser dialog is
 * built on the main frame for the watchlist panel and initialized.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.treemarketchooser.MarketChooserDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WatchlistPanelClosure14
implements ActionListener {
    final WatchlistPanel panel;

    WatchlistPanelClosure14(WatchlistPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DFNLogger.log(WatchlistPanel.class, "Set Button Add Symbols");
        if (panel.conditionalWatchlistUI != null && panel.conditionalWatchlistUI.getConditionStore().getSize() > 0) {
            panel.showConditionExistWarning();
        } else {
            MarketChooserDialog chooser = new MarketChooserDialog(UIContext.getFrame(), panel.mediator.getWatchlistPanel());
            chooser.init();
        }
    }
}
