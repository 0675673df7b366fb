/*
 * Turns the top stocks window on only while the tab at index 3 is selected; selecting any other
 * tab turns it off. The event source must be a DfnTabbedPane, or the cast fails.
 */
package com.fenmetor.marketoverview;

import com.fenmetor.pro.ui.shared.DfnTabbedPane;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MarketOverviewClosure2
        implements ChangeListener {
    final MarketOverview overview;

    MarketOverviewClosure2(MarketOverview overview) {
        this.overview = overview;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if (((DfnTabbedPane) event.getSource()).getSelectedIndex() == 3) {
            this.overview.topStockWindow.setActiveOnRoot(true);
        } else {
            this.overview.topStockWindow.setActiveOnRoot(false);
        }
    }
}
