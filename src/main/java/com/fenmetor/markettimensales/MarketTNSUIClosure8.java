/*
 * Captures the same type as MarketTNSUIClosure7, a Gson TypeToken for List<ColumnFilter>, and is
 * built with a MarketTNSUI reference.
 */
package com.fenmetor.markettimensales;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MarketTNSUIClosure8 extends TypeToken<List<ColumnFilter>> {
    final MarketTNSUI marketTNSUI;

    MarketTNSUIClosure8(MarketTNSUI marketTNSUI) {
        this.marketTNSUI = marketTNSUI;
    }
}
