/*
 * Keeps the order list from the latest transaction activity search response and notifies observers
 * with "SEARCH" whenever a response arrives. The instance is created on first use, and readers get
 * a copy of the list.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse;

import java.util.ArrayList;

public class TransactionActivityDataStore extends AbstractTradingDataStore implements DfnObservable {

    private static TransactionActivityDataStore instance;
    private OrderInquiryResponse orderInquiryResponse;
    private ArrayList<OrderDataObject> orderList;
    private ArrayList<DfnObserver> observers;

    private TransactionActivityDataStore() {
        orderList = new ArrayList<OrderDataObject>();
        observers = new ArrayList<DfnObserver>();
    }

    public static TransactionActivityDataStore getSharedInstance() {
        if (instance == null) {
            instance = new TransactionActivityDataStore();
        }
        return instance;
    }

    public void processResponse(CommonObject mixObject) {

        TradeCoreLogger.log(TransactionActivityDataStore.class, "<TransactionActivityDataStore> PROCESS TRANSACTION ACTIVITY SEARCH DATA RESPONSE");

        if (mixObject == null) {
            return;
        }
        try {
            // A response of any other type fails this cast. The exception is logged, the previous
            // list is kept, and the finally block still notifies observers.
            orderInquiryResponse = (OrderInquiryResponse) mixObject;
            if (orderInquiryResponse != null) {
                orderList = orderInquiryResponse.getOrderList();
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TradeDetailDataStore.class, "Error in processing order search response object", e);
        } finally {
            notifyObservers("SEARCH");
        }

    }

    public ArrayList<OrderDataObject> getOrderList() {
        synchronized (orderList) {
            // Returns a shallow copy taken while holding the list's lock, so callers can change
            // their copy without affecting the store. The order objects themselves are shared.
            return (ArrayList<OrderDataObject>)orderList.clone();
        }
    }

    public void clearOrderList() {
        orderList.clear();
    }

    public void addObserver(DfnObserver observer) {
        // Duplicates are not checked here, so an observer added twice is updated twice per
        // notification.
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
