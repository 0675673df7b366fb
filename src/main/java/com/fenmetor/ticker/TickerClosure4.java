/*
 * Feed loop for the classic ticker while advanced mode is off, calling feed every 100 ms when the
 * user is real-time authenticated and the classic ticker is playing.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;

class TickerClosure4 implements Runnable {
	final Ticker ticker;

	TickerClosure4(Ticker ticker) {
		this.ticker = ticker;
	}

	public void run() {
		while (!ticker.advanceTickerActive) {
			if ((ProUser.getSharedInstance().isRealTimeAuthenticated())
					&& (ticker.classicTicker.isTickerPlayed())) {
				ticker.classicTicker.feed();
			}
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				DFNLogger.error(Ticker.class, "", e);
			}
		}
	}
}
