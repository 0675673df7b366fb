/*
 * Loads the stocks for one exchange key into the performance map. "CUSTOM" uses the UI's symbols
 * array; any other key uses the exchange's full-market or preferred watchlist definition. With no
 * definition or no stocks, it shows the tree map's overlay and stops. Otherwise it passes the list
 * to watchlistSelected, applies grouping, retries colouring and the legend while data arrives, and
 * finally refreshes the table and the legend.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

class PerformanceMapUIClosure3 implements Runnable {
	final String exchange;

	private final PerformanceMapUI ui;

	PerformanceMapUIClosure3(PerformanceMapUI ui, String exchange) {
		this.ui = ui;
		this.exchange = exchange;
	}

	@Override
	public void run() {

		// Shown at the start, and hidden here only on the two early-return paths.
		ProgressPane.getSharedInstanceForScreen(ui.getScreenId()).showProgressBar();

		List exchangeStockList = new ArrayList();
		
		if ("CUSTOM".equals(exchange)) {
			// Arrays.asList wraps the array as a fixed-size list.
			exchangeStockList = Arrays.asList(ui.symbols);
		} else {

			WatchlistDefinition def = WatchlistStore.getInstance().getFullMarketORPrefDEFMarketDefinitionForExchange(exchange);

			// With no definition, updates are turned off, the legend is hidden and the overlay is
			// shown.
			if (def == null) {
				ui.pmTreeMap.setUpdatable(false);
				ui.legendPanel.setVisible(false);
				ui.treeMapPanel.add(ui.pmTreeMap.getOverlayable());
				ui.pmTreeMap.getOverlayable().setOverlayVisible(true);
				ProgressPane.getSharedInstanceForScreen(ui.getScreenId()).hide();
				return;
			}

			try {
				// On an exception the list stays the empty ArrayList, so the empty check below
				// shows the overlay.
				exchangeStockList = WatchlistStore.getInstance().getStockList(def, true, null);

			} catch (Exception io) {
				DFNLogger.error(PerformanceMapUI.class, "", io);
			}
		}

		if (exchangeStockList.isEmpty()) {
			ui.legendPanel.setVisible(false);
			ui.treeMapPanel.add(ui.pmTreeMap.getOverlayable());
			ui.pmTreeMap.getOverlayable().setOverlayVisible(true);
			ProgressPane.getSharedInstanceForScreen(ui.getScreenId()).hide();
			return;
		}

		ui.treeMapPanel.add(ui.pmTreeMap.getOverlayable());

		Hashtable<String, List<String>> exchangeStockListTable = new Hashtable<String, List<String>>(1);
		// Keyed by the combo box's key as read now, not by the exchange field.
		exchangeStockListTable.put(ui.cmbExchange.getSelectedItem().getKey(), exchangeStockList);

		ui.watchlistSelected(exchangeStockListTable, "", "", null);
		ui.pmTreeMap.setGroupByName((String) this.ui.groupByComboBox.getSelectedItem());

		int count = 0;
		double isDataAvailable = 0;

		// retry colouring a few times while data arrives
		while (++count < 5) {

			isDataAvailable = ui.pmTreeMap.setColorByName((String) this.ui.colorComboBox.getSelectedItem());
			ui.setLegendPanel(ui.colorComboBox.getSelectedItem().toString(), isDataAvailable);

			try {
				Thread.sleep(2000);
			} catch (InterruptedException ee) {
				DFNLogger.error(PerformanceMapUI.class, "", ee);
			}
		}

		// A zero after the last try hides the tree map and shows the overlay. ColorChangeTask can
		// reveal the map later.
		if (isDataAvailable == 0) {
			ui.pmTreeMap.getTreeMap().setVisible(false);
			ui.pmTreeMap.getOverlayable().setOverlayVisible(true);
		}

		ui.pmTreeMap.updateTable();
		ui.legendPanel.repaint();
	}
}
