/*
 * Repaint loop for the top ticker in advanced mode. While the user is authenticated and the ticker
 * is playing, it repaints and recomputes positions once per speed interval; otherwise it checks
 * again every second.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.core.ProUser;

class TickerClosure5 implements Runnable {
	final Ticker ticker;

	TickerClosure5(Ticker ticker) {
		this.ticker = ticker;
	}

	public void run() {
		long lastRepaintTime = 0L;
		while (ticker.advanceTickerActive) {
			if ((ProUser.getSharedInstance().isRealTimeAuthenticated())
					&& (ticker.topTicker.isTickerPlayed())) {
				// Speed 15, for example, becomes 15,000,000 ns, a minimum gap of 15 ms between
				// frames.
				int delay = ticker.tickerObject.getTopTickerObject()
						.getSpeed()
						* 1000000;
				if (Math.abs(System.nanoTime()) - lastRepaintTime >= delay) {
					lastRepaintTime = Math.abs(System.nanoTime());
					ticker.topTicker.repaint();
					ticker.topTicker.setPositions();
				}

				try {
					Thread.sleep(0L, 1000);
				} catch (InterruptedException e) {
				}
				// Skips the one-second idle sleep, so the check repeats after about a microsecond.
				continue;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
			}
		}
	}
}
