/*
 * Callback interface notified with a Stock and the watchlist definition when a stock is added to
 * or removed from a watchlist.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

public interface WatchlistListener {
    public void addStock(Stock stock, WatchlistDefinition watchlistDefinition);

    public void removeStock(Stock stock, WatchlistDefinition watchlistDefinition);

}
