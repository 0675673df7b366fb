/*
 * Loads intraday OHLC chart data for stocks in two ways: one at a time from a wait queue that run
 * drains while active, or for a whole exchange once history for its current market date arrives.
 * As a history data observer, update starts a thread that waits for the exchange's intraday
 * download and then calls initializeOhlcMap, which feeds each stock through
 * loadOHLCMapDataArrayFromDB. A shared timer throttles both paths with 100 ms pauses.
 * setIsActive(true) must come before run starts.
 */
package com.fenmetor.pro.datastore.Chart;

import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.marketdata.historydata.ExchangeDate;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class OHLCMapDataInitializer implements Runnable, Observer {
    private static OHLCMapDataInitializer self;
    /**
     * Shared by run and loadOHLCMapDataArrayFromDB and tested before incrementing, so starting
     * from 1 the first pause comes on the 100th check.
     */
    int timer = 1;
    private boolean isActive = false;
    /**
     * Synchronized because callers add stocks through the getter while the run loop removes them
     * from the head.
     */
    private List<Stock> ohlcInitializeWaitQueue;
    /**
     * Changed here only inside the synchronized load method, which keeps keys unique.
     */
    private List <String> requestSymbolList;

    private OHLCMapDataInitializer() {
        HistoryDataManager.registerObserver(this);
        ohlcInitializeWaitQueue = Collections.synchronizedList(new ArrayList());
        requestSymbolList = new ArrayList();
    }

    public static OHLCMapDataInitializer getSharedInstance() {
        if (self == null) {
            self = new OHLCMapDataInitializer();
        }
        return self;
    }

    public void run() {
        // Polls without blocking and handles at most one stock per pass; the loop ends at the next
        // check after setIsActive(false).
        while (isActive) {
            if (!ohlcInitializeWaitQueue.isEmpty()) {
                loadOHLCMapDataArrayFromDB(ohlcInitializeWaitQueue.remove(0));
            }
            if (timer++ % 100 == 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    DFNLogger.error(OHLCMapDataInitializer.class,"Error--",e);
                }
            }
        }
    }

    /**
     * Flags the stock as loaded from the DB only when the returned array is non-empty, so a null
     * or empty result leaves the flag unchanged. Synchronized so queue and exchange-sweep threads
     * don't interleave on requestSymbolList.
     */
    public synchronized void loadOHLCMapDataArrayFromDB(Stock obj) {
        if (obj == null) {
            return;
        }

        DynamicArray data = null;
        //Only request data for symbols that are not suspended and have traded
        if (!obj.isSymbolSuspended() && obj.getTurnover() > 0) {
            data = OHLCStore.getInstance().addIntradayRequest(obj.getSymbolKey(), null, true, false, DataConstants.RequestMode.OHLC_CHART);

            // A stock reached both from the queue and from an exchange sweep is listed only once.
            if(!requestSymbolList.contains(obj.getSymbolKey())) {
                requestSymbolList.add(obj.getSymbolKey());
            }
        }

        //Mark the OHLC data array as initialized from db only if data exist in db
        if (data != null) {
            if (data.size() > 0) {
                obj.setOhlcDataArrayInitializedFromDB(true);
            }
        }
        if (timer++ % 100 == 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                DFNLogger.error(OHLCMapDataInitializer.class,"Error--",e);
            }
        }
    }

    public void update(Observable observable, Object arg) {
        final String exchange;
        try {
            if (arg instanceof ExchangeDate) {
                ExchangeDate exDate = (ExchangeDate) arg;
                exchange = exDate.getExchange();
                final String date = exDate.getDate();
                MarketSummeryDataStore marketSummeryDataStore = (MarketSummeryDataStore) DataStoreContext.get(5);
                // indexOf returning 0 means the received date begins with the exchange's MKT_DATE,
                // so only history for the current market date triggers a reload.
                if (date.indexOf(marketSummeryDataStore.get(exchange).getStringValue("MKT_DATE")) == 0) {
                    //Wait until the intraday download for the exchange completes, then load its OHLC data
                    new Thread(new Runnable() {
                        public void run() {
                            while (!HistoryDataHelper.getSharedInstance().isIntradayDownloadCompletedForExchange(exchange)) {
                                try {
                                    // Rechecks every 30 seconds with no time limit, so the thread
                                    // lives until the download is reported complete.
                                    Thread.sleep(30000);
                                } catch (InterruptedException e) {
                                    DFNLogger.error(OHLCMapDataInitializer.class,"Error--",e);
                                }
                            }
                            initializeOhlcMap(exchange);
                        }
                    }, "update ohlc map - " + exchange).start();
                }
            }
        } catch (Exception ex) {
            // Failures such as a null market summary entry are logged and the notification is
            // dropped.
            DFNLogger.error(OHLCMapDataInitializer.class,"Error--",ex);
        }
    }

    /**
     * Finds the symbol table by looking up the exchange first in the exchange table and then in
     * its contributor table. i is tested before incrementing from 0, so the pause follows stocks
     * 1, 101, 201 and so on.
     */
    final void initializeOhlcMap(String exchange) {
        Hashtable exStockTable = StockDataStore.getSharedInstance().getExchangeContriButorTable();
        Hashtable contributorTable = (Hashtable) exStockTable.get(exchange);
        Hashtable symbolHashtable = (Hashtable) contributorTable.get(exchange);
        Enumeration elements = symbolHashtable.elements();
        int i = 0;
        while (elements.hasMoreElements()) {
            Stock obj = (Stock) elements.nextElement();
            loadOHLCMapDataArrayFromDB(obj);
            if (i++ % 100 == 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    DFNLogger.error(StockDataStore.class,"Error--",e);
                }
            }
        }
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Returns the live list, so stocks added here are consumed by run.
     */
    public List<Stock> getOhlcInitializeWaitQueue() {
        return ohlcInitializeWaitQueue;
    }

    public List<String> getRequestSymbolList() {
        return requestSymbolList;
    }

}
