/*
 * Runs on its own thread and resends a validation request for one exchange and instrument-type
 * batch of symbols until the panel's symbolsValidated flag turns true, checking every three
 * seconds. It only sends while the user is real-time authenticated. On success, each symbol goes
 * into the shared validated store, and its decimal places and currency are copied onto the
 * matching stock. The flag lives on the panel reached through owner.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.ArrayList;
import java.util.Iterator;

class ValidationRetryTask
implements Runnable {
    /**
     * Symbols in this batch; each element is cast to SymbolSearchObject when it is stored.
     */
    final ArrayList symbols;
    final String exchange;
    final int instrumentType;
    final StockDataStore store;
    final WatchlistPanelClosure3 owner;

    ValidationRetryTask(WatchlistPanelClosure3 owner, ArrayList symbols, String exchange, int instrumentType, StockDataStore store) {
        this.owner = owner;
        this.symbols = symbols;
        this.exchange = exchange;
        this.instrumentType = instrumentType;
        this.store = store;
    }

    @Override
    public void run() {
        // retry every 3 seconds until the validation request succeeds
        while (!owner.panel.symbolsValidated) {
            ProUser.getSharedInstance();
            if (ProUser.isRealTimeAuthenticated()) {
                // The send result is written straight to the shared flag, so a failed send leaves
                // it false and the loop runs again.
                owner.panel.symbolsValidated = ContentDataRequests.sendValidateRequestForSelectedSymbols(symbols, exchange, instrumentType);
                if (owner.panel.symbolsValidated) {
                    Iterator iterator = symbols.iterator();
                    while (iterator.hasNext()) {
                        SymbolSearchObject object = (SymbolSearchObject)iterator.next();
                        try {
                            ValidatedSymbolStore.getSharedInstance().addSymbolToStore(object);
                            store.get(object.getSymbolKey()).setDecimalPlaces(object.getDecimalCount());
                            store.get(object.getSymbolKey()).setCurrency(object.getCurrency());
                        }
                        catch (Exception e2) {
                            // A failure on one symbol is logged, and the rest of the batch is
                            // still stored.
                            DFNLogger.error(this.getClass(), "", e2);
                        }
                    }
                }
            }
            try {
                // The sleep also follows a successful send, so the thread ends about three seconds
                // after the flag becomes true.
                Thread.sleep(3000L);
            }
            catch (InterruptedException e3) {
                // An interrupt is only logged, and the loop keeps running until the flag is true.
                DFNLogger.error(WatchlistPanel.class, "", e3);
            }
        }
    }
}
