/*
 * Repaint loop for the classic ticker that runs while advanced mode is off; it idles in 100 ms
 * sleeps unless the user is real-time authenticated and the classic ticker is playing.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;

class TickerClosure3 implements Runnable {
	final Ticker ticker;

	TickerClosure3(Ticker ticker) {
		this.ticker = ticker;
	}

	public void run() {
		long lastRepaintTime = 0L;

		while (!ticker.advanceTickerActive) {
			if (!ProUser.getSharedInstance().isRealTimeAuthenticated()
					|| !ticker.classicTicker.isTickerPlayed()) {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					DFNLogger
							.error(
									Ticker.class,
									"startClassicTickerThread Thread.sleep(100)",
									e);
					Thread.currentThread().interrupt();
				}
			} else {
				// Speed is treated as milliseconds and converted to nanoseconds; for example,
				// speed 20 gives 20,000,000 ns, so repaints come at least 20 ms apart.
				int delay = ticker.tickerObject.getClassicTickerObject()
						.getSpeed()
						* 1000000;
				if (Math.abs(System.nanoTime()) - lastRepaintTime >= delay) {
					ticker.classicTicker.repaint();
					lastRepaintTime = Math.abs(System.nanoTime());
				}
				try {
					// A one-microsecond sleep keeps the wait between repaint checks from spinning
					// without pause.
					Thread.sleep(0L, 1000);
				} catch (InterruptedException e) {
					DFNLogger
							.error(
									Ticker.class,
									"startClassicTickerThread  Thread.sleep(0,1000)",
									e);
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}
