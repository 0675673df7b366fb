/*
 * Sets the watchlist's display currency from the action command of the chosen menu item, then
 * pushes the model's resulting currency to the panel's currency label.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.ui.watchlist.WatchlistMediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WatchListFeatureComponentClosure7 implements ActionListener {
    final WatchlistMediator mediator;
    final WatchListFeatureComponent featureComponent;

    WatchListFeatureComponentClosure7(final WatchListFeatureComponent featureComponent, final WatchlistMediator mediator) {
        this.featureComponent = featureComponent;
        this.mediator = mediator;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (e.getActionCommand() == "WATCHLIST_CURRENCY_DEFAULT") {
            // Set currency to null if default.
            this.mediator.getWatchlistModel().setCurrency(null);
        } else {
            // Every other command is passed straight to the model as the currency value.
            this.mediator.getWatchlistModel().setCurrency(e.getActionCommand());
        }
        // The label is read back from the model rather than taken from the command, so it shows
        // whatever the model holds after the set.
        this.mediator.getWatchlistPanel().setCurrencyLabel(this.mediator.getWatchlistModel().getCurrency());
    }
}
