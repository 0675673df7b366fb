/*
 * Caches TopStock lists in a two-level Hashtable, keyed by exchange and then category, and refills
 * them from TopStocksStore on request. get creates any missing level, so it never returns null.
 * loadTopStockData fills that same list object, so callers holding it see each reload.
 */
package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.topstock.TopStocksStore;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class TopStockDataManager {
    private Hashtable<String, Hashtable<Integer, List<TopStock>>> exchangeTable = new Hashtable<String, Hashtable<Integer, List<TopStock>>>();
    private static TopStockDataManager sharedInstance;

    public static TopStockDataManager getSharedInstance() {
        if (sharedInstance == null) sharedInstance = new TopStockDataManager();
        return sharedInstance;
    }

    public List<TopStock> get(String exchange, int category) {
        Hashtable<Integer, List<TopStock>> categoryTable = exchangeTable.get(exchange);
        if (categoryTable == null) {
            categoryTable = new Hashtable<Integer, List<TopStock>>();
            exchangeTable.put(exchange, categoryTable);
        }
        List<TopStock> stocks = categoryTable.get(category);
        if (stocks == null) {
            stocks = Collections.synchronizedList(new ArrayList<TopStock>());
            categoryTable.put(category, stocks);
        }
        return stocks;
    }

    public boolean loadTopStockData(String exchange, int category) {
        List<TopStock> stocks = get(exchange, category);
        DFNLogger.log(TopStockDataManager.class,"TopStock Request For : " + exchange + " - " + category);
        // The store is asked to fetch first. Only on success is the list cleared and rebuilt. On
        // failure the old rows stay and false is returned.
        boolean status = TopStocksStore.getSharedInstance().getTopStocksData(exchange, "", "-1", category);
        if (status) {
            stocks.clear();
            Collection<DataObject> objects = TopStocksStore.getSharedInstance().get(exchange, exchange, category, "-1");
            for (DataObject active : objects) {
                // Each DataObject is wrapped rather than copied, so a TopStock reads whatever the
                // store's object holds.
                stocks.add(new TopStock(active));
            }
            return true;
        } else return false;
    }
}
