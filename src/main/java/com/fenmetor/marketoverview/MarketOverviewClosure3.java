/*
 * Any action event opens the overview's print preview; the event's source and command are not
 * used.
 */
package com.fenmetor.marketoverview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarketOverviewClosure3
        implements ActionListener {
    final MarketOverview overview;

    MarketOverviewClosure3(MarketOverview overview) {
        this.overview = overview;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.overview.printPreview();
    }
}
