/*
 * When run, requests price history for one symbol, fixed at construction, through MarketOverview's
 * static requestHistoryPrice.
 */
package com.fenmetor.marketoverview;

class MarketOverviewClosure6
        implements Runnable {
    final String symbol;
    final MarketOverview overview;

    MarketOverviewClosure6(MarketOverview overview, String symbol) {
        this.overview = overview;
        this.symbol = symbol;
    }

    @Override
    public void run() {
        MarketOverview.requestHistoryPrice(this.overview, this.symbol);
    }
}
