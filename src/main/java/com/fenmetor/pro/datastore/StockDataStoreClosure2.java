/*
 * Deferred task that looks up the mutual fund data for the stock by country code, exchange and
 * symbol and feeds it back through the mutual fund store.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.DFNLogger;

class StockDataStoreClosure2 implements Runnable {
	
	final Stock stock;
    final StockDataStore store;

	StockDataStoreClosure2(StockDataStore store, Stock stock) {
        this.store=store;
		this.stock = stock;
	}

	@Override
	public void run() {
		try {
			DataObject obj = MutualFundDataStore
					.getSharedInstance().get(
							this.stock.getStringValue("COUNTRY_CODE"),
							this.stock.getExchange(), this.stock.getSymbol());
			MutualFundDataStore.getSharedInstance()
					.feedDataForStockObject(obj);
		} catch (Exception e) {
			DFNLogger.error(StockDataStore.class,
					"Exception in mutual fund data feed", e);
		}
	}
}
