/*
 * BorderLayout panel for one ticker slot that builds its settings dialog on first request and
 * reuses that same dialog afterwards.
 */
package com.fenmetor.ticker;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class TickerPanel extends JPanel{

	private int index;
	private Ticker ticker;
	private TickerSettingsDialog settingsDialog;
	public TickerPanel(int index, Ticker ticker) {
		this.index = index;
		this.ticker = ticker;
		setLayout(new BorderLayout());
	}
	
	public TickerSettingsDialog getSettingsDialog() {
		if(settingsDialog == null) {
			String type = TickerConstants.TICKER_TYPE_ADVANCE;
			// Index -1 selects the classic settings type; any other index keeps the advanced type.
			if(index == -1) {
				type = TickerConstants.TICKER_TYPE_CLASSIC;
			}
			settingsDialog = new TickerSettingsDialog(index, ticker, type);
		}
		return settingsDialog;
	}
	
}
