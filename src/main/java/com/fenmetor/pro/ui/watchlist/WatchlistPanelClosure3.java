/*
 * Background thread that records the exchanges of a watchlist's symbols on the panel and validates
 * each stock that is not yet ready. Stocks with a usable cached validated object are initialized
 * from it. The rest are grouped by exchange and instrument type, and one validation request is
 * sent per group. A failed request starts a ValidationRetryTask on the panel's validationThread,
 * yet the group's objects are still added to the validated store and used to initialize their
 * stocks right away.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class WatchlistPanelClosure3
extends Thread {
    /**
     * Symbol keys to check; each is cast to String and looked up in the stock store.
     */
    final ArrayList symbolKeys;
    final WatchlistPanel panel;

    WatchlistPanelClosure3(WatchlistPanel panel, ArrayList symbolKeys) {
        super();
        this.panel = panel;
        this.symbolKeys = symbolKeys;
    }

    @Override
    public void run() {
        StockDataStore store = (StockDataStore)DataStoreContext.get(3);
        // uninitialized symbols grouped by exchange, then by instrument type
        HashMap<String, HashMap<Integer, ArrayList<String>>> symbolsLookUp = new HashMap<String, HashMap<Integer, ArrayList<String>>>();
        Iterator iterator = this.symbolKeys.iterator();
        while (iterator.hasNext()) {
            String symbolKey = (String)iterator.next();
            Stock stock = store.get(symbolKey);
            // Every stock's exchange is added once to the panel's exchangeList, including stocks
            // that need no validation.
            if (!panel.exchangeList.contains(stock.getExchange())) {
                panel.exchangeList.add(stock.getExchange());
            }
            try {
                // A stock counts as ready when it is initialized or already has at least one
                // decimal place, and it is skipped.
                if (stock.isInitialized() || stock.getDecimalPlaces() >= 1) continue;
                SymbolSearchObject obj = ValidatedSymbolStore.getSharedInstance().getObject(stock.getSymbolKey());
                // A cached object initializes the stock only when its decimal count is positive; a
                // zero count sends the symbol for validation like an uncached one.
                if (obj != null && obj.getDecimalCount() > 0) {
                    store.initializeStock(obj);
                    continue;
                }
                // Grouping example: keys A and B on exchange X with type 0 and key C on exchange Y
                // with type 0 give X→0→[A,B] and Y→0→[C], so two requests are sent.
                HashMap map1 = (HashMap)symbolsLookUp.get(stock.getExchange());
                if (map1 == null) {
                    map1 = new HashMap();
                    symbolsLookUp.put(stock.getExchange(), map1);
                }
                ArrayList<String> list = (ArrayList<String>)map1.get(stock.getInstrumentType());
                if (list == null) {
                    list = new ArrayList<String>(10);
                    map1.put(stock.getInstrumentType(), list);
                }
                // A key repeated in symbolKeys is kept once per group.
                if (list.contains(symbolKey)) continue;
                list.add(symbolKey);
            }
            catch (Exception e2) {
                DFNLogger.error(this.getClass(), "", e2);
            }
        }
        Iterator exchangeIter = symbolsLookUp.keySet().iterator();
        while (exchangeIter.hasNext()) {
            String exchange = (String)exchangeIter.next();
            Iterator<Integer> instIter = ((HashMap)symbolsLookUp.get(exchange)).keySet().iterator();
            while (instIter.hasNext()) {
                int instrumentType = instIter.next();
                try {
                    ArrayList<String> list = (ArrayList<String>)((HashMap)symbolsLookUp.get(exchange)).get(instrumentType);
                    ArrayList<SymbolSearchObject> symbolObjs = new ArrayList<SymbolSearchObject>(list.size());
                    for (String symbolKey : list) {
                        Stock stock = store.get(symbolKey);
                        // Objects come from the validated cache when present; otherwise they are
                        // built from the stock's own fields.
                        SymbolSearchObject obj = ValidatedSymbolStore.getSharedInstance().getObject(stock.getSymbolKey());
                        if (obj == null) {
                            obj = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
                        }
                        symbolObjs.add(obj);
                    }
                    if (list == null || list.isEmpty()) continue;
                    try {
                        // Each group overwrites the panel flag with its own result.
                        panel.symbolsValidated = ContentDataRequests.sendValidateRequestForSelectedSymbols(symbolObjs, exchange, instrumentType);
                        // The task is built for every group but started only when the send fails;
                        // it reaches the panel through this thread as its owner.
                        ValidationRetryTask r = new ValidationRetryTask(this, symbolObjs, exchange, instrumentType, store);
                        if (!panel.symbolsValidated) {
                            // Each failed group replaces the panel's validationThread reference
                            // with a new thread.
                            panel.validationThread = new Thread(r, "Symbol Validation for Watchlist");
                            panel.validationThread.start();
                        }
                        // These objects are stored and applied to their stocks whether or not the
                        // request succeeded.
                        for (SymbolSearchObject obj : symbolObjs) {
                            try {
                                ValidatedSymbolStore.getSharedInstance().addSymbolToStore(obj);
                                store.initializeStock(obj);
                                store.get(obj.getSymbolKey()).setDecimalPlaces(obj.getDecimalCount());
                                store.get(obj.getSymbolKey()).setCurrency(obj.getCurrency());
                            }
                            catch (Exception e2) {
                                // A failure on one object is logged, and the loop moves on to the
                                // next.
                                DFNLogger.error(this.getClass(), "", e2);
                            }
                        }
                    }
                    catch (Exception e3) {
                        DFNLogger.error(this.getClass(), "", e3);
                    }
                }
                catch (Exception e4) {
                    DFNLogger.error(this.getClass(), "", e4);
                }
            }
        }
    }
}
