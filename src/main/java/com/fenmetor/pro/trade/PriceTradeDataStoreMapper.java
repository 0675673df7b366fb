/*
 * Static helper that hands a margin symbol store to the WatchlistStore singleton, so the watchlist
 * side can read trade margin data.
 */
package com.fenmetor.pro.trade;

import com.fenmetor.pro.shared.watchlist.WatchlistStore;

public class PriceTradeDataStoreMapper {

    public static void mapMarginStoreWithWLStore(MarginSymbolStoreInterface marginSymbolStore){
        WatchlistStore.getInstance().setMarginSymbolStore(marginSymbolStore);
    }
}
