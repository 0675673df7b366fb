/*
 * Static gateway from the client to the MMDI content-data web service. Each network method builds
 * a RequestConfig, gets a fresh IContentDataConnection from createConnection and reads the raw
 * buffer of the reply payload. It then either returns that text or passes it to a data store or
 * parser. createConnection chooses a proxied or direct connection from Settings on every call,
 * using the host and port last stored by setProxy, and createRequestConfig supplies first-page,
 * 100-record defaults that callers override. Time-and-sales, big-trades and market-activity
 * backlogs are loaded into their stores and re-requested while the store reports missing trades,
 * and most methods log failures and return null or an empty string instead of throwing.
 */
package com.fenmetor.pro.marketdata.content;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.NewsProvider;
import com.fenmetor.pro.core.NewsProviderStore;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AnnDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.NewsDataStore;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.bigtrades.BigTradesDataStore;
import com.fenmetor.pro.datastore.marketactivitymonitor.MarketActivityDataStore;
import com.fenmetor.pro.filedownload.FileDownloader;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchManager;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.omm.OMMMsgContext;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holder of static request helpers; the private constructor blocks instances, and the static
 * initializer calls configure once when the class is first loaded.
 */
@SuppressWarnings("unused")
public class ContentDataRequests {

	/**
	 * Replaced on every configure call; if the Dictionary constructor throws, the field keeps its
	 * previous value, which on first load is null.
	 */
	private static Dictionary dictionary = null;

	/**
	 * Proxy endpoint read by createConnection only when Settings reports the proxy enabled;
	 * setProxy overwrites both values, and since each connection reads them when it is built, only
	 * connections created afterwards use the new endpoint.
	 */
	private static String proxyHost = "192.168.0.1";
	private static int proxyPort = 8080;

	/**
	 * Assigned in configure only after the dictionary was built, and emptied by
	 * clearMarketTimeNSalesRequestSentExchange; a later configure call swaps in a new empty list,
	 * dropping any entries.
	 */
	private static List<String> tnsRequestSentExchanges;

	static {
		// Runs at class load so both fields are prepared before the first request helper is used;
		// the boolean result of configure is not checked here.
		configure();
	}

	private ContentDataRequests() {
	}

	/**
	 * Returns true when both objects are created; any exception is logged and reported as false.
	 * Because the dictionary is built first, a failure there skips the list creation in that same
	 * call.
	 */
	public static boolean configure() {
		boolean sucess = true;
		try {
			dictionary = new Dictionary();
			tnsRequestSentExchanges = new ArrayList<String>();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "ContentDataContex configure()",e);
			sucess = false;
		}

		return sucess;
	}

	/**
	 * Stores the endpoint for future proxied connections; connections already created keep their
	 * own values, and the setting that turns proxying on lives in Settings, not here.
	 */
	public static void setProxy(String phost, int pport) {
		proxyHost = phost;
		proxyPort = pport;
	}


	/**
	 * Fetches one announcement body by id and type in the given language with Unicode on, logs the
	 * raw payload and returns whatever AnnDataStore.processAnnBody builds from it. Any failure
	 * leaves the result null, so callers must handle a null array.
	 */
	public static String[] sendAnnouncementBodyRequest(String mID, int type, String language) {
		String message = null;
		String retData[] = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(language);
			config.setUnicodeEnabled(true);
			message = connection.requestAnnouncementBody(config, type, mID).getPayload().getRawBuffer();
			DFNLogger.log(ContentDataRequests.class, "Announcement body search response: " + message);
			retData = AnnDataStore.processAnnBody(message);
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}
		return retData;
	}

	/**
	 * Starts from the last trade sequence the time-and-sales store already holds for this exchange
	 * and symbol, so only newer trades are requested. As a static synchronized method it shares
	 * the class lock with the market backlog methods, serialising those requests.
	 */
	public static synchronized void getTimeAndSalesBacklogData(String exchange, String symbol, boolean isMarketTNSRequest) {
		getTimeAndSalesBacklogData(exchange, symbol, isMarketTNSRequest, TimeNSalesDataStore.getSharedInstance().getLastTradeSequence(exchange, symbol));
	}

	/**
	 * Builds a descending, unpaged backlog request starting at seq, feeds the payload into
	 * TimeNSalesDataStore and repeats the identical request while the store reports missing
	 * trades. This overload is not synchronized, so direct callers do not take the class lock that
	 * the wrappers hold.
	 */
	public static void getTimeAndSalesBacklogData(String exchange, String symbol, boolean isMarketTNSRequest, int seq) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());

			// Market-wide requests also switch on all symbols; both branches set page size 0, and
			// the page limit below is 0 as well, replacing the default of 100 records from
			// createRequestConfig.
			if (isMarketTNSRequest) {
				config.enableAllSymbols();
				config.setPageSize(0);
			} else {
				config.setPageSize(0);
			}
			config.setPageLimit(0);
			// Detail trades are only switched on here, never off, so with the setting disabled the
			// config keeps the value a fresh RequestConfig starts with.
			if (Settings.isIsDetailTradeEnabled()) {
				config.setDetailTradeEnabled(true);
			}

			// Buyer and seller codes are added only when the setting allows; ETT is requested in
			// both cases.
			if (Settings.isIsTnsBuyerSellerCodeEnabled()) {
				config.setIncludedFields("ETT,BUYERCODE,SELLERCODE");
			} else {
				config.setIncludedFields("ETT");
			}

			config.setSortOrderDescending(true);

			// The library flag is a static, process-wide setting, so it is refreshed from the
			// current client setting before each request to stay in step with the config; the
			// report method does the same before its own request.
			com.mubasher.mmdi.util.Settings.setDETAIL_TRADE_ENABLE(Settings.isIsDetailTradeEnabled());
			// For market-wide calls the symbol is empty, as passed by getMarketTNSBacklogData;
			// every retry below reuses the same config, sequence and trailing 0.
			String tnsData = connection.getTimeAndSalesBacklog(config, exchange, 2, symbol, "DESC", seq, 0).getPayload().getRawBuffer();
			int retryCount = 0;
			// re-request up to three times while the store reports missing trades
			boolean isMissingTrades = TimeNSalesDataStore.getSharedInstance().processTNSResponse(tnsData);
			// At most four requests are sent: the first plus up to three retries. Example: the
			// first reply and all three retries report gaps, so retryCount runs 0 to 3, the loop
			// ends and the method returns with no signal that trades are still missing.
			while (isMissingTrades && retryCount < 3) {
				tnsData = connection.getTimeAndSalesBacklog(config, exchange, 2, symbol, "DESC", seq, 0).getPayload().getRawBuffer();
				isMissingTrades = TimeNSalesDataStore.getSharedInstance().processTNSResponse(tnsData);
				retryCount++;
			}
		} catch (Exception e) {
			// An exception on any attempt ends the retry loop; it is logged and the caller gets no
			// indication, since the method returns nothing.
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}
	}

	/**
	 * Chooses the starting sequence for a market-wide backlog and hands it to the sequence
	 * overload. The cached-file path is taken only when the full-market request for the exchange
	 * is not yet marked sent, a cached file exists and local caching is enabled. Otherwise the
	 * request starts from the store's last trade sequence for the exchange.
	 */
	public static synchronized void getMarketTNSBacklogData(String exchange) {
		boolean isFullMarketTNSReqestSent = TimeNSalesDataStore.getSharedInstance().isFullMarketTNSReqSent(exchange);
		boolean isFullMarketTNSFileContains = TimeNSalesDataStore.getSharedInstance().isCachedTNSFileContains(exchange);
		boolean isTnsLocalCacheEnabled = Settings.isIsTnsLocalCacheEnabled();

		if (isFullMarketTNSReqestSent == false && isFullMarketTNSFileContains == true && isTnsLocalCacheEnabled == true) {
			try {
				// The full-market request counter is bumped on both branches before the request
				// goes out; a failure to bump is only logged and does not stop the request.
				TimeNSalesDataStore.getSharedInstance().setFullMarketReqIncrement(exchange);
			} catch (Exception e) {
				DFNLogger.error(ContentDataRequests.class, "Exception in getMarketTNSBacklogData()-", e);
			}

			String cachedTns = null;

			cachedTns = TimeNSalesDataStore.getSharedInstance().readCacheTns(exchange);

			// A missing or empty cache falls back to a full request from sequence 0.
			if (SharedMethods.isNullOrEmptyString(cachedTns) == false) {
				boolean isValidate = false;
				// processTNSResponse loads the cached trades into the store, and its result is the
				// same value the retry loop in getTimeAndSalesBacklogData treats as missing
				// trades. A false result leads to a request continuing from the cached last
				// sequence, while true leads to a full request from 0.
				isValidate = TimeNSalesDataStore.getSharedInstance().processTNSResponse(cachedTns);
				if (isValidate == false) {
					int seq = TimeNSalesDataStore.getSharedInstance().getCachedLastSequance(exchange);
					getMarketTNSBacklogData(exchange, seq);
				} else {
					getMarketTNSBacklogData(exchange, 0);
				}
			} else {
				getMarketTNSBacklogData(exchange, 0);
			}
		} else {
			try {
				TimeNSalesDataStore.getSharedInstance().setFullMarketReqIncrement(exchange);
			} catch (Exception e) {
				DFNLogger.error(ContentDataRequests.class, "Exception in getMarketTNSBacklogData()-", e);
			}
			// Looks up the exchange-wide last sequence with an empty symbol, the same form the
			// market request itself uses.
			getMarketTNSBacklogData(exchange, TimeNSalesDataStore.getSharedInstance().getLastTradeSequence(exchange, ""));
		}

	}

	/**
	 * Market-wide form of the backlog request: empty symbol plus the all-symbols flag. Being
	 * synchronized, it holds the class lock while the unsynchronized overload runs, including when
	 * reached recursively from the other market overload, which works because the lock is
	 * reentrant.
	 */
	public static synchronized void getMarketTNSBacklogData(String exchange, int seq) {
		getTimeAndSalesBacklogData(exchange, "", true, seq);
	}

	/**
	 * Only empties this class's list; the full-market request state kept by TimeNSalesDataStore is
	 * left as it is.
	 */
	public static void clearMarketTimeNSalesRequestSentExchange() {
		tnsRequestSentExchanges.clear();
	}

	/**
	 * Returns the raw market-wide backlog from sequence, limited to numberOfRecirds records,
	 * without passing it to a store and without retries; null when the request throws. Unlike the
	 * live path it keeps the default page size of 100 and never asks for buyer or seller codes.
	 */
	public static String getMarketTNSBacklogForReport(String exchange, int sequence, int numberOfRecirds) {

		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		String data = null;
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.enableAllSymbols();
			config.setIncludedFields("ETT");
			config.setSortOrderDescending(true);
			com.mubasher.mmdi.util.Settings.setDETAIL_TRADE_ENABLE(Settings.isIsDetailTradeEnabled());
			data = connection.getTimeAndSalesBacklog(config, exchange, 2, "", "DESC", sequence, numberOfRecirds).getPayload().getRawBuffer();

		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}
		
		return data;
	}

	/**
	 * Each call builds a new connection, using the proxy host and port current at that moment when
	 * proxyFlag is set. Callers pass Settings.isIsProxyEnabled() every time, so changing that
	 * setting affects the next request without any reset.
	 */
	protected static IContentDataConnection createConnection(boolean proxyFlag) {
		IContentDataConnection connection;
		if (proxyFlag) {
			connection = new ContentDataConnection(proxyHost, proxyPort);
		} else {
			connection = new ContentDataConnection();
		}
		return connection;
	}

	/**
	 * Groups keys by exchange so only one symbol-data request goes out per exchange. For keys that
	 * SharedMethods splits into exchanges A, A, B and symbols x, y, z, the map holds A to "x,y"
	 * and B to "z", giving two requests. Each reply goes to the stock data store; a failure for
	 * one exchange is logged and the remaining exchanges are still requested.
	 */
	public static void requestSymbolData(Collection<String> keyList, int insType) {
		IContentDataConnection connection = null;

		DFNLogger.log(ContentDataRequests.class, "requesting Symbol data: insType:" + insType);

		Map<String, StringBuilder> symbolsMap = new HashMap<String, StringBuilder>();

		StringBuilder symbols = null;

		for (String key : keyList) {
			symbols = symbolsMap.get(SharedMethods.getExchangeFromKey(key));
			// The first symbol of an exchange starts its builder and later ones are prefixed with
			// a comma, so the list has no leading or trailing separator; a duplicate key appends
			// its symbol a second time.
			if (symbols == null) {
				symbols = new StringBuilder("");
				symbolsMap.put(SharedMethods.getExchangeFromKey(key), symbols);
			} else {
				symbols.append(",");
			}

			symbols.append(SharedMethods.getSymbolFromKey(key));
		}

		for (String exchange : symbolsMap.keySet()) {
			try {

				// A new connection is made for every exchange; HashMap iteration means exchanges
				// are requested in no fixed order.
				connection = createConnection(Settings.isIsProxyEnabled());
				OMMMsgContext response = connection.getSymbolData(createRequestConfig(), symbolsMap.get(exchange).toString(),
						exchange, insType);
				((StockDataStore) DataStoreContext.get(3)).setContentDataResponse(response);
			} catch (Exception e) {
				DFNLogger.error(ContentDataRequests.class, "",e);
			}
		}
	}

	/**
	 * Shared defaults: first page, 100 records. Callers change page size or index afterwards as
	 * needed; getGraphData, getTechnicalScoreData and getCurrencyPairRates build their own
	 * RequestConfig and so start without these defaults.
	 */
	protected static RequestConfig createRequestConfig() {
		RequestConfig config = new RequestConfig();
		config.setPageIndex(0);
		config.setPageSize(100);

		return config;
	}


	/**
	 * Same flow as the announcement body request, but the connection call takes the id before the
	 * type, and NewsDataStore.processNewsBody parses the reply; the result is null on any failure.
	 */
	public static String[] sendNewsBodyRequest(String mID, int type, String language) {
		String message = null;
		String retData[] = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(language);
			config.setUnicodeEnabled(true);
			message = connection.requestNewsBody(config, mID, type).getPayload().getRawBuffer();
			DFNLogger.log(ContentDataRequests.class, "News body search response: " + message);
			retData = NewsDataStore.processNewsBody(message);
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}
		return retData;
	}

	/**
	 * Convenience form that always asks for history sorted in descending order.
	 */
	public static String getGraphData(String key, int durationType, int durationCount, String fromTime, String toTime, int pageIndex, int periodicity, int methodType,
			int numOfRecords, ChartConstants.PriceAdjustmentMethod adjMethod) {

		return getGraphData(key, durationType, durationCount, fromTime, toTime, pageIndex, periodicity, methodType, numOfRecords, adjMethod, true);
	}

	/**
	 * Splits the key into exchange and symbol and asks for one page of up to 3000 gzip-compressed
	 * history records at pageIndex. It returns the raw payload, or null on failure. adjMethod is
	 * read inside the try, so a null there is logged and also yields null.
	 */
	public static String getGraphData(String key, int durationType, int durationCount, String fromTime, String toTime, int pageIndex, int periodicity,
			int methodType, int numOfRecords, ChartConstants.PriceAdjustmentMethod adjMethod, boolean sortDesc) {

		String exchange = SharedMethods.getExchangeFromKey(key);
		String symbol = SharedMethods.getSymbolFromKey(key);
		String responseData = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());

		try {
			RequestConfig requestConfig = new RequestConfig();
			requestConfig.setPageIndex(pageIndex);
			requestConfig.setPageSize(3000);
			requestConfig.setGZipEnabled(true);
			requestConfig.setSortOrderDescending(sortDesc);
			responseData = connection.getHistoryData(requestConfig, exchange, symbol, methodType, durationCount,
					periodicity, durationType, fromTime, toTime, false, numOfRecords, "", adjMethod.getRequestId()).getPayload().getRawBuffer();

		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);

		} finally {
			connection = null;
		}
		return responseData;
	}

	/**
	 * Uses a bare RequestConfig with only header rows requested, so no page defaults are set, and
	 * returns the raw rate payload for the base currency or null when the request throws; the
	 * finally block runs after the return value is computed.
	 */
	public static String getCurrencyPairRates(String currencyFrom) {

		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = new RequestConfig();
			config.setHeaderRequired(true);
			return connection.getCurrencyRates(config, currencyFrom).getPayload().getRawBuffer();

		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
			return null;
		} finally {
			connection = null;
		}

	}

	/**
	 * Validates one symbol with the field lists held by SymbolSearchManager, then lets
	 * SymbolValidator update the search object from the reply. Request and processing failures are
	 * caught separately. A failed request leaves message at its initial empty string, and
	 * processing still runs on that; only a null payload skips it.
	 */
	public static void sendValidateRequestForSelectedSymbol(SymbolSearchObject symbolSearchObject) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		RequestConfig config = createRequestConfig();
		config.setGZipEnabled(true);
		config.setHeaderRequired(true);
		config.setSearchFields(SymbolSearchManager.getSharedInstance().getSearchFieldsList());
		config.setExcludedFields(SymbolSearchManager.getSharedInstance().getIncludedFieldsList());
		config.setIncludedFields(SymbolSearchManager.getSharedInstance().getExcludedFieldsList());
		String message = "";

		DFNLogger.debug(ContentDataRequests.class, "REQUEST VALIDATE :" + symbolSearchObject.getSymbol());
		try {
			message = connection.getSymbolData(config, symbolSearchObject.getSymbol(), symbolSearchObject.getExchange(), symbolSearchObject.getInsType())
					.getPayload().getRawBuffer();
			DFNLogger.log(ContentDataRequests.class, "REQUEST VALIDATE " + connection.traceUrl());
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, " Exception in symbol validation from server", e);
			// A timeout wrapped as the cause gets a second, specific log entry; either way the
			// method continues to the processing step.
			if (e.getCause() instanceof SocketTimeoutException) {
				DFNLogger.error(ContentDataRequests.class, "Socket timeout",e);
			}
		}
		try {
			if (message != null) {
				DFNLogger.debug(ContentDataRequests.class, " VALIDATION RESPONSE :" + message);
				SymbolValidator.processValidateResponse(message, symbolSearchObject);
			}
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, " Exception in processing symbol validation for symbol" + symbolSearchObject.getSymbol(), e);
		}
	}

	/**
	 * Validates many symbols of one exchange and instrument type over a single connection and
	 * config, sending comma-joined batches through sendBulkValidateRequest with page size 500 in
	 * place of 100. The boolean returned is the result of the last batch sent; earlier batch
	 * results are overwritten.
	 */
	public static boolean sendValidateRequestForSelectedSymbols(ArrayList<SymbolSearchObject> externalSymbolList, String exchange, int insttype) {
		boolean isLoaded = false;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		RequestConfig config = createRequestConfig();
		config.setGZipEnabled(true);
		config.setHeaderRequired(true);
		config.setPageSize(500);

		config.setSearchFields(SymbolSearchManager.getSharedInstance().getSearchFieldsList());
		config.setExcludedFields(SymbolSearchManager.getSharedInstance().getIncludedFieldsList());
		config.setIncludedFields(SymbolSearchManager.getSharedInstance().getExcludedFieldsList());
		StringBuilder symbolString = new StringBuilder("");
		boolean isNotFirst = false;
		int count = 0;
		ArrayList<SymbolSearchObject> list = new ArrayList<SymbolSearchObject>();
		// symbols are validated in batches; the pending batch is sent when the counter reaches 75
		for (SymbolSearchObject symbolSearchObject : externalSymbolList) {
			// count is pre-incremented for each symbol. When it reaches 75, the 74 symbols
			// gathered so far are sent, the batch is reset, and the loop's re-check sets count to
			// 1 for the current symbol, which opens the next batch. With 200 symbols this sends
			// 74, then 74, then the remaining 52 after the loop.
			while (++count % 75 == 0) {
				isLoaded = sendBulkValidateRequest(connection, symbolString, config, exchange, insttype, list);
				isNotFirst = false;
				list.clear();
				symbolString = new StringBuilder();
				count = 0;
			}
			if (isNotFirst) {
				symbolString.append(",");
			}
			symbolString.append(symbolSearchObject.getSymbol());
			isNotFirst = true;
			list.add(symbolSearchObject);
		}
		// Sends the final partial batch; an empty input list sends nothing and returns false.
		if (!list.isEmpty()) {
			isLoaded = sendBulkValidateRequest(connection, symbolString, config, exchange, insttype, list);

		}
		return isLoaded;
	}

	/**
	 * Sends one batch and returns the SymbolValidator.processBulkValidateResponse result for the
	 * batch's objects, or false when processing throws. As in the single-symbol path, a failed
	 * request leaves message empty and processing still runs on it.
	 */
	private static boolean sendBulkValidateRequest(IContentDataConnection connection, StringBuilder symbolString, RequestConfig config, String exchange, int insttype, ArrayList<SymbolSearchObject> list) {
		String message = "";
		boolean isLoaded = false;
		DFNLogger.debug(ContentDataRequests.class, "REQUEST VALIDATE :" + symbolString.toString());
		try {
			message = connection.getSymbolData(config, symbolString.toString(), exchange, insttype).getPayload().getRawBuffer();
			DFNLogger.log(ContentDataRequests.class, message);
			DFNLogger.log(ContentDataRequests.class, "REQUEST VALIDATE " + connection.traceUrl());
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, " Exception in symbol validation from server", e);
			if (e.getCause() instanceof SocketTimeoutException) {
				DFNLogger.error(ContentDataRequests.class, "Socket timeout",e);
			}
		}
		try {
			if (message != null) {
				DFNLogger.debug(ContentDataRequests.class, " VALIDATION RESPONSE :" + message);
				isLoaded = SymbolValidator.processBulkValidateResponse(message, list);
			}
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, " Exception in processing symbol validation for symbol" + symbolString.toString(), e);
		}
		return isLoaded;
	}

	/**
	 * Same two-stage validation as the single-symbol method, but with a fixed search field and
	 * exclusion list instead of the SymbolSearchManager lists, and without logging the traced URL.
	 */
	public static void sendValidateRequestForSelectedCompany(SymbolSearchObject symbolSearchObject) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		RequestConfig config = createRequestConfig();
		config.setGZipEnabled(true);
		config.setHeaderRequired(true);
		config.setSearchFields("S");
		config.setExcludedFields("SDES,DES,SEC,INS");

		String message = "";

		DFNLogger.debug(ContentDataRequests.class, "REQUEST VALIDATE :" + symbolSearchObject.getSymbol());
		try {
			message = connection.getSymbolData(config, symbolSearchObject.getSymbol(), symbolSearchObject.getExchange(), symbolSearchObject.getInsType())
					.getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, " Exception in symbol validation from server", e);
			if (e.getCause() instanceof SocketTimeoutException) {
				DFNLogger.error(ContentDataRequests.class, "Socket timeout",e);
			}
		}
		try {
			if (message != null) {
				DFNLogger.debug(ContentDataRequests.class, " VALIDATION RESPONSE :" + message);
				SymbolValidator.processValidateResponse(message, symbolSearchObject);
			}
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, " Exception in processing symbol validation for symbol" + symbolSearchObject.getSymbol(), e);
		}
	}

	/**
	 * Searches news bodies and headlines in the user's selected news languages, returning page
	 * pageNo of count records as the raw payload, or an empty string when the request fails; the
	 * empty strings and -1 handed to searchNews are fixed by this method.
	 */
	public static String sendNewsSearchRequest(String searchText, String exchange, String fromDate, String toDate, String category, int count, int pageNo, String subject) {
		String message = "";
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());

		try {
			RequestConfig config = createRequestConfig();
			config.setUnicodeEnabled(true);
			config.setLanguage(Settings.getNEWS_SELECTED_LANGUAGES());
			config.setIncludedFields("BOD,PRV,CAT");
			config.setSearchFields("BOD,HED");
			config.setPageIndex(pageNo);
			config.setPageSize(count);
			message = connection.searchNews(config, "", -1, exchange, fromDate, toDate, category, "", searchText, subject).getPayload().getRawBuffer();
			DFNLogger.log(ContentDataRequests.class, "News Search Response: " + message);
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}
		return message;
	}

	/**
	 * Resolves the exchange, adapts the symbol for exchanges with sub-markets, then searches
	 * announcement headlines; it returns the raw payload or an empty string on a request failure.
	 * The preparation steps run before the try, so an exception there reaches the caller.
	 */
	public static String sendAnnouncementSearchRequest(String language, String exchange, String fromDate, String toDate, String symbol, int count, int pageNo) {
		String message = "";
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		// With no exchange given, the text before the first "~" in symbol is taken as the
		// exchange, so symbol must be non-null in that case.
		if (SharedMethods.isNullOrEmptyString(exchange)) {
			exchange = symbol.split("~")[0];
		}
		boolean isSubMarketAvailable = ExchangeStore.getSharedInstance().getExchange(exchange).isSubMarketAvailable();
		if (isSubMarketAvailable) {
			symbol = SharedMethods.getSymbolNameWhenSubmarketAvailable(symbol);
		}

		try {
			RequestConfig config = createRequestConfig();
			config.setUnicodeEnabled(true);
			// Either the current UI language plus the default announcement language, comma-joined,
			// or the selected news languages; the language argument is passed separately to
			// searchAnnouncements.
			if (SharedMethods.isNeedDefaultLanguageAnnouncement()) {
				config.setLanguage(Language.getLanguageTag() + "," + Settings.getAnnDefaultLanguage());
			} else {
				config.setLanguage(Settings.getNEWS_SELECTED_LANGUAGES());
			}
			config.setSearchFields("HED");
			config.setPageIndex(pageNo);
			config.setPageSize(count);
			message = connection.searchAnnouncements(config, language, exchange, fromDate, toDate, symbol).getPayload().getRawBuffer();
			DFNLogger.log(ContentDataRequests.class, "Announcement search response: " + message);
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}
		return message;
	}

	/**
	 * Returns raw global market summary data in the UI language with header rows, adding the extra
	 * category only when the institutionalGMS feature is available; an empty string on failure.
	 */
	public static String sendGlobalMarketSummeryRequest() {
		String response = "";
		RequestConfig config;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());

		try {
			config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.setHeaderRequired(true);
			config.setIncludedFields("DT");
			config.setUnicodeEnabled(true);
			if (FeatureConfig.getSharedInstance().isFeatureAvailable("institutionalGMS")) {
				config.setCategory("INSTPRO");
			}

			response = connection.getGlobalMarketSummeryData(config).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "Error processing GMS response",e);
		} finally {
			connection = null;
		}

		return response;
	}

	/**
	 * Fetches commodity data for one group id with header rows and Unicode on, in the UI language;
	 * an empty string on failure. The wrappers below differ only in the fixed group id they pass.
	 */
	public static String sendOTCGroupRequests(String groupId) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		String ticks = "";
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.setHeaderRequired(true);
			config.setGroupId(groupId);
			config.setUnicodeEnabled(true);
			ticks = connection.getCommodityData(config).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}
		return ticks;
	}

	/**
	 * Each of these wrappers forwards a single hard-coded group id to sendOTCGroupRequests and
	 * returns its raw result unchanged.
	 */
	public static String sendDepositsAndLendingRatesRequest() {
		return sendOTCGroupRequests("7");
	}

	public static String sendCommodityOverviewRequest() {
		return sendOTCGroupRequests("1");
	}

	public static String sendCommodityFutureRequest() {
		return sendOTCGroupRequests("2");
	}

	public static String sendForexSpotRatesRequest() {
		return sendOTCGroupRequests("3");
	}

	public static String sendCommodityIndicesRequest() {
		return sendOTCGroupRequests("5");
	}

	public static String sendTYCRatesRequest() {
		return sendOTCGroupRequests("8");
	}

	public static String sendFRARatesRequest() {
		return sendOTCGroupRequests("13");
	}

	public static String sendIBORSTermsRequest() {
		return sendOTCGroupRequests("10");
	}

	public static String sendInterestRateSwapRequest() {
		return sendOTCGroupRequests("14");
	}

	public static String sendIBORSTypesRequest() {
		return sendOTCGroupRequests("11");
	}
	
	public static String sendForexFutureFutureRequest() {
		return sendOTCGroupRequests("16");
	}
	
	public static String sendForexFutureOverviewRequest() {
		return sendOTCGroupRequests("15");
	}

	public static String sendForexForwardRequest() {
		return sendOTCGroupRequests("6");
	}
	
	public static String sendInterestRateFutureRequest() {
		return sendOTCGroupRequests("9");
	}
	
	public static String sendForexSpotRatesCurrencyRequest() {
		return sendOTCGroupRequests("4");
	}
	
	
	/**
	 * Requests up to 1000 future records for the symbol in one page and logs the raw payload
	 * together with the symbol; an empty string on failure.
	 */
	public static String sendFutureDataRequest(String exchange,
			String symbol, int insType) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		String data = "";
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);
			config.setPageSize(1000);
            data = connection.getFutureData(config, exchange, symbol, insType).getPayload().getRawBuffer();
            DFNLogger.log(ContentDataRequests.class, "Commodity Overview Future Data response for:-- " + symbol + "..."+data);
        } catch (Exception e) {
          DFNLogger.error(ContentDataRequests.class, "",e);
        } finally {
            connection = null;
        }
        return data;
    }

	public static String getPROXY_HOST() {
		return proxyHost;
	}

	public static int getPROXY_PORT() {
		return proxyPort;
	}

	/**
	 * The new map is always empty, so the store lookup always runs; the store's map is returned as
	 * is, or the empty map when the lookup throws, so the result is never null from this method's
	 * own code.
	 */
	public static Map<String, List<NewsProvider>> getNewsProviderList() {
		Map<String, List<NewsProvider>> rgMap = new HashMap<String, List<NewsProvider>>();
		if (rgMap.size() <= 0) {
			try {
				rgMap = NewsProviderStore.getSharedInstance().getNewsProviderMap();
			} catch (Exception e) {
				DFNLogger.error(ContentDataRequests.class, "Error in get news providers",e);
			}
		}
		return rgMap;
	}

	/**
	 * The config is built before the try and only MMDIException is caught, so other runtime
	 * exceptions reach the caller; on an MMDIException the method returns null.
	 */
	public static String getEconomicCalendarData() {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		RequestConfig config = createRequestConfig();
		config.setHeaderRequired(true);
		config.setMetaDataRequired(true);
		String response = null;
		try {
			response = connection.getEconomicCalenderData(config).getPayload().getRawBuffer();
		} catch (MMDIException e) {
			DFNLogger.error(ContentDataRequests.class, "",e);

		}
		connection = null;
		return response;
	}

	/**
	 * Requests media video URLs for the current user's billing code; error handling matches
	 * getEconomicCalendarData, returning null on an MMDIException.
	 */
	public static String getMediaPlayerData() {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		RequestConfig config = createRequestConfig();
		config.setLanguage(Language.getLanguageTag());
		String response = null;
		try {
			response = connection.getMediaPlayerVideoURLs(config, ProUser.getSharedInstance().getBillingCode()).getPayload().getRawBuffer();
		} catch (MMDIException e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		}
		connection = null;
		return response;
	}

	/**
	 * Investor type history for one symbol and exchange; only MMDIException is caught, giving
	 * null, while other exceptions propagate.
	 */
	public static String getInvestorTypeHistoryData(String symbol, String exchange) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		RequestConfig config = createRequestConfig();
		config.setLanguage(Language.getLanguageTag());
		String response = null;
		try {
			response = connection.getInvestorTypesHistoryData(config, symbol, "0", exchange).getPayload().getRawBuffer();
		} catch (MMDIException e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		}
		connection = null;
		return response;
	}

	/**
	 * Asks for the broadcast message backlog of the logged-in user, identified by user name, CM id
	 * and billing code from ProUser; here the language tag is upper-cased before it is sent.
	 */
	public static String getBroadcastMessageBacklogData() {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		RequestConfig config = createRequestConfig();
		config.setHeaderRequired(true);
		config.setMetaDataRequired(true);
		config.setLanguage(Language.getLanguageTag().toUpperCase());
		String response = null;
		try {
			response = connection.getBroadcastMessageBacklog(config, ProUser.getSharedInstance().getUserName(), ProUser.getSharedInstance().getCM_ID(),
					ProUser.getSharedInstance().getBillingCode()).getPayload().getRawBuffer();
		} catch (MMDIException e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		}
		connection = null;
		return response;
	}

	/**
	 * Looks up downloadable file names by type and sub-type and returns the array
	 * FileDownloader.processFileSearch builds from the reply; null on failure.
	 */
	public static String[] sendFileNameRequest(int type, String subType) {
		String message = null;
		String retData[] = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setUnicodeEnabled(true);
			message = connection.requestFileName(config, type, subType).getPayload().getRawBuffer();
			DFNLogger.log(ContentDataRequests.class, "file name search response: " + message);
			retData = FileDownloader.processFileSearch(message);
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}
		return retData;
	}

	/**
	 * Loads the big-trades backlog for the exchange into BigTradesDataStore and re-requests it up
	 * to three times while the store reports missing trades, as the time-and-sales path does; at
	 * most four requests, with errors only logged.
	 */
	public static void sendBigTradesBacklog(String exchange) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());

		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.setSortOrderDescending(true);
			String tnsData = connection.getMarketMonitorBacklog(config, exchange, "BT", 0).getPayload().getRawBuffer();
			int retryCount = 0;
			boolean isMissingTrades = BigTradesDataStore.getSharedInstance().processBigTradesBacklogResponse(tnsData);
			while (isMissingTrades && retryCount < 3) {
				tnsData = connection.getMarketMonitorBacklog(config, exchange, "BT", 0).getPayload().getRawBuffer();
				isMissingTrades = BigTradesDataStore.getSharedInstance().processBigTradesBacklogResponse(tnsData);
				retryCount++;
			}
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}

	}

	/**
	 * Same load-and-retry pattern as sendBigTradesBacklog, but for the market activity backlog
	 * type and MarketActivityDataStore.
	 */
	public static void sendMarketActivityMonitorBacklog(String exchange) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());

		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.setSortOrderDescending(true);
			String tnsData = connection.getMarketMonitorBacklog(config, exchange, "MH", 0).getPayload().getRawBuffer();
			int retryCount = 0;
			boolean isMissingTrades = MarketActivityDataStore.getSharedInstance().processMarketMonitorBacklogResponse(tnsData);
			while (isMissingTrades && retryCount < 3) {
				tnsData = connection.getMarketMonitorBacklog(config, exchange, "MH", 0).getPayload().getRawBuffer();
				isMissingTrades = MarketActivityDataStore.getSharedInstance().processMarketMonitorBacklogResponse(tnsData);
				retryCount++;
			}
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}
	}

	/**
	 * Builds its own config: first page of up to 3000 gzip-compressed records, descending. It logs
	 * the traced URL after a successful request and returns the raw payload, or null on failure.
	 */
	public static String getTechnicalScoreData(String key, int durationType) {

		String exchange = SharedMethods.getExchangeFromKey(key);
		String symbol = SharedMethods.getSymbolFromKey(key);
		String responseData = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());

		try {
			RequestConfig requestConfig = new RequestConfig();
			requestConfig.setPageIndex(0);
			requestConfig.setPageSize(3000);
			requestConfig.setGZipEnabled(true);
			requestConfig.setSortOrderDescending(true);

			DFNLogger.log(ContentDataRequests.class, "Requesting data - " + symbol + " - " + exchange);

			responseData = connection.getTechnicalScoreHistoryData(requestConfig, exchange, symbol, durationType).getPayload().getRawBuffer();
			DFNLogger.log(ContentDataRequests.class, connection.traceUrl());

		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);

		} finally {
			connection = null;
		}
		return responseData;
	}

	/**
	 * Fair value data starting at fromYear, up to 20 records per page with header and metadata
	 * rows; an empty string on failure.
	 */
	public static String sendFairValueRequest(String symbol,String exchange,String fromYear ) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		String message = "";
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);
			config.setMetaDataRequired(true);
			config.setPageSize(20);
			config.setFromYear(fromYear);
			message = connection.getFairValueData(config, symbol, exchange).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}
		return message;
	}
	
	/**
	 * Dividend and corporate action data for one symbol, up to 20 records per page with header and
	 * metadata; an empty string on failure.
	 */
	public static String sendDividentAndActionRequest(String symbol,String exchange) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		String message = "";
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);
			config.setMetaDataRequired(true);
			config.setPageSize(20);
			message = connection.getDividentAndActionData(config, symbol, exchange).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}
		return message;
	}

	/**
	 * Same as sendFileNameRequest but through the PDF document lookup and with Unicode turned off.
	 */
	public static String[] sendFileNameRequestForPDFDocs(int type, String subType) {
		String message = null;
		String retData[] = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setUnicodeEnabled(false);
			message = connection.requestFileNameForPDFDocs(config, type, subType).getPayload().getRawBuffer();
			DFNLogger.log(ContentDataRequests.class, "file name search response: " + message);
			retData = FileDownloader.processFileSearch(message);
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}
		return retData;
	}

	/**
	 * Requests theoretical open chart data for the key's symbol between fromTime and toTime, logs
	 * the traced URL and returns the raw payload, or null on failure.
	 */
	public static String getTheoreticalChartData(String key, int durationType, String fromTime, String toTime) {
		String exchange = SharedMethods.getExchangeFromKey(key);
		String symbol = SharedMethods.getSymbolFromKey(key);
		String responseData = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);
			config.setMetaDataRequired(true);
			DFNLogger.log(ContentDataRequests.class, "getTheoreticalChartData Requesting data - " + symbol + " - " + exchange);

			responseData = connection.getTheoreticalOpenChartData(config, exchange, symbol, durationType, fromTime, toTime).getPayload().getRawBuffer();
			DFNLogger.log(ContentDataRequests.class, connection.traceUrl());
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}
		return responseData;
	}

	/**
	 * Unusual volume data for the symbol, up to 1000 records in one page with Unicode off; an
	 * empty string on failure.
	 */
	public static String sendUnusualVolumeRequest(String symbol) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		String data = "";
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(false);
			config.setMetaDataRequired(true);
			config.setPageSize(1000);
			data = connection.getUnusualVolumeData(config, symbol).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}

		return data;
	}
	
	/**
	 * Builds the parameter map for the workspace upload call and returns the raw reply, or null on
	 * failure. Optional keys are added only when meaningful: EXP for a positive expiry,
	 * WORKSPACE_ID and STATUS when non-blank. Upload therefore sends neither, update sends the id,
	 * and reject sends the id plus REJECTED with an empty workspace body. NAME is always put, even
	 * when null.
	 */
	private static String sendWorkspaceRequest(String wsString, long expiry, String workspaceId, String status, String name) {
		String response = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		Map<String, String> parameters = null;
		try {
			parameters = new HashMap<String, String>();
			parameters.put("RT", "701");
			DFNLogger.log(ContentDataRequests.class,"before base64 encoded - Workspace String"+wsString);
			// The workspace string is logged before encoding and sent base64-encoded without
			// padding; downloadTheWorkspace reverses this with base64DecodeNoPadding.
			parameters.put("WORKSPACE", SharedMethods.base64EncodeNoPadding(wsString));
			if (expiry > 0) {
				parameters.put("EXP", Long.toString(expiry));
			}
			if (workspaceId != null && workspaceId.trim().length() > 0) {
				parameters.put("WORKSPACE_ID", workspaceId);
			}
			if(status!=null && status.trim().length()>0){
				parameters.put("STATUS", status);
			}
			parameters.put("NAME", name);
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "Error in share workspace param",e);
		}
		// The upload runs even if building parameters threw, carrying whatever keys had been added
		// before the failure.
		try {
			RequestConfig config = createRequestConfig();
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);
			config.setGZipEnabled(false);

			DFNLogger.log(ContentDataRequests.class, "uploadTheWorkspace Requesting data");
			response = connection.uploadTheWorkspace(config, parameters).getPayload().getRawBuffer();

		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "Error in send share workspace data",e);
		} finally {
			connection = null;
		}
		DFNLogger.log(ContentDataRequests.class, "Response for uploading WS : " + response);
		return response;
	}

	public static String uploadTheWorkspace(String wsString, String name) {
        return sendWorkspaceRequest(wsString, 0, "","",name);
	}

	public static String updateTheWorkspace(String wsString, String workspaceId, String name) {
        return sendWorkspaceRequest(wsString, 0, workspaceId,"",name);
	}
	
	public static String rejectTheWorkspace(String workspaceId, String name) {
        return sendWorkspaceRequest("", 0, workspaceId, "REJECTED",name);
	}

	/**
	 * Shares the workspace with the given users and returns the raw reply; null when anything
	 * throws.
	 */
	public static String shareTheWorkspace(String workSpaceGUID, String users) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);

			DFNLogger.log(ContentDataRequests.class, "Share the workspace---");
			String responseData = connection.shareTheWorkspace(config, workSpaceGUID, users).getPayload().getRawBuffer();
			DFNLogger.log(ContentDataRequests.class, connection.traceUrl());
			return responseData;

		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);

		} finally {
			connection = null;
		}
		return null;
	}
	
	/**
	 * Downloads and base64-decodes a workspace string. A failed download is logged by the inner
	 * catch and leaves responseData null, yet logging and decoding still run on it; anything
	 * thrown from there on is caught by the outer block and the method returns null.
	 */
	public static String downloadTheWorkspace(String wsId){
		String responseData = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);

			DFNLogger.log(ContentDataRequests.class, "download the workspace---");
			try {
				responseData = connection.downloadTheWorkspace(config, wsId).getPayload().getRawBuffer();
			} catch (Exception e) {
				DFNLogger.error(ContentDataRequests.class, "Throw exception in downloading workspace",e);
			}
			DFNLogger.log(ContentDataRequests.class, connection.traceUrl());
			DFNLogger.log(ContentDataRequests.class,"Received Workspace String for ws_id : "+wsId+", encoded ws_string : "+responseData);
			responseData = SharedMethods.base64DecodeNoPadding(responseData);
			DFNLogger.log(ContentDataRequests.class,"Received Workspace String for ws_id : "+wsId+", decoded ws_string : "+responseData);
			return responseData;

		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);

		} finally {
			connection = null;
		}
		return null;
	}
	
	/**
	 * Lists workspaces for a CM id by passing an empty workspace id; getSharedUserListForWorkspace
	 * makes the same call with the two arguments' roles swapped.
	 */
	public static String getTheWorkspaceListOfTheUser(String cmId){
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);

			DFNLogger.log(ContentDataRequests.class, "get the workspace list---");
			String responseData = connection.listTheWorkspace(config,cmId,"").getPayload().getRawBuffer();
			DFNLogger.log(ContentDataRequests.class, connection.traceUrl());
			return responseData;

		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);

		} finally {
			connection = null;
		}
		return null;
	}
	
	/**
	 * Same listing call with an empty CM id and the workspace id filled in; null on failure.
	 */
	public static String getSharedUserListForWorkspace(String workspaceId) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);

			DFNLogger.log(ContentDataRequests.class, "get the getSharedUserListForWorkspace list---");
			String responseData = connection.listTheWorkspace(config, "", workspaceId).getPayload().getRawBuffer();
			DFNLogger.log(ContentDataRequests.class, connection.traceUrl());
			return responseData;

		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);

		} finally {
			connection = null;
		}
		return null;
	}

	
	/**
	 * Sets the JVM-wide java.net.useSystemProxies property, asks the default ProxySelector for
	 * proxies for a fixed HTTP URI and logs each one's type, host and port. It returns the last
	 * proxy in the list, or null when the list is empty or anything throws; exceptions are
	 * swallowed without logging.
	 */
	public Proxy getProxy() {
		Proxy proxy = null;
		try {

			System.setProperty("java.net.useSystemProxies", "true");

			List<Proxy> proxies = ProxySelector.getDefault().select(new URI("http://www.yahoo.com/"));
			Iterator<Proxy> iterator = proxies.iterator();
			while (iterator.hasNext()) {
				proxy = iterator.next();
				DFNLogger.log(ContentDataRequests.class, "proxy type : " + proxy.type());
				// A DIRECT entry has no address, which is logged as No Proxy; other entries are
				// cast to InetSocketAddress to read host and port.
				InetSocketAddress addr = (InetSocketAddress) proxy.address();
				if (addr == null) {
					DFNLogger.log(ContentDataRequests.class, "No Proxy");
				} else {
					DFNLogger.log(ContentDataRequests.class, "proxy hostname : " + addr.getHostName());
					DFNLogger.log(ContentDataRequests.class, "proxy port : " + addr.getPort());
				}
			}

		} catch (Exception e) {
		}
		return proxy;
	}
	
	

	/**
	 * Searches users by name for workspace sharing, one record per page with Unicode off; an empty
	 * string on failure.
	 */
	public static String sendWSUserSearchRequest(String userName) {
		String data = "";
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(false);
			config.setMetaDataRequired(true);
			config.setPageSize(1);
			
			data = connection.searchUserForWS(config,userName).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "",e);
		} finally {
			connection = null;
		}

		return data;
	}
	
	/**
	 * IPO company list filtered by filterOption, up to 1000 records in one page; an empty string
	 * on failure.
	 */
	public static String getIPOCompanyList(String filterOption) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		String data = "";
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(false);
			config.setMetaDataRequired(true);
			config.setPageSize(1000);
			data = connection.getIPOCompanyList(config,filterOption).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "sendIPOCompanyList", e);
		} finally {
			connection = null;
		}

		return data;
	}
	
	/**
	 * Sends the JSON object through the account renewal call with header and Unicode on and gzip
	 * off, then returns the raw reply or null; the card, package and renewal methods below follow
	 * the same pattern with their own connection call.
	 */
	public static String getRenewAccount(JSONObject jsonObject) {
		String response = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);
			config.setGZipEnabled(false);
			DFNLogger.log(ContentDataRequests.class, "uploadTheWorkspace Requesting data");
			response = connection.getRenewAccount(config, jsonObject).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "Error in send share workspace data", e);
		} finally {
			connection = null;
		}
		DFNLogger.log(ContentDataRequests.class, "Response for uploading WS : " + response);
		return response;
	}
	
	/**
	 * Recharge card lookup for the given JSON request; the raw reply is logged and returned, null
	 * on failure.
	 */
	public static String getRechargeCardDetails(JSONObject jsonObject){
		String response = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);
			config.setGZipEnabled(false);
			DFNLogger.log(ContentDataRequests.class, "uploadTheWorkspace Requesting data");
			response = connection.getRechargeCardData(config, jsonObject).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "Error in send share workspace data", e);
		} finally {
			connection = null;
		}
		DFNLogger.log(ContentDataRequests.class, "Response for uploading WS : " + response);
		return response;
	}
	
	/**
	 * Card validation for the given JSON request; the raw reply is logged and returned, null on
	 * failure.
	 */
	public static String getValidateCardDetails(JSONObject jsonObject){
		String response = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);
			config.setGZipEnabled(false);
			DFNLogger.log(ContentDataRequests.class, "uploadTheWorkspace Requesting data");
			response = connection.getValidateCardData(config, jsonObject).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "Error in send share workspace data", e);
		} finally {
			connection = null;
		}
		DFNLogger.log(ContentDataRequests.class, "Response for uploading WS : " + response);
		return response;
	}
	
	/**
	 * Package details for the given JSON request; the raw reply is logged and returned, null on
	 * failure.
	 */
	public static String getPkgDetails(JSONObject jsonObject){
		String response = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);
			config.setGZipEnabled(false);
			DFNLogger.log(ContentDataRequests.class, "uploadTheWorkspace Requesting data");
			response = connection.getPkgData(config, jsonObject).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "Error in send share workspace data", e);
		} finally {
			connection = null;
		}
		DFNLogger.log(ContentDataRequests.class, "Response for uploading WS : " + response);
		return response;
	}
	
	/**
	 * Renewal data for the given JSON request; the raw reply is logged and returned, null on
	 * failure.
	 */
	public static String getRenewData(JSONObject jsonObject){
		String response = null;
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		try {
			RequestConfig config = createRequestConfig();
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(true);
			config.setGZipEnabled(false);
			DFNLogger.log(ContentDataRequests.class, "Renewal request");
			response = connection.getRenewData(config, jsonObject).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "Error in renewal request data", e);
		} finally {
			connection = null;
		}
		DFNLogger.log(ContentDataRequests.class, "Response for Renewal : " + response);
		return response;
	}
	
	
	/**
	 * IPO data for the exchange filtered by status, range and date span at pageIndex, up to 1000
	 * records per page; an empty string on failure.
	 */
	public static String getIPOData(String exchange,String status,int range,String fromDate,String toDate,int pageIndex) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		String data = "";
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(false);
			config.setMetaDataRequired(true);
			config.setPageSize(1000);
			data = connection.getIPOData(config,exchange,status,range,fromDate,toDate,pageIndex).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "getIPOData", e);
		} finally {
			connection = null;
		}

		return data;
	}
	
	/**
	 * Data for the exchange, up to 1000 records in one page with header and metadata rows; an
	 * empty string on failure.
	 */
	public static String getTechSrnData(String exchange) {
		IContentDataConnection connection = createConnection(Settings.isIsProxyEnabled());
		String data = "";
		try {
			RequestConfig config = createRequestConfig();
			config.setLanguage(Language.getLanguageTag());
			config.setHeaderRequired(true);
			config.setUnicodeEnabled(false);
			config.setMetaDataRequired(true);
			config.setPageSize(1000);
			data = connection.getTechSrnData(config,exchange).getPayload().getRawBuffer();
		} catch (Exception e) {
			DFNLogger.error(ContentDataRequests.class, "getTechSrnData", e);
		}
		return data;
	}
}
