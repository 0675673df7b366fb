/*
 * Runnable that removes the quote request of each quoted symbol and then empties the quoted list,
 * leaving subscribedSymbols as it is.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;

final class UnsubscribeAllTask implements Runnable {
	UnsubscribeAllTask() {
	}

	@Override
	public void run() {
		for (String symbol : SymbolSubscriber.quotedSymbols) {
			try {
				Stock thisStock = ((StockDataStore) DataStoreContext.get(3)).get(symbol);
				DFNLogger.debug(SymbolSubscriber.class, "Removing quote request for symbol " + symbol);
				RealTimePriceDataContext.removeQuoteRequest(thisStock.getSymbol(), thisStock.getExchange(), thisStock.getContributor(), thisStock.getInstrumentType());
			} catch (Exception ex) {
			}
		}
		// The list is cleared even for symbols whose removal threw, so those count as unquoted and
		// a later subscribe sends a fresh request.
		SymbolSubscriber.quotedSymbols.clear();
	}
}
