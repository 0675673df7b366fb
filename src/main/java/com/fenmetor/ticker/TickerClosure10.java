/*
 * Feed loop for the bottom ticker that runs while advanced mode is active, calling feed every 100
 * ms when the user is real-time authenticated and that ticker is playing.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;

class TickerClosure10 implements Runnable {
	final Ticker ticker;

	TickerClosure10(Ticker ticker) {
		this.ticker = ticker;
	}

	public void run() {
		DFNLogger.log(getClass(),
				"------------------------------------------------------ bottom ticker feed");
		while (ticker.advanceTickerActive) {
			if ((ProUser.isRealTimeAuthenticated())
					&& (ticker.bottomTicker.isTickerPlayed())) {
				int count = 0;

				ticker.bottomTicker.feed();
			}
			// An interrupt is only logged and the loop keeps running; the loop ends only when
			// advanceTickerActive becomes false.
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				DFNLogger.error(Ticker.class, "", e);
			}
		}
	}
}
