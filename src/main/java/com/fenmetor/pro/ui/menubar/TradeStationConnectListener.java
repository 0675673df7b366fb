/*
 * Opens the trade station module on this screen. It then swaps the menu so the send item is shown
 * in place of the connect item.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradeStationConnectListener implements ActionListener{
	
	final TopMenuBar menuBar;

	TradeStationConnectListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ModuleLauncher.openNewModule("ID_TRADESTATION", menuBar.screenId);
		menuBar.tradeStationConnectItem.setVisible(false);
		menuBar.tradeStationSendItem.setVisible(true);
	}
}
