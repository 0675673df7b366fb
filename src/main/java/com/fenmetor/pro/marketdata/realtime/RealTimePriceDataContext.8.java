package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.core.Authenticator;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.Marker;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.datastore.marketactivitymonitor.MarketActivityDataStore;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DFNPreparedStatement;
import com.fenmetor.pro.shared.Language;
import com.mubasher.mmdi.data.transfer.RealTimeRequest;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.subscriber.ISubscriber;
import com.mubasher.mmdi.webcontent.DBConstants;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities.FileType;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool.DBName;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class RealTimePriceDataContext {

	/** The subscriber. */
	private static ISubscriber responseSubscriberFromSDK = null;

	private static String SERVER_IP = null;

	private static ArrayList<String> offlineRemoveExchange = new ArrayList<String>();

	private static Thread reconnectionThread;

	private static ArrayList<Marker> newsRequestList = new ArrayList<Marker>();

	private static boolean isFileSystemInitialized;

	/**
	 * Does nothing and returns false unless the user is real-time authenticated. Any exception
	 * from building or removing the request is logged and turned into false.
	 */
	public static boolean removeRealTimeMD2Request(String symbol, String exchange) {
		ProUser.getSharedInstance();
		if (ProUser.isRealTimeAuthenticated()) {
			try {
				RealTimeRequest realTimeRequest = new RealTimeRequest();
				realTimeRequest.setExchange(exchange);
				realTimeRequest.setSymbol(symbol);
				// The contributor code is set to the exchange value.
				realTimeRequest.setContributorCode(exchange);
				realTimeRequest.setInformationType(275);

				RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(81, realTimeRequest);
				return true;
			} catch (Exception e) {
				DFNLogger.error(RealTimePriceDataContext.class, "removeRealTimeMD2Request " + "exchange-" + exchange + " symbol--" + symbol, e);
				return false;
			}
		} else
			return false;
	}

	/**
	 * Errors while resetting the market activity store on disconnection are swallowed, so
	 * disconnection handling is never interrupted by them.
	 */
	private static void reSetDataStores() {
		try {
			AbstractDataStore abstractDataStore = DataStoreContext.get(3);
			if (null != abstractDataStore) {
				MarketActivityDataStore<?> marketActivityDataStore = (MarketActivityDataStore<?>) abstractDataStore;
				marketActivityDataStore.reSetOnDisconnection();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reports true when any exchange's offline and real-time flags differ. Only exchanges flagged
	 * offline-only (1 and 0) are removed from the store. Their source ids are remembered in
	 * offlineRemoveExchange, which this method never clears, so repeated calls accumulate entries.
	 */
	public static boolean exchangeChangeOfflineToOnline() {
		boolean isChange = false;
		Hashtable exchangeTable = ExchangeStore.getSharedInstance().getAllExchanges();

		Enumeration enu = exchangeTable.elements();
		while (enu.hasMoreElements()) {
			Exchange aExchange = (Exchange) enu.nextElement();
			if (aExchange.getOfflineModeContain() != aExchange.getRealTimeModeContain()) {
				isChange = true;
				if (aExchange.getOfflineModeContain() == 1 && aExchange.getRealTimeModeContain() == 0) {
					// contained offline but not in real time: remove it
					ExchangeStore.getSharedInstance().getAllExchanges().remove(aExchange.getSourceId());
					offlineRemoveExchange.add(aExchange.getSourceId());
				}
			}
		}
		return isChange;
	}

	/**
	 * Returns the live static list, so callers see and can change the shared state.
	 */
	public static ArrayList<String> getOfflineRemoveExchange() {
		return offlineRemoveExchange;
	}

	public static ResultSet getSymbolDefinitionsFromDB(String sourceId, String subMarketId) {
		ResultSet rs = null;
		Statement st = null;
		ResultSet tempRs = null;
		String watchlistMetaPath;
		watchlistMetaPath = HistoryDataHelper.getdbPathPrefix() + DBConnectionPool.getSharedInstance().getPath(DBName.WATCHLISTMETA, sourceId);

		// The read lock must be released on every path, which is why the unlock sits in finally.
		// The lock covers only the query execution, not the caller's later reads of the returned
		// ResultSet.
		DownloaderUtilities.readlockFile(FileType.WL_META, "");
		DFNLogger.log(RealTimePriceDataContext.class, "....acquire read WL_META_LOCK..");
		try {

			st = DBConnectionPool.getSharedInstance().getDBConnection(watchlistMetaPath, DBConstants.ConnectionType.READ).createStatement();
			// A null or empty sub-market selects the query without the MARKET_ID filter, and so
			// returns every market of the exchange for the user's language.
			if (null != subMarketId && !subMarketId.isEmpty()) {
				DFNPreparedStatement dfnPreparedStatement = new DFNPreparedStatement("select * from TICKER_DEFINITIONS where exchange='?1' AND MARKET_ID='?2' AND LANGUAGE='?3';");
				dfnPreparedStatement.set("?1", sourceId);
				dfnPreparedStatement.set("?2", subMarketId);
				dfnPreparedStatement.set("?3", ProUser.getSharedInstance().getLanguageID());
				rs = st.executeQuery(dfnPreparedStatement.getQuery());
			} else {
				DFNPreparedStatement dfnPreparedStatement = new DFNPreparedStatement("select * from TICKER_DEFINITIONS where exchange='?1' AND LANGUAGE='?2';");
				dfnPreparedStatement.set("?1", sourceId);
				dfnPreparedStatement.set("?2", ProUser.getSharedInstance().getLanguageID());
				rs = st.executeQuery(dfnPreparedStatement.getQuery());
			}

		} catch (Exception e) {
			DFNLogger.error(RealTimePriceDataContext.class, "Exception in getSymbolDefinitionsFromDB()--exchange--" + sourceId + "-subMktId--" + subMarketId, e);
		} finally {
			DownloaderUtilities.readunlockFile(FileType.WL_META, "");
			DFNLogger.log(RealTimePriceDataContext.class, "....release read WL_META_LOCK..");
			st = null;
			tempRs = null;
		}
		// Returns null if the connection or query failed. Callers must check for null.
		return rs;
	}

	public static ResultSet getIndexDefinitionsFromDB(String exchange) {
		FileSubSystem fileSubSystem = null;
		ResultSet rs = null;

		fileSubSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
		String query = "select * from INDEX_DEFINITIONS";

		try {
			// The path is SOURCEMETA/<exchange>/<language id>. On error, this logs and returns
			// null.
			rs = fileSubSystem.excecuteQuery("SOURCEMETA/" + exchange + "/" + ProUser.getSharedInstance().getLanguageID(), query);
		} catch (Exception e) {
			DFNLogger.error(RealTimePriceDataContext.class, "Error--", e);
		}

		return rs;
	}

	/**
	 * Keeps the list free of duplicates according to Marker.equals. The list is a plain ArrayList
	 * with no synchronization.
	 */
	public static void addToNewsRequestList(Marker marker) {
		if (!newsRequestList.contains(marker)) {
			newsRequestList.add(marker);
		}
	}

	public static void removeFromNewsRequestList(Marker marker) {
		if (newsRequestList.contains(marker)) {
			newsRequestList.remove(marker);
		}
	}

	public static ArrayList<Marker> getNewsRequestList() {
		return newsRequestList;
	}

	/**
	 * Runs once per process. The flag is set only after every step succeeds, so an exception
	 * leaves it false and the whole sequence is retried on the next call. The user folder is
	 * switched and configured before the per-user meta and archive folders are deleted.
	 */
	public static void initFileSystemManager() {
		try {
			if (!isFileSystemInitialized) {
				FileSystemManager.getSharedInstance().changeTheUserFolder();
				FileSystemManager.getSharedInstance().setConfigurationFileProperties(ProUser.getSharedInstance().getUserName());
				FileSystemManager.getSharedInstance().deleteMarketDataFolder();
				FileSystemManager.getSharedInstance().systemMetaFolder();
				FileSystemManager.getSharedInstance().deleteStructMeteFolder();
				FileSystemManager.getSharedInstance().deleteWatchlistMetaFolder();
				FileSystemManager.getSharedInstance().deleteDictionaryMetaFolder();
				FileSystemManager.getSharedInstance().deleteArchiveFolder();
				isFileSystemInitialized = true;
			}
		} catch (Exception ex) {
			DFNLogger.error(Authenticator.class, "", ex);
		}
	}

	public String getPriceServerIP() {
		return SERVER_IP;
	}

	/**
	 * Null-safe: returns false when no reconnection thread has been set.
	 */
	public boolean isReconnectionThreadAlive() {
		if (null != reconnectionThread) {
			return reconnectionThread.isAlive();
		} else {
			return false;
		}
	}

	public Thread getReconnectionThread() {
		return reconnectionThread;
	}

	public static void setReconnectionThread(Thread reconnectionThread) {
		RealTimePriceDataContext.reconnectionThread = reconnectionThread;
	}

	public ISubscriber getResponseSubscriberFromSDK() {
		return responseSubscriberFromSDK;
	}

	public static void sendSectorSummaryRequest(String exchange) {
	}

	public static void removeSectorSummaryRequest(String exchange) {
	}

	/**
	 * Sends an Index Details Request for an Exchange. Extracts the Index
	 * symbols from the DataStore and sends a request for each of them.
	 * 
	 * @param exchange
	 *            the exchange for what to send Index Details Request.
	 */
	public static void sendIndexRequest(String exchange) {
		// One request object is reused for every index. Exchange and symbol are overwritten on
		// each pass before it is handed to the handler.
		RealTimeRequest rtreq = new RealTimeRequest();
		Hashtable indexHash = null;
		rtreq.setInformationType(7);

		// Throws NullPointerException if the exchange is unknown to ExchangeStore or has no index
		// table.
		indexHash = ExchangeStore.getSharedInstance().getExchange(exchange).getIndexes();
		for (Object objectIndexSymboll : indexHash.keySet()) {
			String indexSymbol = (String) objectIndexSymboll;

			rtreq.setExchange(exchange);
			rtreq.setSymbol(indexSymbol);

			// Requests go to the real-time queue when authenticated and to the offline queue
			// otherwise.
			if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
				RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, rtreq);
			} else {
				RealTimeRequestHandler.getSharedInstance().addOfflineRequest(80, rtreq);
			}
		}
	}

	/**
	 * Removes the Index Details Request for an Exchange. Generates a request
	 * for each Index and hands it to the request handler.
	 * 
	 * @param exchange
	 *            the exchange for what to remove Index Details Request.
	 */
	public static void removeIndexRequest(String exchange) {
		RealTimeRequest rtreq = new RealTimeRequest();
		Hashtable indexHash = null;
		rtreq.setInformationType(7);
		// Throws NullPointerException if the exchange is unknown or has no index table.
		indexHash = ExchangeStore.getSharedInstance().getExchange(exchange).getIndexes();

		for (Object objectIndexSymboll : indexHash.keySet()) {
			String indexSymbol = (String) objectIndexSymboll;

			rtreq.setExchange(exchange);
			rtreq.setSymbol(indexSymbol);
			if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
				RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(81, rtreq);
			} else {
				RealTimeRequestHandler.getSharedInstance().addOfflineRequest(81, rtreq);
			}
		}
	}

	/**
	 * Returns false only when building or queuing the request throws. The request goes to the
	 * real-time queue when authenticated and to the offline queue otherwise.
	 */
	public static boolean sendTopStockRequest(String exchange, String SubMarket, int sortType) {
		try {
			RealTimeRequest rtreq = new RealTimeRequest();
			rtreq.setExchange(exchange);
			rtreq.setMarketCode(SubMarket);
			rtreq.setInformationType(64);
			rtreq.setSortingType(sortType);
			rtreq.setLanguage(Language.getLanguageTag());
			if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
				RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(40, rtreq);
			} else {
				RealTimeRequestHandler.getSharedInstance().addOfflineRequest(40, rtreq);
			}
		} catch (Exception ex) {
			DFNLogger.error(RealTimePriceDataContext.class, "sendTopStockRequest", ex);
			return false;
		}
		return true;
	}

	/**
	 * Must mirror sendTopStockRequest's fields (exchange, market, type, sort, language) for the
	 * handler to match the request being removed.
	 */
	public static boolean removeTopStockRequest(String exchange, String SubMarket, int sortType) {
		try {
			RealTimeRequest rtreq = new RealTimeRequest();
			rtreq.setExchange(exchange);
			rtreq.setMarketCode(SubMarket);
			rtreq.setInformationType(64);
			rtreq.setSortingType(sortType);
			rtreq.setLanguage(Language.getLanguageTag());
			if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
				RealTimeRequestHandler.getSharedInstance().removeRealTimeRequest(40, rtreq);
			} else {
				RealTimeRequestHandler.getSharedInstance().removeOfflineRequest(40, rtreq);
			}
		} catch (Exception ex) {
			DFNLogger.error(RealTimePriceDataContext.class, "sendTopStockRequest", ex);
			return false;
		}
		return true;
	}

	/**
	 * Sends Full Market (per instrument type) time and sales requests to the
	 * price server, grouping the symbols of the exchange by instrument type.
	 * 
	 * @param exchange
	 *            the exchange to request time and sales for
	 */
	public static boolean sendFullMarketTNSRequest(String exchange) {

		// Nested as exchange, then sub-market, then instrument type id, holding a comma-joined
		// symbol string. One bulk time and sales request is sent per innermost entry.
		Hashtable<String, Hashtable<String, Hashtable<Integer, String>>> serverSymbolRequestTable = new Hashtable<String, Hashtable<String, Hashtable<Integer, String>>>();

		try {
			Vector<InstrumentType> instrumentTypeList = new Vector<InstrumentType>();
			// Asset classes are looked up by fixed ids. A missing class contributes no instrument
			// types instead of failing.
			AssetClass equity = AssetClassStore.getInstance().getAssetClassById(1);
			AssetClass derivative = AssetClassStore.getInstance().getAssetClassById(6);

			if (equity != null) {
				instrumentTypeList = equity.getInstrumentTypes();
			}

			List<Integer> instrumentTypeIdList = new ArrayList<Integer>();

			for (InstrumentType instrumentType : instrumentTypeList) {
				instrumentTypeIdList.add(instrumentType.getInstrumentTypeId());
			}

			// Replaces the equity list rather than appending to it. Equity ids are already copied
			// into instrumentTypeIdList, so nothing is lost. If the derivative class is null, the
			// equity list stays in place and its ids are added a second time.
			if (derivative != null) {
				instrumentTypeList = derivative.getInstrumentTypes();
			}

			for (InstrumentType instrumentType : instrumentTypeList) {
				instrumentTypeIdList.add(instrumentType.getInstrumentTypeId());
			}

			List<String> symbolList = TicketDefinitionContext.getSharedInstance().getSymbolList(exchange);

			String curName = "";
			String prevName = "";
			int counter = 0;

			// Symbols whose instrument type is not in the equity or derivative list are skipped
			// entirely. An exchange with no matching symbols sends nothing, yet the method still
			// returns true.
			for (Object aSymbolList : symbolList) {
				String symbol = (String) aSymbolList;
				String exchangeCode = exchange;
				// The sub-market key is set to the exchange code, so every symbol of one exchange
				// falls under a single sub-market entry. The grouping therefore splits only by
				// instrument type.
				String subMarketCode = exchange;
				int insType = TicketDefinitionContext.getSharedInstance().getInstrumentType(exchangeCode, symbol);

				if (instrumentTypeIdList.contains(insType)) {
					try {
						if (serverSymbolRequestTable.containsKey(exchangeCode)) {
							Hashtable<String, Hashtable<Integer, String>> subMarketNameTable = serverSymbolRequestTable.get(exchangeCode);
							if (subMarketNameTable.containsKey(subMarketCode)) {
								Hashtable<Integer, String> instrumentTypeTable = subMarketNameTable.get(subMarketCode);
								if (instrumentTypeTable.containsKey(insType)) {
									String symbols = instrumentTypeTable.get(insType);
									// Joins symbols in list order. For example, "A" then "B" of
									// the same type become "A,B", and no leading comma is ever
									// added.
									symbols += "," + symbol;
									instrumentTypeTable.put(insType, symbols);
								} else {
									instrumentTypeTable.put(insType, symbol);
								}
							} else {
								Hashtable<Integer, String> instrumentTypeTable = new Hashtable<Integer, String>();
								instrumentTypeTable.put(insType, symbol);
								subMarketNameTable.put(subMarketCode, instrumentTypeTable);
							}
						} else {
							Hashtable<Integer, String> instrumentTypeTable = new Hashtable<Integer, String>();
							instrumentTypeTable.put(insType, symbol);
							Hashtable<String, Hashtable<Integer, String>> subMarketNameTable = new Hashtable<String, Hashtable<Integer, String>>();
							subMarketNameTable.put(subMarketCode, instrumentTypeTable);
							serverSymbolRequestTable.put(exchangeCode, subMarketNameTable);
						}
					} catch (Exception ex) {
						DFNLogger.error(RealTimePriceDataContext.class, "Exception in sendRequest() method", ex);
					}
				}
			}

			Enumeration<String> exchenges = serverSymbolRequestTable.keys();
			while (exchenges.hasMoreElements()) {
				String exchangeId = exchenges.nextElement();
				Hashtable<String, Hashtable<Integer, String>> subMarketNameTable = serverSymbolRequestTable.get(exchangeId);
				Enumeration<String> subMarketIdList = subMarketNameTable.keys();
				while (subMarketIdList.hasMoreElements()) {
					String subMarketId = subMarketIdList.nextElement();
					Hashtable<Integer, String> instrumentTypeTable = subMarketNameTable.get(subMarketId);

					Enumeration<Integer> instrumentList = instrumentTypeTable.keys();
					while (instrumentList.hasMoreElements()) {
						Integer instrumentType = instrumentList.nextElement();
						// Each bulk send has its own guard, so one failed instrument type does not
						// stop the remaining ones.
						try {
							sendBulkTimeNSalesRequest(instrumentTypeTable.get(instrumentType), exchangeId, subMarketId, instrumentType.intValue());
						} catch (Exception ex) {
							DFNLogger.error(RealTimePriceDataContext.class, "Exception in sendRequest() method", ex);
						}

					}
				}

			}
		} catch (Exception ex) {
			DFNLogger.error(RealTimePriceDataContext.class, "Send Request ", ex);

		}
		// Always returns true, even when the outer catch logged an error.
		return true;
	}

}
