/*
 * Click handler that removes one symbol row from the ticker settings dialog: it drops the row
 * panel from the dialog's symbol search panel, refreshes that panel, then removes the row's key
 * from the dialog's symbol set.
 */
package com.fenmetor.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class TickerSettingsDialogClosure implements ActionListener {

	private final JPanel ssPanel;
	private final String stockKey;
	private final TickerSettingsDialog dialog;
	
	TickerSettingsDialogClosure(TickerSettingsDialog dialog, JPanel ssPanel,
			String stockKey) {
		this.dialog = dialog;
		this.ssPanel = ssPanel;
		this.stockKey = stockKey;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Panel and set are both updated so the displayed rows and the tracked keys stay in step.
		dialog.symbolSearchObjectPanel.remove(ssPanel);
		dialog.symbolSearchObjectPanel.updateUI();
		dialog.symbolSearchSymbolSet.remove(this.stockKey);
	}
}
