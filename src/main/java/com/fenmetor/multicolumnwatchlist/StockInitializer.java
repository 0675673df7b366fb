/*
 * Queues symbol keys and initializes each one's stock on a background thread. add rejects
 * duplicates and starts a worker only when the queue is empty, so one worker drains it at a time.
 * run handles the head of the queue, removes it under the object's lock, and exits once the queue
 * is empty, leaving the next add to start a fresh thread.
 */
package com.fenmetor.multicolumnwatchlist;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.List;
import java.util.Vector;

/**
 * The Class StockInitializer.
 */
public class StockInitializer implements Runnable {
	
	/** The running. */
	private boolean running=false;
	
	/** The symbols. */
	private List<String> symbols=new Vector<String>();
	

	/**
	 * Adds the symbol to the queue, starting the worker thread if the queue was empty.
	 * 
	 * @param symbol
	 *            the symbol
	 * @return true, if successful
	 */
	public synchronized boolean add(String symbol) {
		if (symbols.contains(symbol)) {
			return false;
		}
		// The thread starts before the symbol is appended; if it finds the queue empty, it waits
		// in the outer one-second sleep until the symbol arrives.
		if (symbols.size() == 0) {
			running = true;
			new Thread(this, "Stock Intializer Thread").start();
		}
		return symbols.add(symbol);
	}
	
	/**
	 * Gets the symbols.
	 * 
	 * @return the symbols
	 */
	public List<String> getSymbols() {
		// Returns the live queue rather than a copy, so callers share it with the worker.
		return symbols;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		while (running) {
			while (symbols.size() > 0) {
				try {
					String symbolKey = symbols.get(0);
					DFNLogger.debug(StockInitializer.class,"Initializing  " + symbolKey);
					// 3 selects the stock data store
					StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(3);
					Stock stock = null;
					// If the data store is not yet available, the worker waits two seconds and
					// retries the same head of the queue.
					if(stockDataStore != null){
						stock = stockDataStore.get(symbolKey);
					}else{
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							
						}
						continue;
					}
					// A key with no stock in the store is just dropped from the queue.
					if (stock != null) {
						if (!stock.isInitialized()) {
							// Reuses an already validated search object for the key if one exists,
							// otherwise builds one from the stock's own fields.
							SymbolSearchObject sso = ValidatedSymbolStore.getSharedInstance().getObject(stock.getSymbolKey());
							if(sso == null){
								sso = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
							}
							DFNLogger.debug(StockInitializer.class, "Sending a validation request for " + stock.getSymbolKey());
							ContentDataRequests.sendValidateRequestForSelectedSymbol(sso);
							stockDataStore.initializeStock(sso);
							ValidatedSymbolStore.getSharedInstance().addSymbolToStore(sso);
						} else {
							DFNLogger.debug(StockInitializer.class, "Already initialized - " + stock.getSymbolKey());
						}
					}
					synchronized (this) {
						DFNLogger.debug(StockInitializer.class,"Removing initializing request from the queue for " + symbols.remove(0));
						// Clearing running here, under the same lock as add(), ends this worker at once.
						if (symbols.size() == 0) {
							running = false;
							DFNLogger.log(StockInitializer.class,"StockIntializer - deactivating ");
							return;
						}
					}
				} catch (Exception ex) {
					DFNLogger.error(StockInitializer.class,"[run()]",ex);
				}
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
                    //ignored.
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
                //ignored.
			}
		}
	}


}
