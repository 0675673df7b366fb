/*
 * Holds a news window's settings together with the news rows it currently shows. The news list is
 * filled in one of three ways: setData merges every provider's master table, keeping allowed
 * languages and removing duplicate news ids; setDataByExchange takes the store's table for an
 * exchange; setDataBySymbol reuses a per-symbol cache or runs a search. Transient fields are
 * working data, while the rest describe the window's tab, filters, size, sort and columns.
 * NewsTableModel reads rows through getNewsList, so each of these calls changes what the table
 * shows.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.News;
import com.fenmetor.pro.datastore.NewsCategoryContext;
import com.fenmetor.pro.datastore.NewsDataStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class NewsWindowConfig {
    private String tabName;
    private String watchLists;
    private String symbols;
    private boolean summeryMode;
    private String newsSource;
    private String keyWordFilter;
    /**
     * Set from the user's news providers in the constructor; stays null if that lookup throws.
     */
    private List<String> newsCategory;
    /**
     * Provider names whose master tables createNewsList merges; when null, setData does nothing.
     */
    private List<String> newsProviderList;
    private NewsSearchCriteria searchConfig;
    private KeyValue<String> selectedTimezone;
    private transient ArrayList<News> newsList;
    /**
     * Search results keyed by symbol; addNewsFromSearch clears it before storing, so it holds at
     * most one symbol.
     */
    private transient Hashtable newsSymbolTable;
    /**
     * createNewsList returns this same object, so each later call clears and refills a list that
     * callers may still hold.
     */
    private transient ArrayList<News> newsContainTempList;
    private transient NewsSearchResultParser searchResultsProcessorNEWS;
    /**
     * Working state of addNewsFromSearch: items handled so far, list size before the merge, and
     * whether the current item is new.
     */
    transient int processedCount;
    transient int existingCount;
    transient boolean addNew;
    /**
     * Window size, sort column and direction, toggle visibility, column layout and symbol key are
     * stored settings; this class only gets and sets them.
     */
    private int width;
    private int height;
    private int sortedColumnIndex;
    private boolean isSortColumnAscending;
    private boolean togglehideShowVisible;
    private DfnTableObject tableObject;
    private String symbolKey;
    /**
     * After createNewsList runs, this is the same list object as newsContainTempList.
     */
    ArrayList<News> newsResults;

    public String getNewsSource() {
        return this.newsSource;
    }

    /**
     * Starts with empty watch lists, source and keyword filter, symbols "DFM", a localized tab
     * name and the hide/show toggle visible. A failure looking up the providers is logged and
     * leaves both provider lists null.
     */
    public NewsWindowConfig() {
        this.watchLists = "";
        this.symbols = "DFM";
        this.summeryMode = false;
        this.newsSource = "";
        this.keyWordFilter = "";
        this.tabName = Language.getString("NEWS_NEW");
        this.newsList = new ArrayList();
        this.newsSymbolTable = new Hashtable();
        this.newsContainTempList = new ArrayList();
        this.searchResultsProcessorNEWS = new NewsSearchResultParser();
        this.existingCount = 0;
        this.addNew = true;
        this.newsResults = new ArrayList();
        this.togglehideShowVisible = true;
        try {
            this.newsCategory = ProUser.getSharedInstance().getNewsProviders();
            this.newsProviderList = NewsCategoryContext.getSharedInstance().getNewsProviderList();
        } catch (Exception e) {
            DFNLogger.error(NewsWindowConfig.class, "No News Categories available for the user", e);
        }
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setNewsSource(String newsSource) {
        this.newsSource = newsSource;
    }

    public List<String> getNewsCategory() {
        return this.newsCategory;
    }

    public String getTabName() {
        return this.tabName;
    }

    public String getKeyWordFilter() {
        return this.keyWordFilter;
    }

    public void setKeyWordFilter(String keyWordFilter) {
        this.keyWordFilter = keyWordFilter;
    }

    public boolean isSummeryMode() {
        return this.summeryMode;
    }

    public void setSummeryMode(boolean summeryMode) {
        this.summeryMode = summeryMode;
    }

    public String getSymbols() {
        return this.symbols;
    }

    public void setSymbols(String symbols) {
        this.symbols = symbols;
    }

    public NewsSearchCriteria getSearchConfig() {
        return this.searchConfig;
    }

    public void setSearchConfig(NewsSearchCriteria searchConfig) {
        this.searchConfig = searchConfig;
    }

    /**
     * Rebuilds the list from all providers; if the merge throws, the error is logged and the
     * previous list stays in place.
     */
    public void setData() {
        if (this.newsProviderList != null) {
            try {
                this.newsList = createNewsList();
            } catch (Exception e) {
                DFNLogger.error(NewsWindowConfig.class, "News provider list is null", e);
            }
        }
    }

    /**
     * Merges all providers' master tables into one list keyed by NEWS_ID. If two providers both
     * hold an item with id 7, one row remains, and it is the later provider's item because put
     * replaces the earlier entry. The order follows the Hashtable's enumeration, not provider or
     * arrival order.
     */
    public ArrayList<News> createNewsList() {
        Hashtable hashtable = new Hashtable();
        this.newsContainTempList.clear();
        for (String str : this.newsProviderList) {
            ArrayList newsMasterTable = NewsDataStore.getNewsMasterTable(str);
            if (newsMasterTable != null) {
                for (int i = 0; i < newsMasterTable.size(); i++) {
                    News news = (News) newsMasterTable.get(i);
                    // Items are kept only when their LANGUAGE_CODE appears in the shared news
                    // languages list.
                    if (SharedMethods.getNewsLanguagesList().contains(news.getStringValue("LANGUAGE_CODE"))) {
                        hashtable.put(news.get("NEWS_ID").toString(), news);
                    }
                }
            }
        }
        Enumeration elements = hashtable.elements();
        while (elements.hasMoreElements()) {
            this.newsContainTempList.add((News) elements.nextElement());
        }
        NewsDataStore.isNewItemAdded = false;
        this.newsResults = this.newsContainTempList;
        return this.newsResults;
    }

    public ArrayList<News> getNewsList() {
        return this.newsList;
    }

    public void setNewsList(ArrayList<News> newsList) {
        this.newsList = newsList;
    }

    /**
     * Uses the cached list for the symbol when one exists, and that cached object itself becomes
     * the news list. Otherwise, for a non-blank symbol, it starts from an empty list and merges
     * search results into it; a blank symbol with no cache entry leaves the list empty.
     */
    public void setDataBySymbol(String symbol, String symCtx) {
        this.newsList = new ArrayList();
        if (this.newsSymbolTable.get(symbol) != null) {
            this.newsList = (ArrayList) this.newsSymbolTable.get(symbol);
        } else if (!symbol.trim().equals("")) {
            addNewsFromSearch(symbol, symCtx);
        }
    }

    /**
     * Replaces the list with the table NewsDataStore keeps for the given exchange.
     */
    public void setDataByExchange(String exchange) {
        this.newsList = new ArrayList();
        this.newsList = NewsDataStore.getNewsTableByExchange(exchange);
    }

    public KeyValue<String> getSelectedTimezone() {
        return this.selectedTimezone;
    }

    public void setSelectedTimezone(KeyValue<String> selectedTimezone) {
        this.selectedTimezone = selectedTimezone;
    }

    /**
     * Runs a news search for the symbol and merges the results into the current list. When symCtx
     * is given, the stock is looked up through DataStoreContext.get(3) with symCtx as the first
     * two keys, and a stock with unread news forces a new search even if the symbol is cached. The
     * method is synchronized, so concurrent calls cannot interleave the cache reset and the merge.
     */
    public synchronized void addNewsFromSearch(String symbol, String symCtx) {
        int sendRequest = 0;
        Stock stock = null;
        if (symCtx != null) {
            AbstractDataStore store = DataStoreContext.get(3);
            if (store != null) {
                stock = ((StockDataStore) store).get(symCtx, symCtx, symbol);
            }
            if (stock != null && !stock.isNewsRead()) {
                sendRequest = 1;
            }
        }
        // search again when the symbol is unknown or has unread news
        if (!this.newsSymbolTable.containsKey(symbol) || sendRequest != 0) {
            this.searchResultsProcessorNEWS.processNewsSearchResults(ContentDataRequests.sendNewsSearchRequest(symbol, "", "", "", "", 10, 0, ""));
            this.processedCount = 0;
            // existingCount is fixed before the merge, so each result is compared only with items
            // present beforehand, by trimmed NEWS_ID ignoring case; two results that share an id
            // are both added. With 3 existing items and results A and B, where B matches the
            // second item, only A is appended.
            this.existingCount = this.newsList.size();
            this.newsSymbolTable.clear();
            this.newsSymbolTable.put(symbol, this.searchResultsProcessorNEWS.getNewsList());
            Iterator it = this.searchResultsProcessorNEWS.getNewsList().iterator();
            while (it.hasNext()) {
                News news = (News) it.next();
                // When the list started empty, each result is appended without any comparison.
                if (this.existingCount > 0) {
                    this.addNew = true;
                    for (int i = 0; i < this.existingCount; i++) {
                        if (news.getStringValue("NEWS_ID").trim().equalsIgnoreCase(this.newsList.get(i).getStringValue("NEWS_ID").trim())) {
                            this.addNew = false;
                        }
                    }
                    if (this.addNew) {
                        this.newsList.add(news);
                    }
                } else {
                    this.newsList.add(news);
                }
                this.processedCount++;
            }
            NewsDataStore.addToRequestedSymbolsList(symbol);
        }
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSortColumnAscending() {
        return this.isSortColumnAscending;
    }

    public void setSortColumnAscending(boolean isSortColumnAscending) {
        this.isSortColumnAscending = isSortColumnAscending;
    }

    public int getSortedColumnIndex() {
        return this.sortedColumnIndex;
    }

    public void setSortedColumnIndex(int sortedColumnIndex) {
        this.sortedColumnIndex = sortedColumnIndex;
    }

    public DfnTableObject getTableObject() {
        return this.tableObject;
    }

    public void setTableObject(DfnTableObject tableObject) {
        this.tableObject = tableObject;
    }

    public String getSymbolKey() {
        return this.symbolKey;
    }

    public void setSymbolKey(String symbolKey) {
        this.symbolKey = symbolKey;
    }

    public boolean isTogglehideShowvisible() {
        return this.togglehideShowVisible;
    }

    /**
     * The accessor and parameter spelling differ from the field togglehideShowVisible, which the
     * constructor sets to true.
     */
    public void setTogglehideShowvisible(boolean togglehideshowvisible) {
        this.togglehideShowVisible = togglehideshowvisible;
    }
}
