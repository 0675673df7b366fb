/*
 * Repaint loop for the middle ticker in advanced mode. It paces repaint and setPositions by the
 * middle ticker's speed in milliseconds and checks again every second while the user is not
 * authenticated or the ticker is not playing.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.core.ProUser;

class TickerClosure6 implements Runnable {
	final Ticker ticker;

	TickerClosure6(Ticker ticker) {
		this.ticker = ticker;
	}

	public void run() {
		long lastRepaintTime = 0L;
		while (ticker.advanceTickerActive) {
			if ((ProUser.getSharedInstance().isRealTimeAuthenticated())
					&& (ticker.middleTicker.isTickerPlayed())) {
				int delay = ticker.tickerObject.getMiddleTickerObject()
						.getSpeed()
						* 1000000;
				if (Math.abs(System.nanoTime()) - lastRepaintTime >= delay) {
					// The timestamp is taken before repainting, so time spent in repaint and
					// setPositions counts toward the next interval.
					lastRepaintTime = Math.abs(System.nanoTime());
					ticker.middleTicker.repaint();
					ticker.middleTicker.setPositions();
				}

				try {
					Thread.sleep(0L, 1000);
				} catch (InterruptedException e) {
				}
				// Returning straight to the loop test avoids the one-second idle sleep while the
				// ticker is playing.
				continue;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
			}
		}
	}
}
