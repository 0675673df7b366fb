package com.fenmetor.pro.shared.watchlist;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.testsupport.Session;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The market watch (full-market watchlist) of an exchange: its definition and symbols from the
 * exchange's watchlist meta data, as the watchlist menu opens it.
 */
@Timeout(120)
class MarketWatchStoreTest {

    @Test
    void theMarketWatchOfAnExchangeListsThatExchangesSymbols() {
        Session.signInPrice();
        WatchlistDefinition tdwl = WatchlistStore.getInstance().getFullMarketDefinitionForExchange("TDWL");
        Set<String> expected = new HashSet<String>();
        for (String symbol : new String[]{"1010", "1120", "2222", "7010"}) {
            expected.add(SharedMethods.getSymbolKey(symbol, "TDWL", "TDWL"));
        }
        // Compared as sets, as order is not checked. Symbols of other exchanges, such as DIB on
        // DFM, must not appear.
        assertEquals(expected, new HashSet<String>(WatchlistStore.getInstance().getStockList(tdwl, true, null)));
    }
}
