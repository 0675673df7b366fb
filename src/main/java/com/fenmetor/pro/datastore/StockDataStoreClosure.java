/*
 * Deferred task that, when run, fetches the validated symbol object for the key and hands it to
 * the store; the lookup happens at run time, not at construction.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.symbolsearch.SymbolSearchObject;

class StockDataStoreClosure implements Runnable {

    final String symbolKey;
    final StockDataStore store;

    StockDataStoreClosure(StockDataStore store, String symbolKey) {
        this.store=store;
        this.symbolKey = symbolKey;
    }

	@Override
	public void run() {
        SymbolSearchObject object = ValidatedSymbolStore.getSharedInstance().getObject(symbolKey);
        this.store.addValidatedDataToStock(symbolKey, object);
	}
}
