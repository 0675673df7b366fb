/*
 * Action listener that closes the owning ticker on any action event it receives.
 */
package com.fenmetor.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TickerClosure2 implements ActionListener {
	final Ticker ticker;

	public void actionPerformed(ActionEvent event) {
		ticker.closeTicker();
	}

	TickerClosure2(Ticker ticker) {
		this.ticker = ticker;
	}
}
