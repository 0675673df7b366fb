/*
 * Feed loop for the top ticker in advanced mode, calling feed every 100 ms while the user is
 * real-time authenticated and the top ticker is playing; it ends when advanceTickerActive becomes
 * false.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;

class TickerClosure8 implements Runnable {
	final Ticker ticker;

	TickerClosure8(Ticker ticker) {
		this.ticker = ticker;
	}

	public void run() {
		while (ticker.advanceTickerActive) {
			if ((ProUser.isRealTimeAuthenticated())
					&& (ticker.topTicker.isTickerPlayed())) {
				ticker.topTicker.feed();
			}
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				DFNLogger.error(Ticker.class, "", e);
			}
		}
	}
}
