/*
 * Runs symbol searches for typed text against a remote content service or against the local
 * watchlist metadata database. Each hit becomes a SymbolSearchObject whose display fields carry
 * HTML highlighting of the typed text, and hits are grouped by asset class description in a
 * caller-supplied map. Remote paths build a RequestConfig and call searchSymbols;
 * parseSymbolResponse and parseSymbolRecord then fill a cached list per search key. Local paths
 * run a parameterised UNION query and feed each row through addToSymbolMap and then
 * addToSymbolStore. Static searchKey drives highlightMatch, so each entry point sets it before any
 * parsing, while paging, per-type counts and the no-result flag persist as instance state between
 * calls.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.advsymbolsearch.AdvancedSymbolSearchPanel;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DFNPreparedStatement;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.pro.shared.UnicodeToNative;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.DBConstants;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool;

import java.net.SocketTimeoutException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Mixes static state (search key, caches, search-all flag) with per-instance settings; the static
 * initializer and the local searches read the search fields from the instance returned by
 * getSharedInstance.
 */
public class SymbolSearchManager {

    /**
     * Set true only by the eight-argument request for instrument type -1. When true, the
     * five-argument request sends the stored pageSize and pageNumber instead of the config
     * defaults. It is set false at the start of every non-mixed eight-argument request and by the
     * three-argument request.
     */
    private static boolean searchAll = false;
    /**
     * Rebuilt from searchFieldsList at the start of each local search, so the value set by the
     * static initializer only holds until the first one runs.
     */
    private static List<String> searchFieldTokens;// tokens of the search fields list

    /**
     * Maps a search key to the list fetched for it. getOrCreateCache hands out the same list for a
     * repeated key, and parseSymbolResponse clears and refills that list in place.
     */
    private static Hashtable<String, ArrayList<SymbolSearchObject>> resultCache;
    /**
     * Last text searched. highlightMatch marks this text in every displayed field, and
     * processSearchingText uses its emptiness to tell a first search from a later one.
     */
    private static String searchKey = "";
    /**
     * Per search key: true when the server's ROW value did not exceed PGS, false when more rows
     * matched than one page holds.
     */
    private static Hashtable<String, Boolean> narrowedFlags;
    private static SymbolSearchManager sharedInstance = null;
    private long lastUpdateTime = 0;
    /**
     * Per-instrument-type hit counts filled by getResultCount from a count-only response. Code 1
     * lands in equities, 2 in warrants, 3 in options, 4 in futures, 5 in funds, 6 in fixedIncome,
     * 7 in currencies, 8 in indices and 11 in stockBorrowing.
     */
    private int equities = 0;
    private int indices = 0;
    private int currencies = 0;
    private int funds = 0;
    private int options = 0;
    private int fixedIncome = 0;
    private int futures = 0;
    private int warrants = 0;
    private int stockBorrowing = 0;
    /**
     * Sum of the per-type counts; getResultCount adds each type entry's count to it.
     */
    private int totalRowCount = 0;
    /**
     * Paging values stored by the eight-argument request and sent only on paged requests. The 10
     * here matches the default that createRequestConfig puts on every config.
     */
    private int pageSize = 10;
    private int pageNumber = 0;
    private String currentInput = "";
    /**
     * UI handed to new result groups in addToSymbolMap. Only the seven-argument local search sets
     * it; while it is null, each new group gets a freshly created SymbolSearchUI.
     */
    private SymbolSearchUI symbolSearchUI;
    /**
     * Returned by getSearchFieldsColumnList. It has no setter, so it keeps this value.
     */
    private String searchColumnList = "S,DES,SDES,SYMC";
    /**
     * Comma-separated field codes to search in. createRequestConfig sends this list to the server,
     * and the local queries add one UNION branch for each of S, DES, SDES and SYMC found in it.
     */
    private String searchFieldsList = "S,DES,SDES,SYMC";
    /**
     * Fields the server is asked to return; parseSymbolRecord maps COM, CFID, DES, SDES, SYMC and
     * TI from the response header onto the result object.
     */
    private String includedFields = "COM,CFID,DES,SDES,SYMC,TI";
    private String excludedFields = "";
    /**
     * Read once at construction from the user profile. The exchange-taking search overloads and
     * setExchangesList overwrite it, and getExchangeList falls back to it when no exchange list is
     * passed.
     */
    private String userExchanges = ProUser.getSharedInstance().getUserExchangeList();
    /**
     * Cleared before each remote symbol request and set by parseSymbolResponse when the status
     * code is not 200; read through isAdvancedSearchNoResultFound.
     */
    boolean noResultFound;
    /**
     * Panel whose no-data label getResultCount sets on a non-200 count response; it has to be
     * supplied through setAdvancedSymbolSearch before count requests are made.
     */
    private AdvancedSymbolSearchPanel advancedSearchPanel;

    /**
     * Each construction replaces the static cache maps, so every instance shares whichever maps
     * the most recent constructor created. The static initializer's call to getSharedInstance
     * performs the first construction.
     */
    public SymbolSearchManager() {
        resultCache = new Hashtable<String, ArrayList<SymbolSearchObject>>();
        narrowedFlags = new Hashtable<String, Boolean>();
    }

    /**
     * Lazily creates the shared instance. Being synchronized, two concurrent callers cannot both
     * see null and build two instances.
     */
    public static synchronized SymbolSearchManager getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SymbolSearchManager();
        }
        return sharedInstance;
    }

    static {
        // Runs after sharedInstance has been initialised to null, so getSharedInstance here builds
        // the instance and seeds the tokens from its default field list.
        searchFieldTokens = Arrays.asList(SymbolSearchManager.getSharedInstance().getSearchFieldsList().split(","));
    }

    public void setAdvancedSymbolSearch(AdvancedSymbolSearchPanel advancedSearchPanel) {
        this.advancedSearchPanel = advancedSearchPanel;
    }

    /**
     * Empties both per-key stores, so the next search for any key starts with a fresh list and no
     * narrowed flag.
     */
    public void clearStoresForNewSearch() {
        resultCache.clear();
        narrowedFlags.clear();
    }

    /**
     * Returns a new empty list without contacting the server or touching searchKey.
     */
    public ArrayList<SymbolSearchObject> processSearchingText(String input, boolean doMixedSearch) {
        return new ArrayList<SymbolSearchObject>();
    }

    /**
     * Sends the symbol search request to the server and adds the results to the symbol map.
     */
    public List<SymbolSearchObject> processSearchingText(String input, boolean doMixedSearch, int[] selectedInsTypes, Map<String, List<Object>> adsMap) {
        // This synchronized list is returned only when no request is sent, for example on an empty
        // first input; otherwise it is replaced by the cached list for the key.
        List<SymbolSearchObject> resultList = Collections.synchronizedList(new ArrayList<SymbolSearchObject>());

        DFNLogger.log(getClass(), "Symbol Search : inputParam = " + searchKey);
        DFNLogger.log(getClass(), "Symbol Search : inputString = " + input);
        // A non-empty searchKey means an earlier search ran. Within this method, only this branch
        // pushes the input to SymbolSearchUI before the request.
        if (!(searchKey.equals(""))) { // a previous search key exists
            DFNLogger.log(getClass(), "Symbol Search : not the first search, previous search key exist");
            SymbolSearchUI.setInputParam(input);
            // With mixed search the request goes out even for empty input. Without it, empty input
            // leaves searchKey and the result list unchanged: after searching ab, a non-mixed call
            // with an empty string returns the empty list and sends nothing.
            if (doMixedSearch) {
                searchKey = input;
                resultList = getOrCreateCache(searchKey);// get or create the cached result list
                // The three-argument overload clears searchAll and passes an empty exchange, so
                // getExchangeList falls back to userExchanges. The response then refills this
                // cached list in place.
                sendSymbolSearchRequest(searchKey, resultList, selectedInsTypes);
            } else {
                DFNLogger.log(getClass(), "Symbol Search : current type key does not have results in memory");
                DFNLogger.log(getClass(), "Symbol Search : Mix web search is a must for new requirements");
                if (!input.equalsIgnoreCase("")) {
                    searchKey = input; // new search key for the web search

                    resultList = getOrCreateCache(searchKey);
                    sendSymbolSearchRequest(searchKey, resultList, selectedInsTypes);
                }

            }
        } else {
            //first search
            DFNLogger.log(getClass(), "Symbol Search : First time search ");
            // On a first search, empty input is ignored, so searchKey stays empty and the next
            // call is again treated as a first search.
            if (!input.equalsIgnoreCase("")) {
                searchKey = input;
                resultList = getOrCreateCache(searchKey);
                sendSymbolSearchRequest(searchKey, resultList, selectedInsTypes);
            }
        }

        // Copies the list into an array for the varargs call. With two or more results,
        // addToSymbolMap clears the map before regrouping; with one result, it merges into the
        // existing groups.
        SymbolSearchObject[] symbolObjArray = new SymbolSearchObject[resultList.size()];
        resultList.toArray(symbolObjArray);
        addToSymbolMap(adsMap, symbolObjArray);
        // Returns the cache-backed list itself, so a later search for the same key changes the
        // contents callers already hold.
        return resultList;
    }

    /**
     * Synchronized on the instance, like the overloads that reset userExchanges. Blank or null
     * input returns before searchKey is changed, so highlighting keeps the previous key.
     */
    public synchronized void processSearchingTextLocally(Map<String, List<Object>> adsMap, SymbolSearchResults symbolSearchResult,
            String input, boolean doMixedSearch, int[] selectedInsTypes, SymbolSearchUI symbolSearchUI) {
        DFNLogger.log(getClass(), "processSearchingTextLocally : " + new Date());
        DFNLogger.log(getClass(), "Local Symbol Search : inputParam = " + searchKey);
        DFNLogger.log(getClass(), "Local Symbol Search : inputString = " + input);

        if (input == null || input.trim().isEmpty()) {
            return;
        }
        DFNLogger.debug(SymbolSearchManager.class, "============= Searching from Local DB =============");
        // Has to be set before the database search, because highlightMatch reads searchKey while
        // building each row's display fields.
        searchKey = input;
        // This setting selects the database path. Both paths run the same query and differ only in
        // connection URL and table name quoting.
        if (Settings.isIsArchiveCsvEnabled()) {
            searchLocalArchiveDb(symbolSearchResult, input, adsMap);
        } else {
            searchLocalDb(symbolSearchResult, input, adsMap);
        }
        DFNLogger.log(getClass(), "finish search in db : " + new Date());
        SymbolSearchUI.setInputParam(input);
        // Sets the flag on the UI passed in as a parameter, which may be a different object from
        // the symbolSearchUI field.
        symbolSearchUI.isLocal = true;

    }

    public List<SymbolSearchObject> processSearchingText(String input, boolean doMixedSearch, String exg, Map<String, List<Object>> adsMap) {
        // Passes null instrument types, which the request treats the same as an empty array: no
        // type filter.
        return processSearchingText(input, doMixedSearch, exg, null, adsMap);
    }

    public synchronized List<SymbolSearchObject> processSearchingText(String input, boolean doMixedSearch, String exg, int[] selectedInsTypes, Map<String, List<Object>> adsMap) {
        // The exchange stays in userExchanges after this call, so later requests without an
        // explicit exchange use it too. After calling with X,Y, the three-argument request with an
        // empty exchange still searches X and Y plus any virtual exchanges.
        this.userExchanges = exg;
        return processSearchingText(input, doMixedSearch, selectedInsTypes, adsMap);
    }

    /**
     * Matches are case-sensitive substring tests on symbol, short description and description. On
     * each match, searchKey is first set to the input so highlighting marks the input. The display
     * fields of the cached object are then rewritten in place, and the company name itself is
     * replaced by its highlighted form. An absent key leaves resultList unchanged.
     */
    private final List<SymbolSearchObject> filterCachedResults(List<SymbolSearchObject> resultList, String key, String input) {
        // filters the cached results of the given key by the typed text
        ArrayList<SymbolSearchObject> resultCache = findCachedResults(key);

        if (resultCache != null) {
            for (int i = 0; i < resultCache.size(); i++) {
                SymbolSearchObject obj = resultCache.get(i);
                if (obj.getSymbol().contains(input) || obj.getSymbol().startsWith(input)
                        || obj.getShortDes().contains(input) || obj.getShortDes().startsWith(input)
                        || obj.getDescription().contains(input) || obj.getDescription().startsWith(input)) {
                    searchKey = input;
                    obj.setCustomSymbol(highlightMatch(obj.getSymbol()));
                    obj.setCustomExchange(highlightMatch(obj.getExchange()));
                    obj.setCustomDescription(highlightMatch(obj.getDescription()));
                    obj.setCustomShrtDescription(highlightMatch(obj.getShortDes()));
                    obj.setCompanyName(highlightMatch(obj.getCompanyName()));
                    resultList.add(obj);
                }
            }
        }
        return resultList;
    }

    public synchronized void processSearchingTextLocally(Map<String, List<Object>> adsMap, SymbolSearchResults symbolSearchResult,
            String input, boolean doMixedSearch, String exg, int[] selectedInsTypes, SymbolSearchUI symbolSearchUI) {
        // Also stores the UI in the field, so groups created by addToSymbolMap during this search
        // are bound to it. Both the exchange and the UI remain set for later calls.
        this.userExchanges = exg;
        this.symbolSearchUI = symbolSearchUI;
        processSearchingTextLocally(adsMap, symbolSearchResult, input, doMixedSearch, selectedInsTypes, symbolSearchUI);
    }

    public void sendSymbolSearchRequest(String input, String exg, List<SymbolSearchObject> resultList) {
        // An empty type array means no instrument type filter.
        sendSymbolSearchRequest(input, exg, resultList, new int[]{});
    }

    public void sendSymbolSearchRequest(final String input, final String exg, final List<SymbolSearchObject> resultList, final int[] selectedInsTypes) {
        // Uses the configured searchFieldsList as the fields to search.
        sendSymbolSearchRequest(input, exg, resultList, searchFieldsList, selectedInsTypes);
    }

    public void sendSymbolSearchRequest(String input, String exg, ArrayList<SymbolSearchObject> resultList, int selectedInsTypes, boolean doMixedSearch, int pageSize, int pageNumber) {
        // Same as the eight-argument overload, using the configured searchFieldsList.
        sendSymbolSearchRequest(input, exg, resultList, searchFieldsList, selectedInsTypes, doMixedSearch, pageSize, pageNumber);
    }

    /**
     * Requests the number of results per instrument type.
     */
    public void getSearchCount(String input, String exg, ArrayList<SymbolSearchObject> resultList, String searchFields, int instrumentsType) {
        // Builds a fresh connection and config on each call. The config still carries page index 0
        // and size 10 from createRequestConfig; only the result-count flag is added.
        IContentDataConnection symbolContentDataConnection = createConnection(false);
        RequestConfig systemConfigRequestConfig = createRequestConfig();
        //get number of results in search
        systemConfigRequestConfig.setResultCountRequired(true);

        try {
            // download from server
            String responseEvent = null;
            try {
                // -1 means all instrument types, so the type argument is dropped. Unlike
                // getExchangeList, an empty exg here falls back straight to the profile's exchange
                // list, without userExchanges or virtual exchanges.
                if (instrumentsType != -1) {
                    responseEvent = symbolContentDataConnection.searchSymbols(systemConfigRequestConfig, input, SharedMethods.isNullOrEmptyString(exg) ? ProUser.getSharedInstance().getUserExchangeList() : exg, searchFields, instrumentsType).getPayload().getRawBuffer();
                } else {
                    responseEvent = symbolContentDataConnection.searchSymbols(systemConfigRequestConfig, input, SharedMethods.isNullOrEmptyString(exg) ? ProUser.getSharedInstance().getUserExchangeList() : exg, searchFields).getPayload().getRawBuffer();
                }
            } catch (MMDIException exp) {
                // Only timeouts are logged. Any MMDIException leaves responseEvent null, so no
                // counts are parsed and the earlier counts stay in place.
                if (exp.getCause() instanceof SocketTimeoutException) {
                    DFNLogger.error(SymbolSearchManager.class, "Error in advanced symbol search", exp);
                }
            }
            DFNLogger.debug(getClass(), responseEvent);
            DFNLogger.log(SymbolSearchManager.class, "========== SEND URL 2=========!!" + symbolContentDataConnection.traceUrl());
            if (responseEvent != null) {
                getResultCount(responseEvent);
            }

        } catch (Exception e) {
            DFNLogger.error(SymbolSearchManager.class, " Error in symbol search", e);
        }
    }

    /**
     * parse result count
     */
    public Object getResultCount(String response) {
        String strBase = "";
        Object result = null;
        int min = -1;
        int max = 0;
        JsonParser parser = new JsonParser();
        JsonElement rootObj = parser.parse(response);
        // Called inside getSearchCount's try block, so a missing STAT or DAT object or an
        // unparsable number is caught and logged there. The status code is the part of STAT before
        // the first pipe.
        String stat = rootObj.getAsJsonObject().get("STAT").getAsJsonObject().get("SYMS").getAsString();
        JsonArray dat = rootObj.getAsJsonObject().get("DAT").getAsJsonObject().get("SYMS").getAsJsonArray();
        // Only status 200 resets and refills the counters.
        if (Integer.parseInt(stat.split("\\|")[0]) == 200) {
            resetResultCounts();
            if (dat.size() > 0) {
                for (int p = 0; p < dat.size(); p++) {
                    // Each DAT entry is type|count. For example, 1|25 sets equities to 25 and adds
                    // 25 to totalRowCount.
                    String insStr = dat.get(p).getAsString();
                    int insType = Integer.parseInt(insStr.split("\\|")[0]);
                    int insCount = Integer.parseInt(insStr.split("\\|")[1]);
                    this.setTotalRowCount(this.getTotalRowCount() + insCount);
                    switch (insType) {
                        case 1:
                            setEquities(insCount);
                            break;
                        case 2:
                            setWarrants(insCount);
                            break;
                        case 3:
                            setOptions(insCount);
                            break;
                        case 4:
                            setFutures(insCount);
                            break;
                        case 5:
                            setFunds(insCount);
                            break;
                        case 6:
                            setFixed_Income(insCount);
                            break;
                        case 7:
                            setCurrencies(insCount);
                            break;
                        case 8:
                            setIndices(insCount);
                            break;
                        case 11:
                            setStock_borrowing(insCount);
                            break;
                        // Codes outside the listed cases set no counter but have already been
                        // added to totalRowCount.
                        default:
                            int count = -1;
                            int total = 0;
                            break;
                    }
                }
            }
        } else {
            // A non-200 status leaves the earlier counts as they were and shows the localized
            // no-records text.
            advancedSearchPanel.getDataNotAvailableLabel().setText(Language.getString("SS_NO_RECORDS_FOUND"));
        }
        // result is never assigned, so callers get null and read the counts through the getters.
        return result;
    }

    public void sendSymbolSearchRequest(String input, String exg, ArrayList<SymbolSearchObject> resultList, String searchFields) {
        // null types mean no filter; with searchAll set, this request sends the stored page
        // settings.
        sendSymbolSearchRequest(input, exg, resultList, searchFields, null);
    }

    /**
     * send Symbol search request with search fields and included filds
     */
    public void sendSymbolSearchRequest(final String input, String exg, final List<SymbolSearchObject> resultList, String searchFields, final int[] selectedInsTypes) {
        IContentDataConnection symbolContentDataConnection = createConnection(false);
        RequestConfig systemConfigRequestConfig = createRequestConfig();
        // When searchAll is set, all types were asked for, so the stored page replaces the default
        // first page of ten.
        if (searchAll) {
            systemConfigRequestConfig.setPageSize(pageSize);
            systemConfigRequestConfig.setPageIndex(pageNumber);
        }

        try {
            // download from server
            String responseEvent = null;
            noResultFound = false;
            try {
                if (selectedInsTypes != null && selectedInsTypes.length > 0) {
                    // Builds a comma list by prefixing each code and dropping the first comma: {1,
                    // 3} gives ,1,3 and then 1,3.
                    String inscommaSeparated = "";
                    for (int inst : selectedInsTypes) {
                        inscommaSeparated += "," + inst;
                    }
                    // getExchangeList resolves an empty exg to userExchanges or the profile's list
                    // and appends the virtual exchanges.
                    responseEvent = symbolContentDataConnection.searchSymbols(systemConfigRequestConfig, input, getExchangeList(exg), searchFields, inscommaSeparated.substring(1)).getPayload().getRawBuffer();
                } else {
                    responseEvent = symbolContentDataConnection.searchSymbols(systemConfigRequestConfig, input, getExchangeList(exg), searchFields).getPayload().getRawBuffer();
                }
            } catch (MMDIException exp) {
                if (exp.getCause() instanceof SocketTimeoutException) {
                    DFNLogger.error(SymbolSearchManager.class, "Error in advanced symbol search", exp);
                }
            }
            DFNLogger.debug(getClass(), responseEvent);
            DFNLogger.log(SymbolSearchManager.class, "========== SEND URL 3=========!!" + symbolContentDataConnection.traceUrl());
            // A response is parsed into resultList only when one arrived; a failed call leaves the
            // list's previous contents.
            if (responseEvent != null) {
                parseSymbolResponse(responseEvent, resultList);
            }
        } catch (Exception e) {
            DFNLogger.error(SymbolSearchManager.class, " Error in symbol search", e);
        }
    }

    /**
     * Precedence is the argument, then userExchanges, then the profile's list; each virtual
     * exchange is then appended after a comma. For example, a null argument with userExchanges A,B
     * and virtual exchanges [V] gives A,B,V.
     */
    public String getExchangeList(String exchangeList) {
        StringBuilder sb = new StringBuilder();
        sb.append(!SharedMethods.isNullOrEmptyString(exchangeList) ? exchangeList : (!SharedMethods.isNullOrEmptyString(userExchanges) ? userExchanges : ProUser.getSharedInstance().getUserExchangeList()));
        if (ProUser.getVirtualExchangeList() != null && !ProUser.getVirtualExchangeList().isEmpty()) {
            for (String exchaneCode : ProUser.getVirtualExchangeList()) {
                sb.append("," + exchaneCode);
            }
        }
        return sb.toString();
    }

    /**
     * Requests either the result counts or one page of results of the given
     * instrument type.
     */
    public void sendSymbolSearchRequest(String input, String exg, ArrayList<SymbolSearchObject> resultList, String searchFields, int selectedInsTypes, boolean doMixedSearch, int pageSize, int pageNumber) {
        // Mixed search only fetches per-type counts into the counters; resultList is not filled on
        // this path.
        if (doMixedSearch) {
            getSearchCount(input, exg, resultList, searchFields, selectedInsTypes);
        } else {

            // Page settings are stored before the branch so the all-types path below can pick them
            // up through searchAll.
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
            searchAll = false;
            // -1 selects all instrument types: searchAll is set and the five-argument request uses
            // the stored page with no type filter.
            if (selectedInsTypes == -1) {
                searchAll = true;
                sendSymbolSearchRequest(input, exg, resultList, searchFields);
                return;
            }
            IContentDataConnection symbolContentDataConnection = createConnection(false);
            RequestConfig systemConfigRequestConfig = createRequestConfig();
            // A single type is always requested with the page values just stored.
            systemConfigRequestConfig.setPageSize(this.pageSize);
            systemConfigRequestConfig.setPageIndex(this.pageNumber);
            try {
                String responseEvent = null;
                noResultFound = false;
                try {
                    responseEvent = symbolContentDataConnection.searchSymbols(systemConfigRequestConfig, input, getExchangeList(exg), searchFields, selectedInsTypes).getPayload().getRawBuffer();
                } catch (MMDIException exp) {
                    if (exp.getCause() instanceof SocketTimeoutException) {
                        DFNLogger.error(SymbolSearchManager.class, "Error in advanced symbol search", exp);
                    }
                }
                DFNLogger.debug(getClass(), responseEvent);
                DFNLogger.log(SymbolSearchManager.class, "========== SEND URL 1=========!!" + symbolContentDataConnection.traceUrl());
                if (responseEvent != null) {
                    parseSymbolResponse(responseEvent, resultList);
                }
            } catch (Exception e) {
                DFNLogger.error(SymbolSearchManager.class, " Error in symbol search", e);
            }
        }
    }

    /**
     * Every request starts from these defaults. The current field values are read on each call, so
     * setter changes apply to the next request.
     */
    protected RequestConfig createRequestConfig() {
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setGZipEnabled(true);
        requestConfig.setPageIndex(0);
        requestConfig.setPageSize(10);
        requestConfig.setLanguage(Language.getLanguageTag());
        requestConfig.setIncludedFields(includedFields);//filtering fields to be included
        requestConfig.setExcludedFields(excludedFields);//filtering fields to be excluded
        requestConfig.setSearchFields(searchFieldsList);//search in the fields
        requestConfig.setUnicodeEnabled(true);
        return requestConfig;
    }

    /**
     * Every call in this class passes false, which gives the no-argument connection; true selects
     * a connection built with a fixed host and port.
     */
    protected IContentDataConnection createConnection(boolean useProxy) {
        if (useProxy) {
            return new ContentDataConnection("192.168.0.1", 3128);
        } else {
            return new ContentDataConnection();
        }
    }

    /**
     * An empty exchange makes getExchangeList use its fallbacks.
     */
    public void sendSymbolSearchRequest(String input, ArrayList<SymbolSearchObject> resultList, int selectedInsTypes, boolean doMixedSearch, int pageSize, int pageNumber) {
        DFNLogger.log(SymbolSearchManager.class, "========== SEND SYMBOL REQUEST=========!!" + input);
        sendSymbolSearchRequest(input, "", resultList, selectedInsTypes, doMixedSearch, pageSize, pageNumber);
    }

    public void sendSymbolSearchRequest(String input, ArrayList<SymbolSearchObject> resultList) {
        sendSymbolSearchRequest(input, resultList, null);
    }

    /**
     * Clears searchAll, so the request goes out with the first page of ten from
     * createRequestConfig.
     */
    public void sendSymbolSearchRequest(String input, List<SymbolSearchObject> resultList, int[] selectedInsTypes) {

        currentInput = input;
        searchAll = false;
        DFNLogger.log(SymbolSearchManager.class, "========== SEND SYMBOL REQUEST=========" + input);
        sendSymbolSearchRequest(input, "", resultList, selectedInsTypes);
    }

    public boolean isAdvancedSearchNoResultFound() {
        return noResultFound;
    }

    /**
     * Parses the symbol search response into the given result list.
     */
    private final void parseSymbolResponse(String responce, List<SymbolSearchObject> resultList) {
        long start = System.currentTimeMillis();
        String strBase = "";
        String[] result = null;
        Object result1 = null;
        JsonParser parser = new JsonParser();
        JsonElement rootObj = parser.parse(responce);
        String stat = rootObj.getAsJsonObject().get("STAT").getAsJsonObject().get("SYMS").getAsString();

        // Only status 200 is parsed; any other status sets noResultFound and leaves resultList
        // untouched.
        if (Integer.parseInt(stat.split("\\|")[0]) == 200) {
            JsonElement dat = rootObj.getAsJsonObject().get("DAT").getAsJsonObject().get("SYMS");
            // When DAT is not an array, result stays null and the list keeps its old contents; an
            // empty array still clears it.
            if (dat instanceof JsonArray) {
                JsonArray jsonArray = ((JsonArray) dat);
                result = new String[jsonArray.size()];

                for (int p = 0; p < jsonArray.size(); p++) {
                    result[p] = jsonArray.get(p).getAsString();
                }
            }
            // HED holds the pipe-separated field names that give each record position its meaning.
            String hed = (rootObj.getAsJsonObject().get("HED").getAsJsonObject().get("SYMS")).getAsString();
            int pgs = rootObj.getAsJsonObject().get("PGS").getAsJsonObject().get("SYMS").getAsInt();
            int row = rootObj.getAsJsonObject().get("ROW").getAsJsonObject().get("SYMS").getAsInt();
            // A zero in either value skips the flag. PGS 10 with ROW 37 records false for the key;
            // PGS 10 with ROW 6 records true.
            if (pgs != 0 && row != 0) {
                if (row > pgs) {
                    DFNLogger.log(getClass(), "request 10 resutls, but server sends more than 10 results; user may type another symbol " + searchKey);
                    narrowedFlags.put(searchKey, false);
                } else {
                    DFNLogger.log(getClass(), "successfull search, search result is narrowed to 10 symbols " + searchKey);
                    narrowedFlags.put(searchKey, true);
                }
            }

            if (result != null) {
                String symbRes = "";
                // The list is cleared only here, after the header and paging values were read. A
                // missing field therefore throws before the old results are lost, and the caller
                // catches and logs it.
                resultList.clear();
                for (int k = 0; k < result.length; k++) {
                    symbRes = result[k];
                    resultList.add(parseSymbolRecord(symbRes, "|", hed));
                }

            }
        } else {
            noResultFound = true;
        }
    }

    /**
     * Adds nothing itself: it returns the object when there is room and no equal entry, otherwise
     * null. A list already holding ten entries returns null even for a new symbol, and a null
     * result with room also comes back as null.
     */
    public SymbolSearchObject addToSymbolList(ArrayList<SymbolSearchObject> resultList, SymbolSearchObject result) {
        boolean add = true;
        if (resultList.size() == 10) {
            return null;
        }
        if (result != null && resultList.size() > 0) {
            for (SymbolSearchObject symbolObj : resultList) {
                if (result.equals(symbolObj) == true) {
                    add = false;
                }
            }

        }
        if (add) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * resets the result counts
     */
    private final void resetResultCounts() {
        equities = 0;
        indices = 0;
        currencies = 0;
        funds = 0;
        options = 0;
        fixedIncome = 0;
        futures = 0;
        warrants = 0;
    }

    /**
     * Splits the record and the header on sep and pairs them by position. Header E|S|INS|DES with
     * record X|1010|1|Bank gives exchange X, code 1010, type 1 and description Bank. Unlisted
     * header names are ignored, and unparsable numbers stay 0.
     */
    private final SymbolSearchObject parseSymbolRecord(String symbRes, String sep, String hed) {
        String[] rec = null;
        SmartTokenizer symbTokens = new SmartTokenizer(symbRes, sep, false);
        int count = symbTokens.countTokens();
        rec = new String[count];

        // The inner loop consumes all count tokens, so the body of the outer loop runs once.
        while (symbTokens.hasMoreTokens()) {
            for (int i = 0; i < count; i++) {
                rec[i] = symbTokens.nextToken();
            }
        }
        // the header is read with the token count of the record
        String[] types = null;
        symbTokens = new SmartTokenizer(hed, sep, false);
        types = new String[count];

        while (symbTokens.hasMoreTokens()) {
            for (int i = 0; i < count; i++) {
                types[i] = symbTokens.nextToken();
            }
        }

        String exchange = null;
        String code = null;
        int insType = 0;
        String sector = null;
        String shrtDes = null;
        String des = null;
        String companyName = null;
        int compID = 0;
        int templateID = 0;
        String tickerSerial = null;
        String companyCode = null;
        try {
            // If anything in this loop throws, sector, both descriptions and company name all fall
            // back to the symbol code, so the row still shows text.
            for (int j = 0; j < types.length; j++) {
                String type = types[j];
                if (type.equalsIgnoreCase("E")) {
                    exchange = rec[j];
                } else if (type.equalsIgnoreCase("S")) {
                    code = rec[j];
                } else if (type.equalsIgnoreCase("INS")) {
                    try {
                        insType = Integer.parseInt(rec[j]);
                    } catch (Exception e) {
                    }
                } else if (type.equalsIgnoreCase("SC")) {
                    sector = rec[j];
                } else if (type.equalsIgnoreCase("SDES")) {
                    // Text fields pass through UnicodeToNative; codes and ids are kept as sent.
                    shrtDes = UnicodeToNative.getNativeString(rec[j]);
                } else if (type.equalsIgnoreCase("DES")) {
                    des = UnicodeToNative.getNativeString(rec[j]);
                } else if (type.equalsIgnoreCase("COM")) {
                    companyName = UnicodeToNative.getNativeString(rec[j]);
                } else if (type.equalsIgnoreCase("CFID")) {
                    try {
                        compID = Integer.parseInt(rec[j]);
                    } catch (Exception e) {
                    }
                } else if (type.equalsIgnoreCase("TI")) {
                    try {
                        templateID = Integer.parseInt(rec[j]);
                    } catch (Exception e) {
                    }
                } else if (type.equalsIgnoreCase("SERIAL")) {
                    tickerSerial = rec[j];
                } else if (type.equalsIgnoreCase("SYMC")) {
                    companyCode = rec[j];
                }
            }
        } catch (Exception exp) {
            DFNLogger.error(SymbolSearchManager.class, "Error in splitting symbol search result", exp);
            sector = shrtDes = des = companyName = code;
        }
        // The object is built from the raw values. Its custom display fields then get highlighted
        // copies, and the company name is stored only in highlighted form.
        SymbolSearchObject result = new SymbolSearchObject("", exchange, code, insType, sector, shrtDes, des);
        DFNLogger.log(SymbolSearchManager.class, result.toString());
        result.setCustomSymbol(highlightMatch(code));
        result.setCustomExchange(highlightMatch(exchange));
        result.setShortDes(shrtDes);
        result.setCustomShrtDescription(highlightMatch(shrtDes));
        result.setCustomDescription(highlightMatch(des));
        result.setCompanyName(highlightMatch(companyName));
        result.setCompanyID(compID);
        result.setTemplateID(templateID);
        result.setTickerSerial(tickerSerial);
        result.setCompanyCode(companyCode);
        return result;
    }

    /**
     * Returns text unchanged when it is null, empty, or does not contain searchKey ignoring case.
     * Otherwise the match is wrapped in a span with the configured highlight colour inside an
     * aligned html div. For example, left-to-right with key ab and text XABC: index 1 and length 2
     * give <html><div left  >X<span ...>AB</span>C</div></html>.
     */
    private final String highlightMatch(String text) {
        if (!SharedMethods.isNullOrEmptyString(text)) {
            String alignMIC = " align=";
            String alignMID;
            // Right-to-left text gets an explicit align=right attribute; left-to-right adds only
            // the word left.
            if (Language.isLTR()) {
                alignMID = "left ";
            } else {
                alignMID = alignMIC + "right ";
            }
            String styleMID = " ";
            // The highlight length comes from the key with any HTML removed, while the index is
            // found in the raw text before that text is stripped too.
            String htmlText = SymbolSearchUtil.getTextFromHTML(searchKey);
            int length = htmlText.length();
            int index = -1;
            if ((index = text.toUpperCase().indexOf(searchKey.toUpperCase())) >= 0) {
                text = (SymbolSearchUtil.getTextFromHTML(text));
                text = "<html><div " + alignMID + styleMID + ">" + text.substring(0, index)
                        + "<span style='background-color: " + SymbolSearchUtil.getHighlightedColor() + "'>" + text.substring(index, (index + length))
                        + "</span>" + text.substring(index + length) + "</div></html>";
                return text;
            } else {
                return text;
            }
        } else {
            return text;
        }
    }

    /**
     * Creates an empty list the first time a key is seen and returns the same list afterwards, so
     * results for one key always land in one list.
     */
    private final ArrayList<SymbolSearchObject> getOrCreateCache(String searchKey) {
        if (!resultCache.containsKey(searchKey)) {
            resultCache.put(searchKey, new ArrayList<SymbolSearchObject>());
        }
        return resultCache.get(searchKey);
    }

    /**
     * The WL_META read lock is taken before the connection is fetched. The query's finally block
     * returns the pooled connection and releases the lock, whether the query succeeded or threw.
     */
    private final void searchLocalDb(SymbolSearchResults symbolSearchResult, String query, Map<String, List<Object>> adsMap) {
        //WL_META DB
        String connectionUrl = "jdbc:sqlite:" + DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.WATCHLISTMETA, "");
        Connection connection = null;

        DownloaderUtilities.readlockFile(DownloaderUtilities.FileType.WL_META, "");
        DFNLogger.log(RealTimePriceDataContext.class, "....acquire read WL_META_LOCK..");

        try {
            connection = DBConnectionPool.getSharedInstance().getDBConnection(connectionUrl, DBConstants.ConnectionType.READ);
        } catch (Exception e) {
            DFNLogger.error(SymbolSearchManager.class, "..Exception in getSearchedKeyDBResults get the connection-", e);
        }
        StringBuilder statement = null;
        List<String> parameters = new ArrayList<String>();
        ResultSet rs = null;
        PreparedStatement preparedStatement = null;

        String languageId = String.valueOf(ProUser.getSharedInstance().getLanguageID());
        // Exchanges come from the user profile only, not from userExchanges or the exg passed to
        // the local search.
        List<String> userExgList = splitExchanges(ProUser.getSharedInstance().getUserExchangeList());
        // One placeholder per exchange, repeated in every UNION branch.
        String exgPlaceholders = exchangePlaceholders(userExgList.size());
        // Re-read on every search, so a changed searchFieldsList takes effect here.
        searchFieldTokens = Arrays.asList(SymbolSearchManager.getSharedInstance().getSearchFieldsList().split(","));
        int unionCount = 0;
        String union = " UNION ";
        statement = new StringBuilder("select * from (");
        // Each branch tags its rows with a category used for ordering: 1 for symbol matches, 2 for
        // description and short description matches, 3 for company code matches. UNION drops
        // identical rows, so a row matching both description fields appears once, but a row
        // matching symbol and description appears under both 1 and 2.
        if (searchFieldTokens.contains("S")) {
            statement.append("SELECT '1' as category, * FROM [TICKER_DEFINITIONS] where LANGUAGE=? AND SYMBOL LIKE ?  AND EXCHANGE IN(" + exgPlaceholders + ") ");
            // Parameters are appended in the same order as this branch's placeholders: language,
            // prefix pattern, then each exchange. With exchanges A,B and query ab this adds the
            // language id, ab%, A and B.
            addSearchParameters(parameters, languageId, query, userExgList);
            unionCount++;
        }
        if (searchFieldTokens.contains("DES")) {
            if (unionCount >= 1) {
                statement.append(union);
            }
            statement.append("SELECT '2' as category,* FROM [TICKER_DEFINITIONS] where LANGUAGE=? AND SYMBOL_DESCRIPTION LIKE ?  AND EXCHANGE IN(" + exgPlaceholders + ") ");
            addSearchParameters(parameters, languageId, query, userExgList);
            unionCount++;
        }
        if (searchFieldTokens.contains("SDES")) {
            if (unionCount >= 1) {
                statement.append(union);
            }
            statement.append("SELECT '2' as category,* FROM [TICKER_DEFINITIONS] where LANGUAGE=? AND SHRT_DSC LIKE ?  AND EXCHANGE IN(" + exgPlaceholders + ") ");
            addSearchParameters(parameters, languageId, query, userExgList);
            unionCount++;
        }
        if (searchFieldTokens.contains("SYMC")) {
            if (unionCount >= 1) {
                statement.append(union);
            }
            // Company code matches also exclude rows from the GLOBAL exchange.
            statement.append("SELECT '3' as category,* FROM [TICKER_DEFINITIONS] where LANGUAGE=? AND COMPANY_CODE  LIKE ? AND EXCHANGE<>'GLOBAL' AND EXCHANGE IN(" + exgPlaceholders + ") ");
            addSearchParameters(parameters, languageId, query, userExgList);
        }
        statement.append(")");

        try {
            // Results are sorted by category and then symbol, and capped at ten rows across all
            // branches.
            statement.append(" order by category, symbol limit 10");
            preparedStatement = connection.prepareStatement(statement.toString());
            // JDBC parameter indexes start at 1, hence i + 1.
            for (int i = 0; i < parameters.size(); i++) {
                preparedStatement.setString(i + 1, parameters.get(i));
            }
            rs = preparedStatement.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    // The first constructor argument is filled from the EXCHANGE column as well.
                    String symbolCode = rs.getString("EXCHANGE");
                    String exchange = rs.getString("EXCHANGE");
                    String symbol = rs.getString("SYMBOL");
                    int instrumentType = rs.getInt("INSTRUMENT_TYPE");
                    String sector = rs.getString("SECTOR");
                    String shortDes = Language.getNativeString(rs.getString("SHRT_DSC"));
                    String des = Language.getNativeString(rs.getString("SYMBOL_DESCRIPTION"));

                    SymbolSearchObject result = new SymbolSearchObject(
                            symbolCode, exchange, symbol, instrumentType, sector, shortDes, des);
                    result.setLocal(true);
                    result.setCurrency(rs.getString("CURRENCY"));
                    result.setDecimalCount(rs.getInt("DECIMAL_PLACES"));
                    result.setMarketCode(rs.getString("MARKET_ID"));
                    // Here the company code is stored highlighted, while parseSymbolRecord stores
                    // it raw.
                    result.setCompanyCode(highlightMatch(rs.getString("COMPANY_CODE")));
                    int crFactor = rs.getInt("CORRECTION_FACTOR");
                    result.setDecimalCorrectionFactor(crFactor);
                    result.setCompanyID(rs.getInt("CFID"));
                    result.setTemplateID(rs.getInt("TI"));
                    result.setCustomSymbol(highlightMatch(result.getSymbol()));
                    result.setCustomExchange(highlightMatch(result.getExchange()));
                    result.setCustomDescription(highlightMatch(result.getDescription()));
                    result.setCustomShrtDescription(highlightMatch(shortDes));
                    // One object per call, so addToSymbolMap merges into the existing groups
                    // instead of clearing the map.
                    addToSymbolMap(adsMap, result);
                }
                // Runs once after all rows. Groups already in the map from earlier searches are
                // copied too, because single-object adds never clear it.
                addToSymbolStore(adsMap, symbolSearchResult);
            }
        } catch (SQLException sqle) {
            // Errors are logged at debug level only; the caller still sets the input parameter and
            // the local flag afterwards.
            DFNLogger.debug(SymbolSearchManager.class, "SQLException |getSearchedKeyDBResults | error " + sqle);
        } catch (Exception e) {
            DFNLogger.debug(SymbolSearchManager.class, "Exception |getSearchedKeyDBResults | error " + e);
        } finally {
            if (preparedStatement != null) {
                try {
                    preparedStatement.close();
                } catch (SQLException ignored) {
                }
            }
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ignored) {
                }
            }

            DBConnectionPool.getSharedInstance().closeDbConnection(connectionUrl, DBConstants.ConnectionType.READ);
            DownloaderUtilities.readunlockFile(DownloaderUtilities.FileType.WL_META, "");
            DFNLogger.log(RealTimePriceDataContext.class, "....release read WL_META_LOCK..");
        }
    }

    /**
     * Same query and row mapping as searchLocalDb. Only the connection URL prefix and the
     * unbracketed table name differ, so a change to one method belongs in both.
     */
    private final void searchLocalArchiveDb(SymbolSearchResults symbolSearchResult, String query, Map<String, List<Object>> adsMap) {
        //WL_META DB
        String connectionUrl = HistoryDataHelper.getdbPathPrefix() + DBConnectionPool.getSharedInstance().getPath(DBConnectionPool.DBName.WATCHLISTMETA, "");
        Connection connection = null;

        DownloaderUtilities.readlockFile(DownloaderUtilities.FileType.WL_META, "");
        DFNLogger.log(RealTimePriceDataContext.class, "....acquire read WL_META_LOCK..");

        try {
            connection = DBConnectionPool.getSharedInstance().getDBConnection(connectionUrl, DBConstants.ConnectionType.READ);
        } catch (Exception e) {
            DFNLogger.error(SymbolSearchManager.class, "..Exception in getSearchedKeyDBResults get the connection-", e);
        }
        StringBuilder statement = null;
        List<String> parameters = new ArrayList<String>();
        ResultSet rs = null;
        PreparedStatement preparedStatement = null;

        String languageId = String.valueOf(ProUser.getSharedInstance().getLanguageID());
        List<String> userExgList = splitExchanges(ProUser.getSharedInstance().getUserExchangeList());
        String exgPlaceholders = exchangePlaceholders(userExgList.size());
        searchFieldTokens = Arrays.asList(SymbolSearchManager.getSharedInstance().getSearchFieldsList().split(","));

        int unionCount = 0;
        String union = " UNION ";
        statement = new StringBuilder("select * from (");
        if (searchFieldTokens.contains("S")) {
            statement.append("SELECT '1' as category, * FROM TICKER_DEFINITIONS where LANGUAGE=? AND SYMBOL LIKE ?  AND EXCHANGE IN(" + exgPlaceholders + ") ");
            addSearchParameters(parameters, languageId, query, userExgList);
            unionCount++;
        }
        if (searchFieldTokens.contains("DES")) {
            if (unionCount >= 1) {
                statement.append(union);
            }
            statement.append("SELECT '2' as category,* FROM TICKER_DEFINITIONS where LANGUAGE=? AND SYMBOL_DESCRIPTION LIKE ?  AND EXCHANGE IN(" + exgPlaceholders + ") ");
            addSearchParameters(parameters, languageId, query, userExgList);
            unionCount++;
        }
        if (searchFieldTokens.contains("SDES")) {
            if (unionCount >= 1) {
                statement.append(union);
            }
            statement.append("SELECT '2' as category,* FROM TICKER_DEFINITIONS where LANGUAGE=? AND SHRT_DSC LIKE ?  AND EXCHANGE IN(" + exgPlaceholders + ") ");
            addSearchParameters(parameters, languageId, query, userExgList);
            unionCount++;
        }
        if (searchFieldTokens.contains("SYMC")) {
            if (unionCount >= 1) {
                statement.append(union);
            }
            statement.append("SELECT '3' as category,* FROM TICKER_DEFINITIONS where LANGUAGE=? AND COMPANY_CODE  LIKE ? AND EXCHANGE<>'GLOBAL' AND EXCHANGE IN(" + exgPlaceholders + ") ");
            addSearchParameters(parameters, languageId, query, userExgList);
        }
        statement.append(")");

        try {
            // Same ordering and ten-row cap as the plain database search.
            statement.append(" order by category, symbol limit 10");
            preparedStatement = connection.prepareStatement(statement.toString());
            for (int i = 0; i < parameters.size(); i++) {
                preparedStatement.setString(i + 1, parameters.get(i));
            }
            rs = preparedStatement.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    String symbolCode = rs.getString("EXCHANGE");
                    String exchange = rs.getString("EXCHANGE");
                    String symbol = rs.getString("SYMBOL");
                    int instrumentType = rs.getInt("INSTRUMENT_TYPE");
                    String sector = rs.getString("SECTOR");
                    String shortDes = Language.getNativeString(rs.getString("SHRT_DSC"));
                    String des = Language.getNativeString(rs.getString("SYMBOL_DESCRIPTION"));

                    SymbolSearchObject result = new SymbolSearchObject(
                            symbolCode, exchange, symbol, instrumentType, sector, shortDes, des);
                    result.setLocal(true);
                    result.setCurrency(rs.getString("CURRENCY"));
                    result.setDecimalCount(rs.getInt("DECIMAL_PLACES"));
                    result.setMarketCode(rs.getString("MARKET_ID"));
                    result.setCompanyCode(highlightMatch(rs.getString("COMPANY_CODE")));
                    int crFactor = rs.getInt("CORRECTION_FACTOR");
                    result.setDecimalCorrectionFactor(crFactor);
                    result.setCompanyID(rs.getInt("CFID"));
                    result.setTemplateID(rs.getInt("TI"));
                    result.setCustomSymbol(highlightMatch(result.getSymbol()));
                    result.setCustomExchange(highlightMatch(result.getExchange()));
                    result.setCustomDescription(highlightMatch(result.getDescription()));
                    result.setCustomShrtDescription(highlightMatch(shortDes));
                    addToSymbolMap(adsMap, result);
                }
                addToSymbolStore(adsMap, symbolSearchResult);
            }
        } catch (SQLException sqle) {
            DFNLogger.debug(SymbolSearchManager.class, "SQLException |getSearchedKeyDBResults | error " + sqle);
        } catch (Exception e) {
            DFNLogger.debug(SymbolSearchManager.class, "Exception |getSearchedKeyDBResults | error " + e);
        } finally {
            if (preparedStatement != null) {
                try {
                    preparedStatement.close();
                } catch (SQLException ignored) {
                }
            }
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ignored) {
                }
            }

            DBConnectionPool.getSharedInstance().closeDbConnection(connectionUrl, DBConstants.ConnectionType.READ);
            DownloaderUtilities.readunlockFile(DownloaderUtilities.FileType.WL_META, "");
            DFNLogger.log(RealTimePriceDataContext.class, "....release read WL_META_LOCK..");
        }
    }

    /**
     * Adds the given symbols to the map, grouped by the description of their
     * asset class. Symbols already present in their group are skipped.
     */
    public void addToSymbolMap(Map<String, List<Object>> adsMap, SymbolSearchObject... symbolObjs) {

        // Two or more objects replace the map's contents; a single object is merged into the
        // existing groups.
        if (symbolObjs.length > 1) {
            adsMap.clear();
        }
        for (SymbolSearchObject symbolSearchObject : symbolObjs) {
            boolean add = true;
            AssetClass assetClass = null;
            if (symbolSearchObject != null) {
                // In DFNPLUS mode, every symbol gets a new asset class with the same blank
                // description, so all symbols share one group. Otherwise the group follows the
                // asset class of the instrument type.
                if (Settings.getMODE().equalsIgnoreCase((Settings.AppletMode.DFNPLUS.toString()))) {
                    assetClass = new AssetClass();
                    assetClass.setDescription("");
                } else {
                    assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(symbolSearchObject.getInsType());
                }
                // Duplicates are detected with equals, within the symbol's own group only. A
                // missing group is created bound to symbolSearchUI, or to a new SymbolSearchUI
                // when that field is null.
                if (symbolSearchObject != null) {
                    if (adsMap.size() > 0 && adsMap.containsKey(assetClass.getDescription())) {
                        for (Object obj : adsMap.get(assetClass.getDescription())) {
                            if (symbolSearchObject.equals(obj) == true) {
                                add = false;
                            }
                        }
                    } else if (symbolSearchUI == null) {
                        adsMap.put(assetClass.getDescription(),
                                new SymbolSearchList<Object>(new SymbolSearchUI()));
                    } else {
                        adsMap.put(assetClass.getDescription(), new SymbolSearchList<Object>(symbolSearchUI));

                    }
                }

                // A newly created group is empty, so add stays true and the symbol becomes its
                // first entry.
                if (add) {
                    adsMap.get(assetClass.getDescription()).add(symbolSearchObject);
                }
            }

        }
    }

    /**
     * Copies the symbols of the map into the symbol store. When the store
     * refuses a symbol and module entries exist, the module entries are
     * appended and copying stops.
     */
    public boolean addToSymbolStore(Map<String, List<Object>> map, SymbolSearchResults symbolStore) {

        // The store is cleared only when the map has groups. Each object is offered with its group
        // key and the number of groups. If add refuses one and a modules group exists, that
        // group's entries are appended straight to the store's list and copying ends. Without a
        // modules group, a refusal moves on to the next object; both exits return true.
        Collection collection = map.keySet();
        if (collection.size() > 0) {
            symbolStore.getList().clear();
        }
        for (Object c : collection) {
            List<Object> list = map.get(c.toString());
            for (Object obj : list) {
                if (symbolStore.add(obj, c.toString(), map.keySet().size())) {
                    continue;
                }
                // The modules group is found by the localized EASY_SEARCH_MODULES text, so its key
                // depends on the current language.
                if (map.containsKey(Language.getString("EASY_SEARCH_MODULES"))) {
                    List<Object> modulelist = map.get(Language.getString("EASY_SEARCH_MODULES"));
                    for (Object moduleObj : modulelist) {
                        symbolStore.getList().add(moduleObj);
                    }
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Builds the eighteen lower-case column names as one comma-separated string with no trailing
     * comma.
     */
    private final String getColumnNames() {
        StringBuilder sb = new StringBuilder();
        sb.append("symbol").append(",");
        sb.append("language").append(",");
        sb.append("exchange").append(",");
        sb.append("instrument_type").append(",");
        sb.append("symbol_description").append(",");
        sb.append("sector").append(",");
        sb.append("currency").append(",");
        sb.append("shrt_dsc").append(",");
        sb.append("decimal_places").append(",");
        sb.append("market_id").append(",");
        sb.append("lot_size").append(",");
        sb.append("unit").append(",");
        sb.append("index_type").append(",");
        sb.append("company_code").append(",");
        sb.append("correction_factor").append(",");
        sb.append("equity_symbol").append(",");
        sb.append("cfid").append(",");
        sb.append("serial");
        return sb.toString();
    }

    /**
     * Wraps each comma-separated exchange in single quotes: A,B becomes 'A','B', with the final
     * substring removing the trailing comma. Null or empty input gives an empty string.
     */
    private final String quoteExchanges(String exchanges) {
        if (exchanges == null || exchanges.isEmpty()) {
            return "";
        }
        String query = "";
        String exchangesToken[] = exchanges.split(",");
        for (String exchange : exchangesToken) {
            query += "'" + exchange + "',";
        }
        query = query.substring(0, query.length() - 1);
        return query;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the split array; null or empty input gives
     * a new empty list.
     */
    private final List<String> splitExchanges(String exchanges) {
        if (exchanges == null || exchanges.isEmpty()) {
            return new ArrayList<String>();
        }
        return Arrays.asList(exchanges.split(","));
    }

    /**
     * A count of 3 gives ?,?,? and a count of 0 gives no placeholders.
     */
    private final String exchangePlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /**
     * The pattern is the query followed by %, a prefix match, so ab matches values starting with
     * ab. Any % or _ in the query keeps its LIKE meaning.
     */
    private final void addSearchParameters(List<String> parameters, String languageId, String query, List<String> exchanges) {
        parameters.add(languageId);
        parameters.add(query + "%");
        parameters.addAll(exchanges);
    }

    /**
     * Returns the cached results of the given search string, or null if
     * nothing is cached.
     */
    public ArrayList<SymbolSearchObject> findCachedResults(String searchString) {
        // Null both when the cache is empty and when the key was never searched; a cached key can
        // still return an empty list.
        ArrayList<SymbolSearchObject> resultList = null;
        if (resultCache.size() > 0) {
            resultList = resultCache.get(searchString);
            return resultList;
        }
        return resultList;
    }

    public int getEquities() {
        return equities;
    }

    public void setEquities(int equities) {
        this.equities = equities;
    }

    public int getIndices() {
        return indices;
    }

    public void setIndices(int indices) {
        this.indices = indices;
    }

    public int getCurrencies() {
        return currencies;
    }

    public void setCurrencies(int currencies) {
        this.currencies = currencies;
    }

    public int getFunds() {
        return funds;
    }

    public void setFunds(int funds) {
        this.funds = funds;
    }

    public int getOptions() {
        return options;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public int getFixed_Income() {
        return fixedIncome;
    }

    public void setFixed_Income(int fixed_Income) {
        this.fixedIncome = fixed_Income;
    }

    public int getFutures() {
        return futures;
    }

    public void setFutures(int futures) {
        this.futures = futures;
    }

    public int getWarrants() {
        return warrants;
    }

    public void setWarrants(int warrants) {
        this.warrants = warrants;
    }

    public int getStock_borrowing() {
        return stockBorrowing;
    }

    public void setStock_borrowing(int stock_borrowing) {
        this.stockBorrowing = stock_borrowing;
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
    }

    /**
     * Page size used by paged requests, and by all-types requests when searchAll is set.
     */
    public int getPageSizee() {
        return pageSize;
    }

    public void setPageSizee(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Page index sent with paged requests; createRequestConfig's default is 0.
     */
    public int getPageNumberr() {
        return pageNumber;
    }

    public void setPageNumberr(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getSearchFieldsList() {
        return searchFieldsList;
    }

    /**
     * Changes the fields sent with the next request and the UNION branches of the next local
     * search. The static searchFieldTokens are refreshed only when a local search runs.
     */
    public void setSearchFieldsList(String searchFieldsList) {
        this.searchFieldsList = searchFieldsList;
    }

    public String getSearchFieldsColumnList() {
        return searchColumnList;
    }

    public String getIncludedFieldsList() {
        return includedFields;
    }

    /**
     * Applied to the next RequestConfig. parseSymbolRecord maps only the header names it knows, so
     * any other returned fields are ignored.
     */
    public void setIncludedFieldsList(String includedFieldsList) {
        this.includedFields = includedFieldsList;
    }

    public String getExcludedFieldsList() {
        return excludedFields;
    }

    public void setExcludedFieldsList(String excludedFieldsList) {
        this.excludedFields = excludedFieldsList;
    }

    /**
     * The same field that the exchange-taking search overloads overwrite; the next request without
     * an explicit exchange uses it.
     */
    public void setExchangesList(String exchnagesList) {
        this.userExchanges = exchnagesList;
    }

    /**
     * Static, so it reflects the last paged request made on any instance.
     */
    public static boolean isSearchAll() {
        return searchAll;
    }

}
