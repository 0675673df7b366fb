/*
 * Stores customer trade detail responses by category and, for the "SUMMARY" category, builds a
 * trade summary of buy, sell, turnover and realized profit. Observers get "SUMMARY" after a
 * summary is built and "SEARCH" after each non-null response, even one that failed.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.beans.TradeDataObject;
import com.fenmetor.pro.tradedata.beans.TradeSummary;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.CustomerTradeDetailResponse;
import com.fenmetor.trade.sdk.core.TradingShared.TradeRecordData;
import com.fenmetor.trade.sdk.core.TradingUser;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeDetailDataStore extends AbstractTradingDataStore implements DfnObservable {

    private static TradeDetailDataStore instance;
    private HashMap<String, CustomerTradeDetailResponse> tradeDetailResponseMap = new HashMap<String, CustomerTradeDetailResponse>();
    private HashMap<String, TradeSummary> tradingSummaryMap = new HashMap<String, TradeSummary>();
    private ArrayList<DfnObserver> observers = new ArrayList<DfnObserver>();
    private CustomerTradeDetailResponse customerTradeDetailResponse;

    private TradeDetailDataStore() {
    }

    public static TradeDetailDataStore getSharedInstance() {
        if (instance == null) {
            instance = new TradeDetailDataStore();
        }

        return instance;
    }

    /**
     * A null response returns at once without any notification.
     */
    public void processResponse(CommonObject mixObject) {
        if (mixObject == null)
            return;

        try {
            customerTradeDetailResponse = (CustomerTradeDetailResponse) mixObject;

            if (customerTradeDetailResponse != null) {
                // A later response of the same category replaces the earlier one.
                tradeDetailResponseMap.put(customerTradeDetailResponse.getCategory(), customerTradeDetailResponse);
            }
            if ("SUMMARY".equals(customerTradeDetailResponse.getCategory())) {
                TradeSummary summary = new TradeSummary();
                summary.setRealizedProfit(customerTradeDetailResponse.getRealizedProfit());
                ArrayList<TradeRecordData> recordData = customerTradeDetailResponse.getTradeRecordList();
                for (TradeRecordData data : recordData) {
                    // Side 1 is taken as a buy and its value made positive; any other side counts
                    // as a sell with its value as given. Each record sets the total rather than
                    // adding to it, so with several records of one side the last one decides.
                    if (data.getSide() == 1) {
                        summary.setTotalBuy(Math.abs(data.getTradeValue()));
                    } else {
                        summary.setTotalSell(data.getTradeValue());
                    }
                }
                // Example: a buy value of -1500 gives a total buy of 1500, and with a sell of 2000
                // the turnover is 3500.
                summary.setTurnOver(Math.abs(summary.getTotalBuy()) + summary.getTotalSell());
                // The summary is keyed by the customer id from TradingUser's shared instance, not
                // by category, so getTradeSummaryResponse must be called with that id.
                tradingSummaryMap.put(TradingUser.getSharedInstance().getCustomerId(), summary);
                notifyObservers("SUMMARY");
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TradeDetailDataStore.class, "Error in TradeDetailDataStore processing response", e);
        } finally {
            // Runs after the try, including when the cast or summary build throws, so observers
            // always hear "SEARCH" for a non-null response.
            notifyObservers("SEARCH");
        }
    }

    public CustomerTradeDetailResponse getTradeDetailResponse(String uuid) {
        CustomerTradeDetailResponse tradeDetailResponse = null;
        synchronized (tradeDetailResponseMap) {
            tradeDetailResponse = tradeDetailResponseMap.get(uuid);
        }
        return tradeDetailResponse;
    }

    public TradeSummary getTradeSummaryResponse(String key) {
        return tradingSummaryMap.get(key);
    }

    @Override
    public TradeDataObject getTradeObject(String portfolioID, String symbolKey) {
        // Looks up the summary map, whose keys are customer ids, by symbolKey; portfolioID is not
        // used.
        if (tradingSummaryMap.containsKey(symbolKey)) {
            return tradingSummaryMap.get(symbolKey);
        } else {
            return null;
        }
    }

    public void addObserver(DfnObserver observer) {
        // No duplicate check, so adding an observer twice makes it notified twice.
        observers.add(observer);
    }

    public void removeObserver(DfnObserver observer) {
        observers.remove(observer);
    }

    public void notifyObservers(Object args) {
        for (DfnObserver observer : observers) {
            observer.update(this, args);
        }
    }

    public int countObservers() {
        return observers.size();
    }
}
