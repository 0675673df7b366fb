package com.fenmetor.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Keeps the dialog's selected exchanges in step with one exchange check box.
 */
class TickerSettingsDialog$AnnExchangeCheckBoxActionListener implements
		ActionListener {
	private JCheckBox chkBox;
	private String exchange;
	final TickerSettingsDialog dialog;

	TickerSettingsDialog$AnnExchangeCheckBoxActionListener(
			TickerSettingsDialog dialog, JCheckBox chkBox, String exchange) {
		this.dialog = dialog;
		this.chkBox = chkBox;
		this.exchange = exchange;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Selecting adds the exchange with no duplicate check, so repeated events may list it
		// twice if the set allows it.
		if (chkBox.isSelected()) {
			dialog.selectedExchanges.add(exchange);
		} else if (dialog.selectedExchanges.contains(exchange)) {
			dialog.selectedExchanges.remove(exchange);
		}
	}
}
