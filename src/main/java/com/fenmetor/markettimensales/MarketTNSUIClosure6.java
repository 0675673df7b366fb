/*
 * Acts on the exchange combo's current selection. When rootActivated is false the watchlist is
 * parked in pendingWatchlist. Otherwise a named background thread runs MarketTNSBacklogTask for
 * the watchlist's exchange, but only if ProUser reports window type 22 as available there. The
 * title is then updated from the combo's watchlist name.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

class MarketTNSUIClosure6 implements Runnable {
    final MarketTNSUI marketTNSUI;

    @Override
    public void run() {
        if (this.marketTNSUI.cmbExchange.getSelectedItem() != null) {
            if (!this.marketTNSUI.cmbExchange.getSelectedItem().getKey().equals("SELECT")) {
                WatchlistDefinition exchangeWatchlist = this.marketTNSUI.cmbExchange.getSelectedWatchList();
                if (exchangeWatchlist != null) {
                    if (!this.marketTNSUI.rootActivated) {
                        this.marketTNSUI.pendingWatchlist = exchangeWatchlist;
                    } else if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchangeWatchlist.getExchange(), 22)) {
                        final String str = exchangeWatchlist.getExchange();
                        // The request runs off the calling thread, and the thread name carries the
                        // exchange so that each backlog fetch can be told apart.
                        new Thread(new MarketTNSBacklogTask(this, str), "Market TnS backlog for-" + str).start();
                    }
                }
                this.marketTNSUI.setTitle(Language.getString("MARKET_TIME_AND_SALES") + ": " + this.marketTNSUI.cmbExchange.getSelectedWatchList().getWatchlistName());
            }
        }
    }

    MarketTNSUIClosure6(MarketTNSUI marketTNSUI) {
        this.marketTNSUI = marketTNSUI;
    }
}
