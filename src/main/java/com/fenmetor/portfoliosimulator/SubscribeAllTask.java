/*
 * Runnable that sends a quote request for each subscribed symbol that is not yet quoted, and
 * records each request that is sent in the shared quoted list.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;

final class SubscribeAllTask implements Runnable {
	SubscribeAllTask() {
	}

	@Override
	public void run() {
		// Iterates a snapshot of the shared set, so other calls may change it meanwhile.
		for (String symbol : SymbolSubscriber.subscribedSymbols) {
			// Already quoted symbols are skipped, so running the task again sends no duplicate
			// requests for them.
			if (!SymbolSubscriber.quotedSymbols.contains(symbol)) {
				try {

					Stock thisStock = ((StockDataStore) DataStoreContext.get(3)).get(symbol);
					DFNLogger.debug(SymbolSubscriber.class, "Sending quote request for symbol " + symbol);
					RealTimePriceDataContext.sendQuoteRequest(thisStock.getSymbol(), thisStock.getExchange(), thisStock.getContributor(), thisStock.getInstrumentType());
					// The symbol is added only after the request call returns. A symbol whose
					// lookup or request throws stays unquoted and is tried again on a later run.
					SymbolSubscriber.quotedSymbols.add(symbol);

				} catch (Exception ex) {
					DFNLogger.error(SymbolSubscriber.class, "Exception in subscribeAllAvailableSymbols-", ex);
				}
			}
		}
	}
}
