/*
 * OHLC listener used as a wait monitor: a thread waiting on this instance is woken by notify()
 * when an update's key occurs within the stored symbol key.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.datastore.Chart.OHLCListener;
import com.fenmetor.pro.shared.DFNLogger;

class OhlcDataWaiter implements OHLCListener {
	private String symbolKey;
	final CustomIndexUI customIndexUI;

	public OhlcDataWaiter(CustomIndexUI ui, String symbolKey) {
		this.customIndexUI = ui;
		this.symbolKey = symbolKey;
		DFNLogger.log(OhlcDataWaiter.class, "Listener created for symbol key " + symbolKey);
	}

	// Wakes the waiting thread once OHLC data for the symbol is updated
	@Override
	public synchronized void dataUpdated(String symbolKey) {

		// Uses contains, not equals, so a partial key match also wakes the waiter.
		if (this.symbolKey.contains(symbolKey)) {
			DFNLogger.log(OhlcDataWaiter.class, "Data Updated for symbol key " + this.symbolKey);
			notify();
		}
	}
}
