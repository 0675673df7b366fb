/*
 * Rebuilds the performance map from a given list of Stock objects. It removes the earlier request
 * if any symbols are tracked, then appends each stock to the UI's nested exchange, contributor and
 * instrument-type symbol table and wraps it in PMData. Afterwards it sends the new request, swaps
 * the tree map's data and panel contents, reapplies the current grouping and hides the progress
 * pane.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.ProgressPane;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class PerformanceMapUIClosure14 implements Runnable {
	/**
	 * Elements are cast to Stock. Unlike the watchlist loader, no watchlist label is set on the
	 * PMData.
	 */
	final List newStockList;

	private final PerformanceMapUI ui;

	PerformanceMapUIClosure14(PerformanceMapUI ui, List list) {
		this.ui = ui;
		newStockList = list;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		// The symbol field is made editable before the rebuild starts.
		ui.symbolTextField.setEditable(true);

		if (!ui.exchangeContributorInstrumentSymbolList.isEmpty()) {
			ui.removePreviousRequest();
		}

		Vector vector = new Vector();

		for (Iterator iterator = newStockList.iterator(); iterator.hasNext();) {
			Stock stock = (Stock) iterator.next();

			// Same nesting as the watchlist loader. A symbol is comma-appended when its exchange,
			// contributor and type already have an entry; otherwise new inner tables are created
			// as needed.
			if (ui.exchangeContributorInstrumentSymbolList.containsKey(stock.getExchange())) {
				Hashtable hashtable1 = (Hashtable) ui.exchangeContributorInstrumentSymbolList
						.get(stock.getExchange());

				if (hashtable1.containsKey(stock.getContributor())) {
					Hashtable hashtable2 = (Hashtable) hashtable1.get(stock.getContributor());

					if (hashtable2.containsKey(stock.getInstrumentType())) {
						hashtable2.put(Integer.valueOf(stock.getInstrumentType()),
								((String) hashtable2.get(Integer.valueOf(stock.getInstrumentType()))) + ","
										+ stock.getSymbol());

					} else {
						hashtable2.put(Integer.valueOf(stock.getInstrumentType()), stock.getSymbol());
					}
				} else {
					Hashtable hashtable3 = new Hashtable();
					hashtable3.put(Integer.valueOf(stock.getInstrumentType()), stock.getSymbol());
					hashtable1.put(stock.getContributor(), hashtable3);
				}
			} else {
				Hashtable hashtable4 = new Hashtable();
				hashtable4.put(Integer.valueOf(stock.getInstrumentType()), stock.getSymbol());
				Hashtable hashtable5 = new Hashtable();
				hashtable5.put(stock.getContributor(), hashtable4);
				ui.exchangeContributorInstrumentSymbolList.put(stock.getExchange(), hashtable5);
			}

			PMData pmdata = new PMData();
			pmdata.setStock(ui.stockDataStore.get(stock.getExchange(), stock.getContributor(), stock.getSymbol()));
			vector.add(pmdata);
		}

		// Sent only after every stock has been added to the table.
		ui.sendRequest();
		// The panel is emptied before the new data is set and the overlayable is re-added, so it
		// holds just one map view.
		ui.treeMapPanel.removeAll();
		ui.pmTreeMap.setPMDataVector(vector);
		ui.treeMapPanel.add(ui.pmTreeMap.getOverlayable());
		ui.pmTreeMap.getOverlayable().repaint();
		// Grouping is reapplied from the combo box because the data vector was replaced.
		ui.pmTreeMap.setGroupByName((String) ui.groupByComboBox.getSelectedItem());
		ProgressPane.getSharedInstanceForScreen(ui.getScreenId()).hide();
	}
}
