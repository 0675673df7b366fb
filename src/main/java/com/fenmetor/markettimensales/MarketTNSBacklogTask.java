/*
 * Background job that MarketTNSUIClosure6 starts on its own thread. It asks ContentDataRequests
 * for an exchange's time and sales backlog, passing the last trade sequence that
 * TimeNSalesDataStore holds for that exchange under an empty second key.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;

class MarketTNSBacklogTask implements Runnable {
    final  MarketTNSUIClosure6 owner;
    final  String exchange;

    MarketTNSBacklogTask(MarketTNSUIClosure6 owner, String str) {
        this.owner = owner;
        this.exchange = str;
    }

    @Override
    public void run() {
        ContentDataRequests.getMarketTNSBacklogData(this.exchange, TimeNSalesDataStore.getSharedInstance().getLastTradeSequence(this.exchange, ""));
    }
}
