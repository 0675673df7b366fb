/*
 * Finds stocks whose traded volume exceeds a chosen average volume by at least a trigger
 * percentage. addToStocks must load stocksList first, because setData only collects symbol keys
 * from the nested date, type and symbol tables, and filterData looks each key up there. filterData
 * writes derived fields onto the Stock objects themselves. updateFilteredData then builds fresh
 * rows for triggered stocks into filteredList, which getFilteredList exposes only after one update
 * has completed.
 */
package com.fenmetor.volumewatcher;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class VolumeWatcherDataStore {
	private static VolumeWatcherDataStore self;

	List<String> receivedData = new ArrayList<String>();
	List<DataObject> filteredList = new ArrayList<DataObject>();
	/**
	 * A percentage: the default 100 triggers when volume is at least twice the selected average.
	 */
	private int triggerVal = 100;

	private String selectedCriteria = Language.getString("VOLUME_WATCH_5DAY");

	private Hashtable<String, Stock> stocksList = new Hashtable<String, Stock>();

	/**
	 * Stays false until updateFilteredData finishes without throwing; before that, getFilteredList
	 * returns a new empty list.
	 */
	private boolean isDataUpdated = false;

	public void setData(WatchlistDefinition watchlistDefinition, Hashtable<String, Hashtable<Integer, Hashtable<String, Stock>>> stocks) {
		// receivedData is rebuilt on each call, but filterData runs after every inner type table,
		// so each run works on the keys gathered so far, not only on the final set.
		receivedData.clear();
		Enumeration<String> odate = stocks.keys();

		String dat;
		Hashtable<Integer, Hashtable<String, Stock>> markets;
		Enumeration<Integer> types;
		Hashtable<String, Stock> symbols;
		Enumeration<String> syms;
		Stock stock;
		DataObject dataObject;

		while (odate.hasMoreElements()) {
			dat = odate.nextElement();
			markets = stocks.get(dat);
			types = markets.keys();
			while (types.hasMoreElements()) {
				symbols = markets.get(types.nextElement());
				syms = symbols.keys();

				while (syms.hasMoreElements()) {
					stock = symbols.get(syms.nextElement());

					dataObject = new DataObject();
					dataObject.put("E", stock.getExchange());
					dataObject.put("S", stock.getSymbol());
					dataObject.put("INS", stock.getInstrumentType());
					dataObject.put("SDES", stock.getShortDescription());
					dataObject.put("VOL", (stock.getVolume()));
					dataObject.put("AV5D", (stock.getDoubleValue("AVG_VOLUME_5DY")));
					dataObject.put("AV30D", (stock.getDoubleValue("AVG_VOLUME_30DY")));
					dataObject.put("AV90D", (stock.getDoubleValue("AVG_VOLUME_90DY")));
					dataObject.put(getPAVCriteriaString(), getPercentageChange(dataObject.getLongValue("VOL"), dataObject.getDoubleValue(getAVCriteriaString())));
					dataObject.put("LTD", (stock.getDoubleValue("TRADE_PRICE")));
					dataObject.put("PCHG", (stock.getDoubleValue("PCT_CHANGE")));

					if( symbols.get(dataObject.getStringValue("S")) != null)
						receivedData.add(stock.getSymbolKey());
				}
				filterData();
			}
		}
	}

	/**
	 * Gives the percent by which curr exceeds prev: 300 against 200 gives (1.5 - 1) * 100 = 50. A
	 * zero average gives 0 instead of dividing by zero, and volume below the average gives a
	 * negative value.
	 */
	private final double getPercentageChange(long curr, double prev) {
		if (prev != 0)
			return (((double) curr / prev) - 1) * 100;
		else
			return 0;
	}

	protected void setTriggerValue(int triggerValue) {
		triggerVal = triggerValue;
	}

	/**
	 * Reads the percentage that filterData just stored under the selected PAV key. The comparison
	 * is inclusive, so exactly triggerVal counts.
	 */
	private final boolean isTriggered(DataObject tickData) {
		double pos = tickData.getDoubleValue(getPAVCriteriaString());
		if (pos >= triggerVal)
			return true;
		else
			return false;
	}

	/**
	 * Recomputes the percentage from the live VOLUME field rather than VOL. On a trigger it
	 * overwrites the PAV value on tickData, which is the Stock itself when called from
	 * updateFilteredData.
	 */
	private final boolean isRealTimeTriggered(DataObject tickData, Stock stock) {
		if (tickData.getDoubleValue(getAVCriteriaString()) != 0) {
			double pos = ((stock.getLongValue("VOLUME") / tickData.getDoubleValue(getAVCriteriaString())) - 1) * 100;
			if (pos >= triggerVal) {
				tickData.put(getPAVCriteriaString(), pos);
				return true;
			} else
				return false;
		} else
			return false;
	}

	protected void setSelectedCriteria(String criteria) {
		this.selectedCriteria = criteria;
	}

	/**
	 * Criteria are matched against localized strings, and anything other than the 30-day or 90-day
	 * text falls back to the 5-day average. getPAVCriteriaString uses the same mapping, so the
	 * average and percentage keys always pair up.
	 */
	private final String getAVCriteriaString() {
		if (selectedCriteria.equals(Language.getString("VOLUME_WATCH_30DAY")))
			return "AV30D";
		else if (selectedCriteria.equals(Language.getString("VOLUME_WATCH_90DAY")))
			return "AV90D";
		else
			return "AV5D";
	}

	private final String getPAVCriteriaString() {
		if (selectedCriteria.equals(Language.getString("VOLUME_WATCH_30DAY")))
			return "PAV30D";
		else if (selectedCriteria.equals(Language.getString("VOLUME_WATCH_90DAY")))
			return "PAV90D";
		else
			return "PAV5D";
	}

	/**
	 * Each key must map to a Stock in stocksList. The derived fields are written onto the shared
	 * Stock so that updateFilteredData can read them back. The list built here stays as
	 * filteredList only until updateFilteredData replaces it.
	 */
	protected void filterData() {
		List<DataObject> filterData = new ArrayList<DataObject>();
		Stock stock;
		for (String key : receivedData) {
			stock = stocksList.get(key);

			stock.put("E", stock.getExchange());
			stock.put("S", stock.getSymbol());
			stock.put("INS", stock.getInstrumentType());
			stock.put("SDES", stock.getShortDescription());
			stock.put("VOL", (stock.getVolume()));
			stock.put("AV5D", (stock.getDoubleValue("AVG_VOLUME_5DY")));
			stock.put("AV30D", (stock.getDoubleValue("AVG_VOLUME_30DY")));
			stock.put("AV90D", (stock.getDoubleValue("AVG_VOLUME_90DY")));
			stock.put(getPAVCriteriaString(), getPercentageChange(stock.getLongValue("VOL"), stock.getDoubleValue(getAVCriteriaString())));
			stock.put("LTD", (stock.getDoubleValue("TRADE_PRICE")));
			stock.put("PCHG", (stock.getDoubleValue("PCT_CHANGE")));

			if (isTriggered(stock))
				filterData.add(stock);
		}
		filteredList = filterData;

		updateFilteredData();
	}

	/**
	 * The PAV values are copied into neu before isRealTimeTriggered may rewrite them on the Stock,
	 * so neu carries the filterData percentages. Each optional field falls back to 0 if its lookup
	 * throws. Any other exception ends the method silently, leaving filteredList and isDataUpdated
	 * as they were.
	 */
	protected void updateFilteredData() {
		List<DataObject> rtData = new ArrayList<DataObject>();
		try {
			DataObject neu;
			Stock stock1;

			for (int i = 0; i < receivedData.size(); i++) {
				stock1 = stocksList.get(receivedData.get(i));

				neu = new DataObject();
				neu.put("S", (stock1.getStringValue("S")));
				neu.put("SDES", (stock1.getStringValue("SDES")));
				neu.put("E", (stock1.getStringValue("E")));

				neu.put("AV5D", stock1.getDoubleValue("AV5D"));
				neu.put("AV30D", stock1.getDoubleValue("AV30D"));
				neu.put("AV90D", stock1.getDoubleValue("AV90D"));
				neu.put("PAV5D", stock1.getDoubleValue("PAV5D"));
				neu.put("PAV30D", stock1.getDoubleValue("PAV30D"));
				neu.put("PAV90D", stock1.getDoubleValue("PAV90D"));

				if (stock1 != null) {
					if (isRealTimeTriggered(stock1, stock1)) {
						try {
							neu.put("CHG", (stock1.getDoubleValue("CHANGE")));
						} catch (Exception e) {
							neu.put("CHG", (0));
						}
						try {
							neu.put("PERCENTAGE_CASHMAP", (stock1.getDoubleValue("PERCENTAGE_CASHMAP")));
						} catch (Exception e) {
							neu.put("PERCENTAGE_CASHMAP", (0));
						}
						try {
							neu.put("PCHG", (stock1.getDoubleValue("PCT_CHANGE")));
						} catch (Exception e) {
							neu.put("PCHG", (0));
						}
						try {
							neu.put("LTP", (stock1.getDoubleValue("TRADE_PRICE")));
						} catch (Exception e) {
							neu.put("LTP", (0));
						}
						try {
							neu.put("VOL", (stock1.getLongValue("VOLUME")));
						} catch (Exception e) {
							neu.put("VOL", (0));
						}

						rtData.add(neu);
					}
				}
			}

			filteredList = rtData;
			isDataUpdated = true;
		} catch (Exception e) {
		}
	}

	protected List<DataObject> getFilteredList() {
		if (isDataUpdated)
			return filteredList;
		else
			return new ArrayList<DataObject>();
	}

	/**
	 * Replaces the whole map. Hashtable rejects null values, so a key that StockDataStore cannot
	 * resolve throws NullPointerException and leaves the map partly filled.
	 */
	protected void addToStocks(List<String> keys) {
		stocksList.clear();
		Stock stock;
		for (String key : keys) {
			stock = StockDataStore.getSharedInstance().get(key);
			stocksList.put(key, stock);
		}
	}

}
