/*
 * Singleton that keeps every received trade in a per-symbol list and fans each new trade out to
 * registered listeners. Trades arrive through addTradeUpdate, listeners join through
 * registerUpdateListners, and updateTimeStamp moves the open timestamp that the listener filter
 * compares against.
 */
package com.fenmetor.pro.datastore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealtimeTimeAndSalesDataStore {
    /**
     * Play mode a listener must report to receive trades; listeners in other modes are skipped.
     */
    private static final int SYMBOL_TICKER_PLAY_MODE_TIME_N_SALES = 1;

    private HashMap<String, List<TimeNSalesObject>> realTimeTradeStore = null;


    // Singleton instance
    private static RealtimeTimeAndSalesDataStore self = null;

    private List<RealTimeTradeUpdateListner> tradeUpdateListners;

    public static RealtimeTimeAndSalesDataStore getSharedInstance() {
        if (self == null) {
            self = new RealtimeTimeAndSalesDataStore();
        }
        return self;
    }

    //Constructor For this DataStore
    private RealtimeTimeAndSalesDataStore() {
        this.realTimeTradeStore = new HashMap<String, List<TimeNSalesObject>>();
        this.tradeUpdateListners = new ArrayList<RealTimeTradeUpdateListner>();
    }

    /*Adds a received trade update to the
     *corresponding list and notifies the visible
     *Time and Sales listeners.*/
    public void addTradeUpdate(String symbolKey, TimeNSalesObject dataObject) {
        // A list is created on a symbol's first trade, so later trades append to the same list in
        // arrival order.
        if (!realTimeTradeStore.containsKey(symbolKey)) {
            List<TimeNSalesObject> trades = new ArrayList<TimeNSalesObject>();
            realTimeTradeStore.put(symbolKey, trades);
        }
        realTimeTradeStore.get(symbolKey).add(dataObject);
        for (RealTimeTradeUpdateListner listner : tradeUpdateListners) {
            if (listner.isVisible() && listner.getPlayMode() == SYMBOL_TICKER_PLAY_MODE_TIME_N_SALES) {
                // Trades up to 10000 units before the listener's open timestamp still pass: with
                // an open timestamp of 50000, a trade at 40000 is sent but one at 39999 is not.
                if (dataObject.getOriginalTradeTime() >= listner.getOpenTimeStampTnS() - 10000) {
                    listner.updateTimeNSalesList(symbolKey, dataObject);
                }
            }
        }
    }

    public void registerUpdateListners(RealTimeTradeUpdateListner object) {
        tradeUpdateListners.add(object);
    }

    public void updateTimeStamp(long timeStamp) {
        if (tradeUpdateListners != null) {
            for (RealTimeTradeUpdateListner listner : tradeUpdateListners) {
                listner.setOpenTimeStampTnS(timeStamp);
            }
        }
    }

}
