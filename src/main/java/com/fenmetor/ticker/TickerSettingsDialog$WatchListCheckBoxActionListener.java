package com.fenmetor.ticker;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * Syncs one watchlist check box with the dialog's predefined or user watchlist selection.
 */
class TickerSettingsDialog$WatchListCheckBoxActionListener implements
		ActionListener {
	private JCheckBox chkBox;
	private WatchlistDefinition wlName;
	private boolean isPreDefined;
	final TickerSettingsDialog dialog;

	TickerSettingsDialog$WatchListCheckBoxActionListener(
			TickerSettingsDialog dialog, JCheckBox chkBox,
			WatchlistDefinition wlName, boolean isPreDefined) {
		this.dialog = dialog;
		this.chkBox = chkBox;
		this.wlName = wlName;
		this.isPreDefined = isPreDefined;
	}

	public void setWlName(WatchlistDefinition wlName) {
		this.wlName = wlName;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Predefined lists go to the exchange selection, others to the user selection.
		List list;
		if (isPreDefined)
			list = dialog.selectedExchangeWLNames;
		else
			list = dialog.selectedWLNames;
		if (chkBox.isSelected()) {
			// The entry with name DEFAULT and id -1 is never added to the list; selecting it only
			// sets play-default on a symbol ticker.
			if (!list.contains(wlName)
					&& (!wlName.getWatchlistName().equals("DEFAULT")
							|| !wlName.getWatchlistId().equals("-1"))) {
				list.add(wlName);
			} else if (wlName.getWatchlistName().equals("DEFAULT")
					&& wlName.getWatchlistId().equals("-1")
					&& (dialog.tickerComponent instanceof SymbolTicker)) {
				((SymbolTicker) dialog.tickerComponent).setPlayDefault(true);
			}
		} else if (list.contains(wlName)) {
			// Unchecking a listed entry removes it; otherwise the DEFAULT/-1 entry clears
			// play-default.
			list.remove(wlName);
		} else if ((wlName.getWatchlistName().equals("DEFAULT"))
				&& (wlName.getWatchlistId().equals("-1"))) {
			if ((dialog.tickerComponent instanceof SymbolTicker)) {
				((SymbolTicker) dialog.tickerComponent).setPlayDefault(false);
			}
		}
	}
}
