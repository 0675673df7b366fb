/*
 * Item listener for the exchange combo box that hands each new selection to ExchangeSelectionTask
 * through SwingUtilities.invokeLater. The task therefore reads the combo only after the current
 * event has been dispatched.
 */
package com.fenmetor.markettimensales;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

class MarketTNSUIClosure4 implements ItemListener {
    final MarketTNSUI marketTNSUI;

    MarketTNSUIClosure4(MarketTNSUI marketTNSUI) {
        this.marketTNSUI = marketTNSUI;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Deselection events are ignored.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // The flag is raised before the deferred task runs, even when that task later finds
            // the "SELECT" entry and does nothing.
            this.marketTNSUI.initialRequestSent = true;
            SwingUtilities.invokeLater(new ExchangeSelectionTask(this));
        }
    }
}
