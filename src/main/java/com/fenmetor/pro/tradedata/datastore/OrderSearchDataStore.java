/*
 * Holds the result of the latest order search. Each response replaces the stored order list and
 * pagination and tells observers "SEARCH". Amend and cancel flags are set from RuleManager status
 * rules unless AppConfig.isNCBC() is true. Readers get a shallow copy of the list, and
 * OrderDataStore uses getOrderForOrderID as its fallback lookup.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.Rule;
import com.fenmetor.trade.sdk.core.RuleManager;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse;
import com.fenmetor.trade.sdk.core.TradingShared.Pagination;

import config.AppConfig;

import java.util.ArrayList;

public class OrderSearchDataStore extends AbstractTradingDataStore implements DfnObservable {

    private static OrderSearchDataStore instance;
    private OrderInquiryResponse orderInquiryResponse;
    private Pagination pagination;
    private ArrayList<OrderDataObject> orderList = new ArrayList<OrderDataObject>();
    private ArrayList<DfnObserver> observers = new ArrayList<DfnObserver>();

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static OrderSearchDataStore getSharedInstance() {

        if (instance == null) {
            instance = new OrderSearchDataStore();
        }

        return instance;
    }

    private OrderSearchDataStore() {
    }


    @Override
    public void processResponse(CommonObject mixObject) {

        System.out.println("<OrderSearchDataStore> PROCESS ORDER SEARCH DATA RESPONSE");

        if (mixObject == null) {
            return;
        }

        try {
            // A response of the wrong type throws here; the outer catch logs it, the previous list
            // is kept, and the finally block still notifies observers. A null response returns
            // before the try, so nothing is notified.
            orderInquiryResponse = ((OrderInquiryResponse) mixObject);

            if (orderInquiryResponse != null) {
                // The previous search result is dropped, not merged.
                orderList = orderInquiryResponse.getOrderList();
                if(!AppConfig.isNCBC()) {
                    for (OrderDataObject order : orderList) {
                        setAmendAndCancelObject(order);
                    }
                }

            }
            // Pagination is read in its own try, so a failure there loses neither the new list nor
            // the notification; the old pagination stays in that case.
            try {
                pagination = ((OrderInquiryResponse) mixObject).getPages();
            } catch (Exception ee) {
            }
        } catch (Exception e) {
            TradeCoreLogger.error(OrderSearchDataStore.class, "", e);
        } finally {
            notifyObservers("SEARCH");
        }

    }

    public ArrayList<OrderDataObject> getOrderList() {

        ArrayList<OrderDataObject> clonedList;
        synchronized (orderList) {
            // ArrayList.clone is shallow: callers may add or remove entries in the copy freely,
            // but the order objects are the stored ones.
            clonedList = (ArrayList<OrderDataObject>) orderList.clone();
        }
        return clonedList;

    }

    /**
     * Returns the first order in a snapshot whose client order ID equals the argument, or null;
     * original client order IDs are not consulted.
     */
    public OrderDataObject getOrderForOrderID(String clientOrderID) {

        for (OrderDataObject order : getOrderList()) {
            if (order.getClientOrderID().equals(clientOrderID)) {
                return order;
            }
        }

        return null;
    }

    /**
     * Neither resets pagination nor notifies observers.
     */
    public void clearOrderList() {

        orderList.clear();
    }

    /**
     * Matches the one-character status against the comma-separated AMEND and CANCEL rule texts,
     * only ever setting flags to true; errors are logged under OrderDataStore.class, not this
     * class.
     */
    private void setAmendAndCancelObject(OrderDataObject obj) {

        char status = obj.getOrderStatus();

        try {

            Rule rule = RuleManager.getSharedInstance().getRule("AMEND", "*", "ORDER_STATUS_WINDOW");
            String ruleText = rule.getRule();
            String[] statuses = ruleText.split(",");

            for (String statusCode : statuses) {
                if (statusCode.equals(String.valueOf(status))) {
                    obj.setAmendEnable(true);
                    break;
                }

            }
        } catch (Exception e) {
            TradeCoreLogger.error(OrderDataStore.class, "", e);
        }

        try {

            Rule rule = RuleManager.getSharedInstance().getRule("CANCEL", "*", "ORDER_STATUS_WINDOW");
            String ruleText = rule.getRule();
            String[] statuses = ruleText.split(",");

            for (String statusCode : statuses) {
                if (statusCode.equals(String.valueOf(status))) {
                    obj.setCancelEnable(true);
                    break;
                }

            }
        } catch (Exception e) {
            TradeCoreLogger.error(OrderDataStore.class, "", e);
        }
    }

    public Pagination getPagination () {

        return pagination;
    }

    public void addObserver(DfnObserver observer) {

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
