/*
 * Acts on the exchange chosen in MarketTNSUI's combo box, running later on the event thread after
 * MarketTNSUIClosure4 posts it. It either sends the request for the selected watchlist or, when
 * rootActivated is false, parks the watchlist in pendingWatchlist for later. The window title then
 * shows the watchlist name.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

class ExchangeSelectionTask implements Runnable {
    final  MarketTNSUIClosure4 listener;



    ExchangeSelectionTask(MarketTNSUIClosure4 listener) {
        this.listener = listener;

    }

    @Override
    public void run() {
        // Nothing happens when the combo has no selection or when the placeholder entry keyed
        // "SELECT" is chosen.
        if (this.listener.marketTNSUI.cmbExchange.getSelectedItem() != null && !this.listener.marketTNSUI.cmbExchange.getSelectedItem().getKey().equals("SELECT")) {
            WatchlistDefinition exchangeWatchlist = this.listener.marketTNSUI.cmbExchange.getSelectedWatchList();
            if (exchangeWatchlist != null) {
                if (!this.listener.marketTNSUI.rootActivated) {
                    this.listener.marketTNSUI.pendingWatchlist = exchangeWatchlist;
                } else {


                    this.listener.marketTNSUI.sendRequest(exchangeWatchlist);


                }
                // The title is set only when a watchlist is associated with the selected entry.
                this.listener.marketTNSUI.setTitle(Language.getString("MARKET_TIME_AND_SALES") + ": " + exchangeWatchlist.getWatchlistName());
            }
        }
    }
}
