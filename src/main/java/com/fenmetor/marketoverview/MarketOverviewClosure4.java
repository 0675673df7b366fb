/*
 * Stores the period combo's selected index in the overview before asking it to redraw the chart
 * for that period, so both use the same value.
 */
package com.fenmetor.marketoverview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarketOverviewClosure4
        implements ActionListener {
    final MarketOverview overview;

    MarketOverviewClosure4(MarketOverview overview) {
        this.overview = overview;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.overview.selectedPeriod = this.overview.periodCombo.getSelectedIndex();
        this.overview.updateChartPeriod(this.overview.selectedPeriod);
    }
}
