/*
 * Reloads the overview when a new exchange is picked. A selection event queues an
 * ExchangeReloadTask with invokeLater, so the reload runs on the Swing event thread after the
 * current event has been handled.
 */
package com.fenmetor.marketoverview;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

class MarketOverviewClosure5
        implements ItemListener {
    final MarketOverview owner;

    MarketOverviewClosure5(MarketOverview owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // The matching deselect event does not trigger a second reload.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            SwingUtilities.invokeLater(new ExchangeReloadTask(this));
        }
    }
}
