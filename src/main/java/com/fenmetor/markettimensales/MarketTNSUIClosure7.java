/*
 * Gson TypeToken subclass that captures the generic type List<ColumnFilter> at runtime, so Gson
 * can convert JSON to and from lists of ColumnFilter.
 */
package com.fenmetor.markettimensales;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MarketTNSUIClosure7 extends TypeToken<List<ColumnFilter>> {
    final MarketTNSUI marketTNSUI;

    MarketTNSUIClosure7(MarketTNSUI marketTNSUI) {
        this.marketTNSUI = marketTNSUI;
    }
}
