package com.fenmetor.customindex;

import com.fenmetor.pro.core.StockUpdateListener;
import com.fenmetor.pro.datastore.Stock;

/**
 * Monitor that a thread waits on until a nonzero trade price arrives for one symbol.
 */
class StockPriceWaiter implements StockUpdateListener {
	private String symbolKey;
	final CustomIndexUI customIndexUI;

	public StockPriceWaiter(CustomIndexUI ui, String symbolKey) {
		this.customIndexUI = ui;
		this.symbolKey = symbolKey;
	}

	// Wakes the waiting thread once a trade price arrives for the symbol
	@Override
	public synchronized void update(Stock stockObj) {

		// notify needs this monitor, which synchronized provides; a zero price means no trade yet.
		if ((stockObj.getDoubleValue("TRADE_PRICE") != 0.0D) && (stockObj.getSymbolKey().equals(this.symbolKey)))
			notify();
	}
}
