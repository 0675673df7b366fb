/*
 * Tracks which symbols the simulator wants prices for and which have a live quote request.
 * subscribedSymbols records every symbol passed in, and quotedSymbols records those whose request
 * was sent. Single-symbol calls are synchronized and run inline. The bulk calls start a new thread
 * running SubscribeAllTask or UnsubscribeAllTask over the same shared collections.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class SymbolSubscriber {
	/**
	 * Copy-on-write collections let the bulk tasks iterate on their own threads without this
	 * class's lock while other calls add or remove.
	 */
	static Set<String> subscribedSymbols = new CopyOnWriteArraySet<String>();
	static List<String> quotedSymbols = new CopyOnWriteArrayList<String>();
	private SymbolSubscriber() {

	}

	public static synchronized void subscribeSymbol(String symbol, boolean isTransactionExistsForSymbol) {
		if (symbol == null)
			return;
		subscribedSymbols.add(symbol);
		// A symbol is quoted right away only when a transaction exists for it. Otherwise it is
		// just recorded, and a later subscribeAllAvailableSymbols run quotes it.
		if (isTransactionExistsForSymbol && !quotedSymbols.contains(symbol)) {
			try {

				Stock thisStock = ((StockDataStore) DataStoreContext.get(3)).get(symbol);
				DFNLogger.debug(SymbolSubscriber.class, "Sending quote request for symbol " + symbol);
				RealTimePriceDataContext.sendQuoteRequest(thisStock.getSymbol(), thisStock.getExchange(), thisStock.getContributor(), thisStock.getInstrumentType());
				quotedSymbols.add(symbol);

			} catch (Exception ex) {
				DFNLogger.error(SymbolSubscriber.class, "Exception in subscribeSymbol-", ex);
			}
		}
	}

	public static void subscribeAllAvailableSymbols() {
		Runnable task = new SubscribeAllTask();
		Thread thread = new Thread(task, "PortfolioSimulator - SymbolSubscriber");
		thread.start();
	}

	public static synchronized void unSubscribeSymbol(String symbol) {
		// Symbols still used by a transaction are never unsubscribed. A symbol that was never
		// quoted also stays in subscribedSymbols.
		if (PortfolioManager.getSharedInstance().transactionExistsForSymbol(symbol))
			return;
		if (quotedSymbols.contains(symbol)) {
			Stock thisStock;
			try {
				thisStock = ((StockDataStore) DataStoreContext.get(3)).get(symbol);
				DFNLogger.debug(SymbolSubscriber.class, "Removing quote request for symbol " + symbol);
				RealTimePriceDataContext.removeQuoteRequest(thisStock.getSymbol(), thisStock.getExchange(), thisStock.getContributor(), thisStock.getInstrumentType());
				// Both collections drop the symbol only after the remove request succeeds; on an
				// exception it stays quoted and subscribed.
				quotedSymbols.remove(symbol);
				subscribedSymbols.remove(symbol);
			} catch (Exception e) {
			}
		}
	}

	public static void unSubscribeAllAvailableSymbols() {
		Runnable task = new UnsubscribeAllTask();
		Thread thread = new Thread(task, "PortfolioSimulator - SymbolUnSubscriber");
		thread.start();
	}

}
