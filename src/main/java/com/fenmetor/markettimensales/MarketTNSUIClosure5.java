/*
 * Requests an exchange's time and sales backlog from ContentDataRequests. When Settings asks for
 * delayed backlog requests and MarketSummeryDataStore reports the market open, it first sleeps
 * 15000 ms (15 seconds), blocking whichever thread runs it.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.Settings;

class MarketTNSUIClosure5 implements Runnable {
    final MarketTNSUI marketTNSUI;
    final String exchange;

    @Override
    public void run() {
        if (Settings.isIsTnsBacklogReqDelayed()) {
            if (MarketSummeryDataStore.getSharedInstance().isMarketOpen(this.exchange)) {
                // An interrupt cuts the wait short and is swallowed, and the request is still
                // sent.
                try {
                    Thread.sleep(15000L);
                } catch (InterruptedException e) {
                }
            }
        }
        ContentDataRequests.getMarketTNSBacklogData(this.exchange);
    }

    MarketTNSUIClosure5(MarketTNSUI marketTNSUI, String str) {
        this.marketTNSUI = marketTNSUI;
        this.exchange = str;
    }
}
