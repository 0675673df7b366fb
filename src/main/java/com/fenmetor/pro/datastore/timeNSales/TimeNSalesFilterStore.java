/*
 * Keeps filtered copies of Time and Sales trades for many views. Ordinary views are registered by
 * id with FilterSettings and seeded from the symbol's stored trades. Special trade views share,
 * per symbol, one list of AUTO/AUTS trades and one of all other trades. addToRealtimeFilteredLists
 * then inserts each new trade, newest first, into every matching list. An INITIALIZE critical
 * event purges one exchange's trades from all lists. The store also keeps a registry of
 * RealTimeUpdater objects, which it hands out but does not call itself.
 */
package com.fenmetor.pro.datastore.timeNSales;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.SymbolTradeStore;
import com.fenmetor.pro.datastore.TimeAndSalesConstants.EXCHANGE_TRADE_TYPE;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEvent.Event;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class TimeNSalesFilterStore implements CriticalEventListener, Serializable {
    private ArrayList<RealTimeUpdater> realTimeUpdaters;
    private Hashtable<Integer, FilterSettings> filterSettings;
    private Hashtable<Integer, List<TimeNSalesObject>> filteredLists;
    /**
     * Overwritten by setSymbolTradesStore and by both add methods, so it holds the store of the
     * symbol named in the latest such call.
     */
    private SymbolTradeStore currentStore = null;
    private TimeNSalesDataStore dataStore;
    /**
     * Created lazily by getSharedInstance; the public constructor can still make separate
     * instances, and each one registers as a critical event listener.
     */
    private static TimeNSalesFilterStore sharedInstance;

    /**
     * Maps a special view id to its symbol; many ids can point to one symbol.
     */
    private Hashtable<Integer, String> specialSymbolsById;
    /**
     * Per symbol, true maps to trades that are neither AUTO nor AUTS, and false maps to AUTO and
     * AUTS trades.
     */
    private Hashtable<String, Hashtable<Boolean, ArrayList<TimeNSalesObject>>> specialTradeLists;


    public static TimeNSalesFilterStore getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TimeNSalesFilterStore();
        }
        return sharedInstance;
    }

    public TimeNSalesFilterStore() {
        // The trade data store is fetched once here and reused by every later symbol lookup.
        dataStore = (TimeNSalesDataStore) DataStoreContext.get(2);
        CriticalEventListenerStore.addCriticalEventListener(this);
        filterSettings = new Hashtable<Integer, FilterSettings>();
        filteredLists = new Hashtable<Integer, List<TimeNSalesObject>>();
        specialSymbolsById = new Hashtable<Integer, String>();
        specialTradeLists = new Hashtable<String, Hashtable<Boolean, ArrayList<TimeNSalesObject>>>();
    }

    public void setSymbolTradesStore(String symbolKey) {
        currentStore = dataStore.getStoreForKey(symbolKey);
    }

    /**
     * Stores the filter settings for the given id and builds its filtered list from the
     * trades already stored for the symbol.
     *
     * @param id              Id the filter list is kept under
     * @param fs              Filter settings for this id
     * @param subcribedSymbol Symbol whose trades are filtered
     */
    public void addNewSymbolTNSList(int id, FilterSettings fs, String subcribedSymbol) {
        currentStore = dataStore.getStoreForKey(subcribedSymbol);
        // Reusing an id replaces its settings and its list. Live trades are later routed by
        // fs.getSymbolKey(), not by subcribedSymbol.
        filterSettings.put(id, fs);
        ArrayList<TimeNSalesObject> filterList = new ArrayList<TimeNSalesObject>();
        if (currentStore != null) {
            for (TimeNSalesObject timeAndSalesObj : currentStore.getTradeList()) {
                TimeNSalesObject tnsObj = timeAndSalesObj;
                // A trade is kept when applyFillter returns false; the seeded list follows the
                // order of getTradeList().
                if (tnsObj != null && !FilterEvaluator.applyFillter(tnsObj, fs)) {
                    filterList.add(tnsObj);
                }
            }
        }
        filteredLists.put(id, filterList);
    }

    /**
     * Builds one side of a symbol's special lists. A later call with the same symbol and isNormal
     * replaces that side for every id sharing the symbol. isNormal is unboxed, so null throws
     * NullPointerException.
     */
    public void addNewSpecialTradeSymbolTNSList(int id, String symbolKey, Boolean isNormal) {
        specialSymbolsById.put(id, symbolKey);
        currentStore = dataStore.getStoreForKey(symbolKey);
        Hashtable<Boolean, ArrayList<TimeNSalesObject>> specialListsSymbol = specialTradeLists.get(symbolKey);
        if (specialListsSymbol == null) {
            specialListsSymbol = new Hashtable<Boolean, ArrayList<TimeNSalesObject>>();
            specialTradeLists.put(symbolKey, specialListsSymbol);
        }
        ArrayList<TimeNSalesObject> filterList = new ArrayList<TimeNSalesObject>();

        if (currentStore != null) {
            for (TimeNSalesObject timeAndSalesObj : currentStore.getTradeList()) {
                TimeNSalesObject tnsObj = timeAndSalesObj;
                if (tnsObj != null) {
                    // Example: isNormal false keeps AUTO and AUTS trades; isNormal true keeps
                    // every other trade type.
                    if ((!isNormal && (tnsObj.getTradeType() == EXCHANGE_TRADE_TYPE.AUTO || (tnsObj.getTradeType() == EXCHANGE_TRADE_TYPE.AUTS)))
                            || (isNormal && tnsObj.getTradeType() != EXCHANGE_TRADE_TYPE.AUTO && tnsObj.getTradeType() != EXCHANGE_TRADE_TYPE.AUTS)) {
                        filterList.add(tnsObj);
                    }

                }
            }
        }
        specialListsSymbol.put(isNormal, filterList);
    }

    /**
     * Adds a new trade to every filtered list kept for the same symbol, provided it passes
     * that list's filter, and to the matching special trade list of the symbol.
     *
     * @param tObj            New trade
     * @param subcribedSymbol Symbol of the trade
     */
    public void addToRealtimeFilteredLists(TimeNSalesObject tObj, String subcribedSymbol) {
        // Iterates a copy of the keys, so changes to the table during the loop do not disturb it.
        for (int id : new ArrayList<Integer>(filterSettings.keySet())) {
            FilterSettings fs = filterSettings.get(id);
            if (fs.getSymbolKey() != null && fs.getSymbolKey().equals(subcribedSymbol)) {
                List<TimeNSalesObject> list = filteredLists.get(id);
                if (!FilterEvaluator.applyFillter(tObj, fs)) {
                    if (list.size() == 0) {
                        list.add(tObj);
                    } else {
                        insertSortedByTime(list, tObj);
                    }
                }
            }
        }

        // Several ids on one symbol share a single list, so the trade is inserted for the first
        // matching id only.
        for (int id : new ArrayList<Integer>(specialSymbolsById.keySet())) {
            if (subcribedSymbol.equals(specialSymbolsById.get(id))) {
                Hashtable<Boolean, ArrayList<TimeNSalesObject>> specialListsSymbol = specialTradeLists.get(specialSymbolsById.get(id));
                if (specialListsSymbol != null) {
                    ArrayList<TimeNSalesObject> list;
                    if (tObj.getTradeType() == EXCHANGE_TRADE_TYPE.AUTO || tObj.getTradeType() == EXCHANGE_TRADE_TYPE.AUTS) {
                        list = specialListsSymbol.get(false);
                    } else {
                        list = specialListsSymbol.get(true);
                    }

                    // If only the other side was ever built for this symbol, the trade goes into
                    // no special list.
                    if (list != null) {
                        if (list.size() == 0) {
                            list.add(tObj);
                        } else {
                            insertSortedByTime(list, tObj);
                        }
                    }
                }
                break;
            }
        }
    }

    // Keeps the list ordered from the latest trade time to the earliest
    private final void insertSortedByTime(List<TimeNSalesObject> list, TimeNSalesObject tObj) {
        // Inserts before the first element whose time is not later than the new one, so on a tie
        // the new trade goes first. Example: with times 10:05, 10:03 and 10:01, a new 10:03 goes
        // in at index 1. A trade earlier than all of them goes to the end.
        for (int i = 0; i < list.size(); i++) {
            if (SharedMethods.getTodayTimeInMillis(list.get(i).getTradeTime()) <= SharedMethods.getTodayTimeInMillis(tObj.getTradeTime())) {
                list.add(i, tObj);
                return;
            }
        }
        list.add(tObj);
    }

    /**
     * Returns the live list, so callers see later inserts and purges; returns null for an unknown
     * id.
     */
    public List<TimeNSalesObject> getFilteredList(int id) {
        return filteredLists.get(id);
    }

    @Override
    public void onCriticalEvent(CriticalEvent e) {
        // On INITIALIZE, drops from every filtered list and every special trade list the trades
        // of the event's exchange.
        if (e.getEvent() == CriticalEvent.Event.INITIALIZE) {
            for (Enumeration<Integer> keys = filterSettings.keys(); keys.hasMoreElements(); ) {
                try {
                    int key = keys.nextElement();
                    List<TimeNSalesObject> timeNSalesObjects = filteredLists.get(key);
                    // After remove(tO) drops the first equal element, i-- revisits the index that
                    // the next element moved into.
                    for (int i = 0; i < timeNSalesObjects.size(); i++) {
                        TimeNSalesObject tO = timeNSalesObjects.get(i);
                        if (e.getExchange().equals(tO.getExchange())) {
                            timeNSalesObjects.remove(tO);
                            i--;
                        }
                    }
                } catch (Exception ex) {
                    // A failure for one key, such as a missing list, is logged and the loop
                    // continues with the next key.
                    DFNLogger.error(TimeNSalesFilterStore.class, "Error-", ex);
                }
            }
            for (Hashtable<Boolean, ArrayList<TimeNSalesObject>> specialListsSymbol : new ArrayList<Hashtable<Boolean, ArrayList<TimeNSalesObject>>>(specialTradeLists.values())) {
                for (ArrayList<TimeNSalesObject> list : new ArrayList<ArrayList<TimeNSalesObject>>(specialListsSymbol.values())) {
                    // Walks backwards, so removing by index never shifts an element that has not
                    // been checked yet.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (e.getExchange().equals(list.get(i).getExchange())) {
                            list.remove(i);
                        }
                    }
                }
            }
        }
    }

    public void registerRealTimeUpdater(RealTimeUpdater updater) {
        // Created on first registration; the same updater can be added more than once.
        if (realTimeUpdaters == null)
            realTimeUpdaters = new ArrayList<RealTimeUpdater>();
        realTimeUpdaters.add(updater);
    }

    public void unRegisterRealTimeUpdater(RealTimeUpdater updater) {
        // Removes one occurrence; null or unknown updaters are ignored.
        if (realTimeUpdaters != null && updater != null && realTimeUpdaters.contains(updater))
            realTimeUpdaters.remove(updater);
    }

    /**
     * Null until the first registration, and the live list after that.
     */
    public ArrayList<RealTimeUpdater> getDataUpdaterRegister() {
        return realTimeUpdaters;
    }

    /**
     * Returns the live shared list for the id's symbol and side, or a new empty list when the id,
     * symbol or side is unknown.
     */
    public ArrayList<TimeNSalesObject> getSpecialTradeTimeAndSalesObjects(Integer orderId, Boolean isNormal) {
        ArrayList<TimeNSalesObject> tnsObjectList = new ArrayList<TimeNSalesObject>();
        String specialTradeSymbol = specialSymbolsById.get(orderId);
        Hashtable<Boolean, ArrayList<TimeNSalesObject>> tempList = specialTradeSymbol == null ? null : specialTradeLists.get(specialTradeSymbol);
        if (tempList != null) {
            if (tempList.get(isNormal) != null) {
                tnsObjectList = tempList.get(isNormal);
            }
        }
        return tnsObjectList;
    }
}
