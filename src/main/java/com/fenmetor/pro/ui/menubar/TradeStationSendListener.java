/*
 * Opens the trade station module on this screen. It then swaps the menu back so the connect item
 * is shown in place of the send item.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradeStationSendListener implements ActionListener{
	
	final TopMenuBar menuBar;

	TradeStationSendListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ModuleLauncher.openNewModule("ID_TRADESTATION", menuBar.screenId);
		menuBar.tradeStationConnectItem.setVisible(true);
		menuBar.tradeStationSendItem.setVisible(false);
	}
}
