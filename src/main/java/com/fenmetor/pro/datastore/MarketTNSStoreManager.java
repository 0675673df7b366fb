/*
 * Merges time-and-sales trades per watchlist and keeps per-window filtered views of them.
 * getTrades builds and caches each watchlist's list from the trade stores of its keys, sorted by
 * trade sequence. add then inserts each new trade into every watchlist that holds its key and
 * passes it on to the per-window lists. A window registers either a filter setting or a
 * special-trades choice against a watchlist, and gets a list that is seeded from the cached trades
 * and then updated in place. An INITIALIZE critical event for an exchange empties the lists tied
 * to that exchange.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.datastore.timeNSales.FilterEvaluator;
import com.fenmetor.pro.datastore.timeNSales.FilterSettings;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class MarketTNSStoreManager implements CriticalEventListener, Serializable, Comparator<TimeNSalesObject> {

    private static MarketTNSStoreManager self;

    private TimeNSalesDataStore store;
    /**
     * Maps each watchlist to its key-to-description table; add uses it to find which watchlists a
     * trade key belongs to.
     */
    private Hashtable<WatchlistDefinition, Hashtable<String, String>> watchlistKeyDescriptionHashtable;
    /**
     * Maps each watchlist to its merged trades in ascending trade sequence; getTrades returns
     * these same list objects and add keeps updating them.
     */
    private Hashtable<WatchlistDefinition, List<TimeNSalesObject>> watchlistTradesHashtable;
    /**
     * This map and the two below are keyed by window ID: the filter settings, the list each filter
     * produced, and the watchlist the window watches.
     */
    private Hashtable<Integer, FilterSettings> marketTNSFilterCriteriaList;

    private Hashtable<Integer, List<TimeNSalesObject>> marketTNSFilteredList;

    /*
     * Special Trades Lists
     */

    private Hashtable<Integer, Boolean> marketTNSSpecTradeList;

    /**
     * Per window, the trades kept under the special-trades flag held in marketTNSSpecTradeList.
     */
    private Hashtable<Integer, List<TimeNSalesObject>> marketTNSSpecTradeFilteredList;

    private Hashtable<Integer, WatchlistDefinition> marketTNSFilteredWatchlists;

    private Hashtable<Integer, WatchlistDefinition> marketTNSSpecTradeWatchlists;


    private MarketTNSStoreManager() {
        // The time-and-sales store at context index 2; getTrades reads per-key descriptions and
        // trade lists from it.
        this.store = (TimeNSalesDataStore) DataStoreContext.get(2);
        this.watchlistKeyDescriptionHashtable = new Hashtable<WatchlistDefinition, Hashtable<String, String>>();
        this.watchlistTradesHashtable = new Hashtable<WatchlistDefinition, List<TimeNSalesObject>>();
        // Registering here lets onCriticalEvent clear the lists when an exchange initializes.
        CriticalEventListenerStore.addCriticalEventListener(this);
        marketTNSFilterCriteriaList = new Hashtable<Integer, FilterSettings>();
        marketTNSFilteredList = new Hashtable<Integer, List<TimeNSalesObject>>();
        marketTNSSpecTradeList = new Hashtable<Integer, Boolean>();
        marketTNSSpecTradeFilteredList = new Hashtable<Integer, List<TimeNSalesObject>>();
        marketTNSFilteredWatchlists = new Hashtable<Integer, WatchlistDefinition>();
        marketTNSSpecTradeWatchlists = new Hashtable<Integer, WatchlistDefinition>();
    }

    /**
     * This should be called to get the reference of this class
     */
    public static MarketTNSStoreManager getSharedInstance() {
        if (MarketTNSStoreManager.self == null) {
            MarketTNSStoreManager.self = new MarketTNSStoreManager();
        }
        return MarketTNSStoreManager.self;
    }


    /**
     * getTrades must already have run for wlDef, because its trade list is read without a null
     * check. A trade is kept when applyFillter returns false. Walking the sorted list keeps the
     * result in sequence order. Registering the same window ID again replaces its previous list.
     */
    public void addNewMarketTNSList(int windowID, FilterSettings filterSettings, WatchlistDefinition wlDef) {
        marketTNSFilterCriteriaList.put(windowID, filterSettings);
        marketTNSFilteredWatchlists.put(windowID, wlDef);
        List<TimeNSalesObject> filteredList = new ArrayList<TimeNSalesObject>();
        List<TimeNSalesObject> tNSMessages = watchlistTradesHashtable.get(wlDef);

        for (TimeNSalesObject timeNSalesObject : tNSMessages) {
            if (!FilterEvaluator.applyFillter(timeNSalesObject, filterSettings)) {
                filteredList.add(timeNSalesObject);
            }
        }
        marketTNSFilteredList.put(windowID, filteredList);

    }

    /**
     * With specTradesOnly false, only AUTO and AUTS trades are kept; with true, every other trade
     * type is kept. As with addNewMarketTNSList, getTrades must already have loaded the
     * watchlist's trades.
     */
    public void addNewMarketTNSSpecialTradeList(int windowID, Boolean specTradesOnly, WatchlistDefinition wlDef) {
        marketTNSSpecTradeList.put(windowID, specTradesOnly);
        marketTNSSpecTradeWatchlists.put(windowID, wlDef);
        List<TimeNSalesObject> filteredList = new ArrayList<TimeNSalesObject>();
        List<TimeNSalesObject> tNSMessages = watchlistTradesHashtable.get(wlDef);
        for (TimeNSalesObject timeNSalesObject : tNSMessages) {
            if ((!specTradesOnly &&
                    (timeNSalesObject.getTradeType() == TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTO ||
                            timeNSalesObject.getTradeType() == TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTS)) ||
                    (specTradesOnly && (timeNSalesObject.getTradeType() != TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTO &&
                            timeNSalesObject.getTradeType() != TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTS))) {
                filteredList.add(timeNSalesObject);
            }
        }
        marketTNSSpecTradeFilteredList.put(windowID, filteredList);
    }

    /**
     * The key sets are copied before iterating, so windows added or removed during the loop do not
     * disturb it. A filter window receives the trade only when both its filter's exchange and its
     * watchlist match wlDef.
     */
    public void addToRealtimeFilteredLists(TimeNSalesObject timeNSalesObject, WatchlistDefinition wlDef) {
        ArrayList<Integer> al = new ArrayList<Integer>(marketTNSFilteredList.keySet());
        for (Integer windowId : al) {
            FilterSettings filterSetting = marketTNSFilterCriteriaList.get(windowId);
            if (filterSetting.getExchange().equals(wlDef.getExchange()) && wlDef.equals(marketTNSFilteredWatchlists.get(windowId))) {
                List<TimeNSalesObject> filteredList = marketTNSFilteredList.get(windowId);
                if (!FilterEvaluator.applyFillter(timeNSalesObject, filterSetting)) {
                    // Inserting through orderTimeNSalesList keeps the list in ascending trade
                    // sequence.
                    if (filteredList.size() == 0)
                        filteredList.add(timeNSalesObject);
                    else
                        orderTimeNSalesList(filteredList, timeNSalesObject);
                }
            }
        }

        ArrayList<Integer> al1 = new ArrayList<Integer>(marketTNSSpecTradeList.keySet());
        for (Integer windowId : al1) {
            // Special-trade windows bound to another watchlist are skipped; no exchange check is
            // made for them.
            if (!wlDef.equals(marketTNSSpecTradeWatchlists.get(windowId))) {
                continue;
            }
            Boolean spclTrades = marketTNSSpecTradeList.get(windowId);
            List<TimeNSalesObject> filteredList = marketTNSSpecTradeFilteredList.get(windowId);
            // Same keep rule as addNewMarketTNSSpecialTradeList: AUTO or AUTS when the flag is
            // false, anything else when it is true.
            if ((spclTrades != null &&
                    !spclTrades.booleanValue() && (timeNSalesObject.getTradeType() == TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTO ||
                            timeNSalesObject.getTradeType() == TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTS)) || ((spclTrades.booleanValue() && (timeNSalesObject.getTradeType() != TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTO &&
                            timeNSalesObject.getTradeType() != TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTS)))) {
                if (filteredList.size() == 0)
                    filteredList.add(timeNSalesObject);
                else
                    orderTimeNSalesList(filteredList, timeNSalesObject);
            }

        }
    }

    /**
     * Scans from the end for the last trade whose sequence is not above the new one and inserts
     * right after it, so an in-order arrival costs one comparison and equal sequences keep arrival
     * order. With sequences 3, 5, 8, a new 5 lands at index 2, giving 3, 5, 5, 8; a new 1 finds no
     * such trade and goes to index 0.
     */
    private void orderTimeNSalesList(List<TimeNSalesObject> filteredList, TimeNSalesObject timeNSalesObject) {
        boolean timeNSalesObjAdded = false;
        for (int index = filteredList.size(); index > 0; index--) {
            if (filteredList.get(index - 1).getTradeSequence() <= timeNSalesObject.getTradeSequence()) {
                filteredList.add(index, timeNSalesObject);
                timeNSalesObjAdded = true;
                break;
            }
        }
        if (!timeNSalesObjAdded) {
            filteredList.add(0, timeNSalesObject);
        }
    }

    /**
     * Returns the live list, or null for a window that was never registered.
     */
    public List<TimeNSalesObject> getFilteredList(int windowID) {
        return marketTNSFilteredList.get(windowID);
    }

    public List<TimeNSalesObject> getSpecialTradeFilteredList(int windowID) {
        return marketTNSSpecTradeFilteredList.get(windowID);
    }

    /**
     * Orders by ascending trade sequence; add passes this object to Collections.binarySearch,
     * which requires the list to be sorted in this same order.
     */
    public int compare(TimeNSalesObject o1, TimeNSalesObject o2) {

        int tradeSeq1 = o1.getTradeSequence();
        int tradeSeq2 = o2.getTradeSequence();

        if (tradeSeq1 == tradeSeq2) {
            return 0;
        } else if (tradeSeq1 < tradeSeq2) {
            return -1;
        } else {
            return 1;
        }
    }

    public void add(String key, TimeNSalesObject obj) {
        Enumeration<WatchlistDefinition> watchlistDefinitionEnumeration = watchlistKeyDescriptionHashtable.keys();
        while (watchlistDefinitionEnumeration.hasMoreElements()) {
            WatchlistDefinition wlDef = watchlistDefinitionEnumeration.nextElement();
            // Only watchlists whose key table holds this key receive the trade.
            if (watchlistKeyDescriptionHashtable.get(wlDef).containsKey(key)) {
                List<TimeNSalesObject> allTrades = watchlistTradesHashtable.get(wlDef);
                if (allTrades.size() > 0) {
                    int existingIndex = Collections.binarySearch(allTrades, obj, this);
                    if (existingIndex < 0) {
                        // When no equal sequence exists, binarySearch returns -(insertion point) -
                        // 1. For sequences 3, 5, 8 and a new 6 it returns -3, which becomes index
                        // 2 here. When an equal sequence exists, the trade goes in at the found
                        // position.
                        existingIndex = (existingIndex + 1) * -1;
                    }
                    allTrades.add(existingIndex, obj);
                } else {
                    allTrades.add(0, obj);
                }
                // add to relevant realtime list
                addToRealtimeFilteredLists(obj, wlDef);

            }
        }
    }

    /**
     * On the first request for a watchlist, stores its key descriptions and sets each description
     * on the store's entry for that key. It then gathers all of each key's trades and sorts them;
     * a key whose lookup throws is logged and skipped. Later requests return the cached list and
     * ignore keyDescriptions.
     */
    public List<TimeNSalesObject> getTrades(WatchlistDefinition wlDef, Hashtable<String, String> keyDescriptions) {
        if (watchlistTradesHashtable.containsKey(wlDef)) {
            return watchlistTradesHashtable.get(wlDef);
        } else {
            watchlistKeyDescriptionHashtable.put(wlDef, keyDescriptions);
            List<TimeNSalesObject> allTrades = new ArrayList<TimeNSalesObject>();
            watchlistTradesHashtable.put(wlDef, allTrades);
            Enumeration<String> keys = keyDescriptions.keys();
            while (keys.hasMoreElements()) {
                try {
                    String key = keys.nextElement();
                    store.getStoreForKey(key).setDescription(keyDescriptions.get(key));
                    allTrades.addAll(store.getTradeStoreForKey(key));
                } catch (Exception e) {
                    DFNLogger.error(MarketTNSStoreManager.class, "Error--", e);
                }
            }
            // Uses the same ascending sequence order as compare, so the binary searches in add
            // work on this list; a comparison that throws counts as equal.
            Collections.sort(allTrades, new Comparator<TimeNSalesObject>() {
                public int compare(TimeNSalesObject o1, TimeNSalesObject o2) {
                    try {
                        long timeNSalesObjSeq1 = o1.getTradeSequence();
                        long timeNSalesObjSeq2 = o2.getTradeSequence();
                        if (timeNSalesObjSeq1 < timeNSalesObjSeq2) {
                            return -1;
                        } else if (timeNSalesObjSeq1 == timeNSalesObjSeq2) {
                            return 0;
                        } else {
                            return 1;
                        }
                    } catch (Exception e) {
                        // Eat it
                    }
                    return 0;
                }
            });
            return allTrades;
        }

    }

    public void onCriticalEvent(CriticalEvent event) {
        try {
            // Lists are cleared in place rather than removed, so windows that hold them keep their
            // references and still receive later trades.
            if (event.getEvent() == CriticalEvent.Event.INITIALIZE) {

                Enumeration<WatchlistDefinition> enumKey = watchlistTradesHashtable.keys();

                while (enumKey.hasMoreElements()) {
                    WatchlistDefinition wLD = enumKey.nextElement();

                    if (event.getExchange().equals(wLD.getExchange())) {
                        //Market change
                        List<TimeNSalesObject> marketTnsList = watchlistTradesHashtable.get(wLD);
                        marketTnsList.clear();
                    }

                }
                // A filter list is matched to the exchange through its first trade, so an empty
                // list is left as it is.
                Enumeration<Integer> e1 = marketTNSFilteredList.keys();

                while (e1.hasMoreElements()) {
                    int windowId = e1.nextElement();
                    if (marketTNSFilteredList.containsKey(windowId)) {
                        List<TimeNSalesObject> filteredList = marketTNSFilteredList.get(windowId);
                        if (filteredList.size() > 0) {
                            TimeNSalesObject t = filteredList.get(0);
                            if (t != null && event.getExchange().equals(t.getExchange())) {
                                filteredList.clear();
                            }
                        }
                    }

                }
                for (Integer windowId : new ArrayList<Integer>(marketTNSSpecTradeFilteredList.keySet())) {
                    WatchlistDefinition specWlDef = marketTNSSpecTradeWatchlists.get(windowId);
                    List<TimeNSalesObject> specList = marketTNSSpecTradeFilteredList.get(windowId);
                    if (specWlDef != null && specList != null && event.getExchange().equals(specWlDef.getExchange())) {
                        specList.clear();
                    }
                }
                int size = marketTNSFilteredList.size();
            }
        } catch (Exception ex) {
            DFNLogger.error(MarketTNSStoreManager.class, "Error-",ex);
        }
    }

    /**
     * Removes only the window's special-trade entries; its filter list, filter settings and filter
     * watchlist stay registered.
     */
    public void removePluginRelatedLists(int windowId) {
        marketTNSSpecTradeList.remove(windowId);
        marketTNSSpecTradeFilteredList.remove(windowId);
        marketTNSSpecTradeWatchlists.remove(windowId);
    }
}
