/*
 * Holds one announcement window's settings and its current announcement list. setData fills the
 * list from each exchange's data store list. setDataBySymbol and setDataByExchange start from a
 * cached list and merge in search results, skipping duplicate ANN_IDs. setDataByDate replaces the
 * list with search results. The symbol and exchange caches are cleared before each store, so each
 * holds at most one key. Transient fields are skipped by Java serialization.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.AnnDataStore;
import com.fenmetor.pro.datastore.Announcement;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AnnouncementWindowConfig {
	private String symbols = "";
	private boolean summeryMode = false;
	private List<String> exchange = new ArrayList<String>();
	private AnnouncementFilter searchConfig;
	private String keyWordFilter = "";
	/**
	 * Localized once, when the object is created.
	 */
	private String tabName = Language.getString("ANN_NEW");
	private transient ArrayList<Announcement> announcementList;
	/**
	 * Static; createAnnouncementList replaces it with a new list on each call, so lists already
	 * handed to other windows are kept.
	 */
	private static transient ArrayList<Announcement> announcementTempList = new ArrayList<Announcement>();
	private KeyValue<String> selectedTimezone;
	private transient AnnouncementSearchParser searchResultsProcessorANN = new AnnouncementSearchParser();
	/**
	 * Counts every parsed result of the last merge, duplicates included.
	 */
	private transient int resultCount;
	private transient int size = 0;
	private transient boolean newAnnFound = true;
	/**
	 * Maps one symbol to its merged list; cleared before each put. annExchangeTable below does the
	 * same per exchange code.
	 */
	private transient Hashtable annSymbolTable = new Hashtable();
	private transient Hashtable annExchangeTable = new Hashtable();
	private int width;
	private int height;
	private int sortedColumnIndex;
	private boolean isSortColumnAscending;
	private DfnTableObject tableObject;
	private String symbolKey;
	public String tableJson;
	private boolean togglehideShowvisible=true;

	public List<String> getExchange() {
		return exchange;
	}

	/**
	 * The exchange list is replaced only for real-time authenticated users; otherwise it stays
	 * empty and setData yields an empty list.
	 */
	public AnnouncementWindowConfig() {
		 ProUser.getSharedInstance();
		 if (ProUser.isRealTimeAuthenticated()) {
			 exchange = ProUser.getSharedInstance().getExchangeDetails();
		 }
		 announcementList = new ArrayList<Announcement>();
	 }

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getTabName() {
		return tabName;
	}

	public String getKeyWordFilter() {
		return keyWordFilter;
	}

	public void setKeyWordFilter(String keyWordFilter) {
		this.keyWordFilter = keyWordFilter;
	}

	public boolean isSummeryMode() {
		return summeryMode;
	}

	public void setSummeryMode(boolean summeryMode) {
		this.summeryMode = summeryMode;

	}

	public String getSymbols() {
		return symbols;
	}

	public void setSymbols(String symbols) {
		this.symbols = symbols;
	}

	public AnnouncementFilter getSearchConfig() {
		return searchConfig;
	}

	public void setSearchConfig(AnnouncementFilter searchConfig) {
		this.searchConfig = searchConfig;
	}

	public void setData() {
		announcementList = createAnnouncementList();
	}

	/**
	 * This overload only stores the JSON; the announcement list is untouched.
	 */
	public void setData(String tableJson) {
		this.tableJson = tableJson;
	}

	/**
	 * Concatenates each exchange's data store list in order, skipping exchanges with none;
	 * announcements repeated across exchanges are kept. The returned list is the static field, so
	 * after setData the window shares it until the next call.
	 */
	public ArrayList<Announcement> createAnnouncementList() {

		announcementTempList = new ArrayList<Announcement>();
		Hashtable annList = new Hashtable();

		for (String exchangeItem : exchange) {

			ArrayList list = AnnDataStore.getAnnExchangeTable(exchangeItem);
			if (list != null) {
				announcementTempList.addAll(list);
			}
		}

		return announcementTempList;

	}

	public ArrayList<Announcement> getAnnouncementList() {
		return announcementList;
	}

	public void setAnnouncementList(ArrayList<Announcement> announcementList) {
		this.announcementList = announcementList;
	}

	public void setDataBySymbol(String symbol, String exchangeCode) {
		announcementList = new ArrayList<Announcement>();
		// The cached list object itself is used, so a later merge appends to the cached list. A
		// blank symbol with no cache leaves an empty list.
		if (annSymbolTable.get(symbol) != null)
			announcementList = (ArrayList) annSymbolTable.get(symbol);
		if (!symbol.trim().equals(""))
			addAnnouncementsFromSearch(symbol, exchangeCode);
	}

	/**
	 * No cache is used; the list is empty unless a search runs and succeeds.
	 */
	public void setDataByDate(String symbol, String exchangeCode, String startDate, String endDate) {
		announcementList = new ArrayList<Announcement>();
		if (!symbol.trim().equals(""))
			addAnnouncementsFromSearch(symbol, exchangeCode, startDate, endDate);
	}

	/**
	 * Skips the request when the exchange is already cached.
	 */
	public void addAnnouncementsFromSearch(String exchangeCode) {

		if (!annExchangeTable.containsKey(exchangeCode)) {

			searchResultsProcessorANN
					.processAnnouncementSearchResults(ContentDataRequests.sendAnnouncementSearchRequest("", exchangeCode, "", "", "", 10, 0));

			resultCount = 0;
			// The size is taken before the loop, so results are compared only with earlier
			// entries, and duplicates within one response are all added. For example, existing A,B
			// plus response A,C gives A,B,C with resultCount 2.
			size = announcementList.size();
			annExchangeTable.clear();
			for (Announcement announcement : searchResultsProcessorANN.getAnnList()) {
				if (size > 0) {
					newAnnFound = true;
					for (int i = 0; i < size; i++) {
						// IDs match after trimming and ignoring case. The loop keeps scanning
						// after a match.
						if (announcement.getStringValue("ANN_ID").trim().equalsIgnoreCase(announcementList.get(i).getStringValue("ANN_ID").trim()))
							newAnnFound = false;
					}
					if (newAnnFound)
						announcementList.add(announcement);
				} else {
					announcementList.add(announcement);
				}

				resultCount++;
			}
			annExchangeTable.put(exchangeCode, announcementList);
		}
	}

	public void addAnnouncementsFromSearch(String symbol, String exchangeCode) {
		String fromDate = null;
		String toDate = null;

		boolean isRequestCompleted = false;

		if (exchangeCode != null && symbol != null) {

			AbstractDataStore itemTemp = DataStoreContext.get(3);
			if (itemTemp != null) {
				// Passes the exchange code twice to the stock lookup. A stock whose announcements
				// are not marked read forces a new request even when the symbol is cached.
				Stock stockItem = ((StockDataStore) itemTemp).get(exchangeCode, exchangeCode, symbol);
				if (stockItem != null) {
					isRequestCompleted = !stockItem.isAnnRead();

				}
			}
		}

		if (!annSymbolTable.containsKey(symbol) || isRequestCompleted) {

			searchResultsProcessorANN
					.processAnnouncementSearchResults(ContentDataRequests.sendAnnouncementSearchRequest("", "", "", "", exchangeCode + "~" + symbol, 10, 0));

			resultCount = 0;
			size = announcementList.size();
			annSymbolTable.clear();
			for (Announcement announcement : searchResultsProcessorANN.getAnnList()) {
				if (size > 0) {
					newAnnFound = true;
					for (int i = 0; i < size; i++) {
						if (announcement.getStringValue("ANN_ID").trim().equalsIgnoreCase(announcementList.get(i).getStringValue("ANN_ID").trim()))
							newAnnFound = false;
					}
					if (newAnnFound)
						announcementList.add(announcement);
				} else {
					announcementList.add(announcement);
				}

				resultCount++;
			}
			annSymbolTable.put(symbol, announcementList);
			// Also records the symbol in the data store's requested list.
			AnnDataStore.addToRequestedSymbolsList(symbol);
		}
	}

	public void addAnnouncementsFromSearch(String symbol, String exchangeCode, String startDate, String endDate) {
		if (exchangeCode != null && symbol != null) {
			try {

				searchResultsProcessorANN
						.processAnnouncementSearchResults(ContentDataRequests.sendAnnouncementSearchRequest("", "", startDate, endDate, exchangeCode
								+ "~" + symbol, 10, 0));

				// The list becomes whatever the parser returns, with no merge or duplicate check.
				// On failure the error is logged and the previous list stays.
				announcementList = searchResultsProcessorANN.getAnnList();
			} catch (Exception e) {
				DFNLogger.error(AnnouncementWindowConfig.class, "", e);
			}
		}
	}

	public void setDataByExchange(String exchangeCode) {
		announcementList = new ArrayList<Announcement>();
		// As with symbols, the cached list object is reused and merged into.
		if (annExchangeTable.get(exchangeCode) != null)
			announcementList = (ArrayList) annExchangeTable.get(exchangeCode);

		if (!exchangeCode.trim().equals(""))
			addAnnouncementsFromSearch(exchangeCode);
	}

	public KeyValue<String> getSelectedTimezone() {
		return selectedTimezone;
	}

	public void setSelectedTimezone(KeyValue<String> selectedTimezone) {
		this.selectedTimezone = selectedTimezone;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @return the sortedColumnIndex
	 */
	public int getSortedColumnIndex() {
		return sortedColumnIndex;
	}

	/**
	 * @param sortedColumnIndex
	 *            the sortedColumnIndex to set
	 */
	public void setSortedColumnIndex(int sortedColumnIndex) {
		this.sortedColumnIndex = sortedColumnIndex;
	}

	/**
	 * @return the isSortColumnAscending
	 */
	public boolean isSortColumnAscending() {
		return isSortColumnAscending;
	}

	/**
	 * @param isSortColumnAscending
	 *            the isSortColumnAscending to set
	 */
	public void setSortColumnAscending(boolean isSortColumnAscending) {
		this.isSortColumnAscending = isSortColumnAscending;
	}

	/**
	 * @return the tableObject
	 */
	public DfnTableObject getTableObject() {
		return tableObject;
	}

	/**
	 * @param tableObject
	 *            the tableObject to set
	 */
	public void setTableObject(DfnTableObject tableObject) {
		this.tableObject = tableObject;
	}

	/**
	 * @return the symbolKey
	 */
	public String getSymbolKey() {
		return symbolKey;
	}

	/**
	 * @param symbolKey
	 *            the symbolKey to set
	 */
	public void setSymbolKey(String symbolKey) {
		this.symbolKey = symbolKey;
	}

	public boolean isTogglehideShowvisible() {
		return togglehideShowvisible;
	}

	public void setTogglehideShowvisible(boolean togglehideShowvisible) {
		this.togglehideShowvisible = togglehideShowvisible;
	}

	/**
	 * Repeats the constructor's refresh. On failure the error is logged and the current exchange
	 * list is kept.
	 */
	public void refilExchanges() {
		try {

			ProUser.getSharedInstance();
			if (ProUser.isRealTimeAuthenticated()) {
				exchange = ProUser.getSharedInstance().getExchangeDetails();
			}
		} catch (Exception ex) {
			DFNLogger.error(AnnouncementWindowConfig.class, "", ex);
		}
	}

}
