/*
 * Loads one or more watchlists into the performance map. For every stock in each list, it appends
 * the symbol to the UI's nested table (exchange, then contributor, then instrument type, then
 * symbols) and builds a PMData tagged with the watchlist label. Once all lists are read, it sends
 * the request, hands the collected entries to the tree map and refreshes the group-by choices. It
 * then sets the title and the font settings button and hides the progress pane. Entries are added
 * to whatever the table already holds; nothing here clears it.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class PerformanceMapUIClosure13 implements Runnable {
	/**
	 * Elements are cast to WatchlistDefinition. The list's size decides both the forced grouping
	 * and the title.
	 */
	final List watchlistDefinitions;
	/**
	 * Passed unchanged to WatchlistStore.getStockList for every list.
	 */
	final boolean predefined;

	private final PerformanceMapUI ui;

	PerformanceMapUIClosure13(PerformanceMapUI ui, List list, boolean predefined) {
		this.ui = ui;
		watchlistDefinitions = list;
		this.predefined = predefined;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {

		Vector pmdataVector = new Vector();
		WatchlistDefinition watchlistDefinition;

		for (Iterator watchlistDefinitionIterator = watchlistDefinitions.iterator(); watchlistDefinitionIterator.hasNext();) {

			watchlistDefinition = (WatchlistDefinition) watchlistDefinitionIterator.next();

			// With more than one list, grouping is forced to the watchlist so each list forms its
			// own group. The check repeats on every pass but always sets the same value.
			if (watchlistDefinitions.size() > 1) {
				ui.groupByComboBox.setSelectedItem(Language.getString("PM_WATCHLIST"));
				ui.pmTreeMap.setGroupByName(Language.getString("PM_WATCHLIST"));
			}

			DFNLogger
					.log(PerformanceMapUI.class, "Adding symbols from Watchlist : " + watchlistDefinition.getExchange()
							+ "," + watchlistDefinition.getWatchlistName());

			List instrumentTypeIdList;
			Iterator stockListIterator;
			Stock stock;

			// Rebuilt for each watchlist, although it is always read from the same asset class.
			instrumentTypeIdList = new ArrayList();

			// collect the instrument type ids of asset class 1
			for (Iterator instrumentTypeIterator = AssetClassStore.getInstance().getAssetClassById(1)
					.getInstrumentTypes().iterator(); instrumentTypeIterator
					.hasNext(); instrumentTypeIdList.add(Integer.valueOf(((InstrumentType) instrumentTypeIterator
					.next()).getInstrumentTypeId()))) {
			}

			// getStockList receives the instrument type ids gathered above. It yields symbol
			// strings, which StockDataStore resolves into Stock objects below.
			stockListIterator = WatchlistStore.getInstance()
					.getStockList(watchlistDefinition, predefined, instrumentTypeIdList).iterator();

			Hashtable contributorInstrumentSymbolList;
			Hashtable instrumentSymbolList;
			String symbol;

			// Runs until the iterator is exhausted. Each symbol adds one PMData and one table
			// entry.
			do {
				if (!stockListIterator.hasNext())
					break;

				symbol = (String) stockListIterator.next();
				stock = StockDataStore.getSharedInstance().get(symbol);

				// Table shape is exchange, then contributor, then Integer instrument type, then
				// comma-joined symbols. Example: stocks A and B with the same exchange,
				// contributor and type 1 leave "A,B" under key 1. A repeated symbol is appended
				// again.
				if (ui.exchangeContributorInstrumentSymbolList.containsKey(stock.getExchange())) {
					contributorInstrumentSymbolList = (Hashtable) ui.exchangeContributorInstrumentSymbolList
							.get(stock.getExchange());

					if (contributorInstrumentSymbolList.containsKey(stock.getContributor())) {
						instrumentSymbolList = (Hashtable) contributorInstrumentSymbolList.get(stock.getContributor());

						// The instrument type is used as an Integer key both here and in the put
						// calls.
						if (instrumentSymbolList.containsKey(stock.getInstrumentType())) {
							instrumentSymbolList.put(Integer.valueOf(stock.getInstrumentType()),
									((String) instrumentSymbolList.get(Integer.valueOf(stock.getInstrumentType())))
											+ "," + stock.getSymbol());

						} else {
							instrumentSymbolList.put(Integer.valueOf(stock.getInstrumentType()), stock.getSymbol());
						}
					} else {
						// This is the first stock for this contributor on a known exchange, so a
						// new inner table is created holding just this symbol.
						instrumentSymbolList = new Hashtable();
						instrumentSymbolList.put(Integer.valueOf(stock.getInstrumentType()), stock.getSymbol());
						contributorInstrumentSymbolList.put(stock.getContributor(), instrumentSymbolList);
					}
				} else {
					// This is the first stock on this exchange, so both inner levels are built and
					// registered.
					instrumentSymbolList = new Hashtable();
					instrumentSymbolList.put(Integer.valueOf(stock.getInstrumentType()), stock.getSymbol());
					contributorInstrumentSymbolList = new Hashtable();
					contributorInstrumentSymbolList.put(stock.getContributor(), instrumentSymbolList);
					ui.exchangeContributorInstrumentSymbolList
							.put(stock.getExchange(), contributorInstrumentSymbolList);
				}

				PMData pmData = new PMData();

				// The stock is fetched again from the UI's stockDataStore by exchange, contributor
				// and symbol.
				pmData.setStock(ui.stockDataStore.get(stock.getExchange(), stock.getContributor(), stock.getSymbol()));

				// A list without an exchange is labelled by name only. Otherwise the label is
				// "name - exchange"; for example, list "Tech" on exchange "X" becomes "Tech - X".
				if (watchlistDefinition.getExchange() == null) {
					pmData.setWatchlist(watchlistDefinition.getWatchlistName());
				} else {
					pmData.setWatchlist(watchlistDefinition.getWatchlistName() + " - "
							+ watchlistDefinition.getExchange());
				}

				pmdataVector.add(pmData);
			} while (true);
		}

		// sendRequest runs after the table is filled, so it sees every symbol collected above. The
		// tree map gets the data next, then the group-by combo box is refreshed.
		ui.sendRequest();
		ui.pmTreeMap.setPMDataVector(pmdataVector);
		ui.setGroupByComboBox();

		// An empty definition list still sends the request and passes an empty vector to the tree
		// map, then disables the font settings button.
		if (!watchlistDefinitions.isEmpty()) {
			ui.fontSettingsButton.setEnabled(true);

			// Several lists get a fixed localized title, while a single list uses its own name.
			if (watchlistDefinitions.size() > 1) {
				ui.setTitle(Language.getString("WATCHLIST_MULTIPLE_PREDEFINED"));
			} else {
				ui.setTitle(((WatchlistDefinition) watchlistDefinitions.get(0)).getWatchlistName());
			}
		} else {
			ui.fontSettingsButton.setEnabled(false);
		}

		// Hidden last, once the data, title and button are set.
		ProgressPane.getSharedInstanceForScreen(ui.getScreenId()).hide();
	}
}
