/*
 * Reloads the announcement window for whichever exchange the overview has selected when the task
 * runs, logging any exception instead of letting it escape.
 */
package com.fenmetor.marketoverview;

import com.fenmetor.pro.shared.DFNLogger;

class MarketOverviewClosure
        implements Runnable {
    final MarketOverview overview;

    MarketOverviewClosure(MarketOverview overview) {
        this.overview = overview;
    }

    @Override
    public void run() {
        try {
            this.overview.announcementWindow.reload(this.overview.getSelectedExchange());
        } catch (Exception e) {
            DFNLogger.error(MarketOverview.class, "", e);
        }
    }
}
