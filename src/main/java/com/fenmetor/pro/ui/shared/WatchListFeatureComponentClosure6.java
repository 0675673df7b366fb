/*
 * Applies a chosen decimal-places setting to a watchlist. The listener holds the mediator, the
 * panel and the menu entry's index, stores that index as the model's decimal places on action, and
 * then refreshes the tree table.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WatchListFeatureComponentClosure6 implements ActionListener {
    final WatchlistMediator mediator;
    final int index;
    final WatchlistPanel watchlistPanel;
    final WatchListFeatureComponent featureComponent;

    WatchListFeatureComponentClosure6(final WatchListFeatureComponent featureComponent, final WatchlistMediator mediator, final int index, final WatchlistPanel parentPlugin) {
        this.featureComponent = featureComponent;
        this.mediator = mediator;
        this.index = index;
        this.watchlistPanel = parentPlugin;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.mediator.getWatchlistModel().setDecimalPlaces(this.index);
        // updateUI reinstalls the table's look-and-feel delegate, so the cells are repainted with
        // the new precision.
        this.watchlistPanel.getTreeTable().updateUI();
    }
}
