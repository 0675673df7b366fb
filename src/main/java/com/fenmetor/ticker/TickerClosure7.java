/*
 * Repaint loop for the bottom ticker in advanced mode. Its frame interval comes from
 * getBottomAnnTickerObject's speed in milliseconds, and it waits a second between checks while the
 * user is not authenticated or the ticker is not playing.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.core.ProUser;

class TickerClosure7 implements Runnable {
	final Ticker ticker;

	TickerClosure7(Ticker ticker) {
		this.ticker = ticker;
	}

	public void run() {
		long lastRepaintTime = 0L;
		while (ticker.advanceTickerActive) {
			if ((ProUser.getSharedInstance().isRealTimeAuthenticated())
					&& (ticker.bottomTicker.isTickerPlayed())) {
				int delay = ticker.tickerObject.getBottomAnnTickerObject()
						.getSpeed()
						* 1000000;
				if (Math.abs(System.nanoTime()) - lastRepaintTime >= delay) {
					lastRepaintTime = Math.abs(System.nanoTime());
					ticker.bottomTicker.repaint();
					ticker.bottomTicker.setPositions();
				}

				// Interrupts during either sleep are swallowed without logging, and the loop
				// carries on.
				try {
					Thread.sleep(0L, 1000);
				} catch (InterruptedException e) {
				}
				continue;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
			}
		}
	}
}
