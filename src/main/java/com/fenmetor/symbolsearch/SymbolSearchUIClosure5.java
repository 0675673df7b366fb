/*
 * Runnable that fetches the mutual-fund data object for one search result, keyed by country code,
 * exchange and symbol, and then has the shared store feed data for it.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.MutualFundDataStore;

class SymbolSearchUIClosure5
        implements Runnable
{

    @Override
    public void run()
    {
        DataObject o = MutualFundDataStore.getSharedInstance().get(symbolObject.getCountryCode(), symbolObject.getExchange(), symbolObject.getSymbol());
        MutualFundDataStore.getSharedInstance().feedDataForStockObject(o);
    }

	final SymbolSearchObject symbolObject;
	final SymbolSearchUI owner;

	SymbolSearchUIClosure5(SymbolSearchUI s, SymbolSearchObject o) {
		owner = s;
		symbolObject = o;
	}
}
