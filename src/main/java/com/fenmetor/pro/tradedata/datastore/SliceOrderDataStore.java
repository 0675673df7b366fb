/*
 * Holds the results of sliced-order inquiries: request type 139 replaces the list of parent orders
 * and its paging data, and type 140 stores the child orders of one parent. Before storing, each
 * order gets amend and cancel flags from the order status rules unless AppConfig.isNCBC() is true.
 * Registered observers are told "PARENT_ORDERS_UPDATED" or "CHILD_ORDERS_UPDATED" after each
 * update. Other request types are kept only as the last response.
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
import java.util.HashMap;

public class SliceOrderDataStore extends AbstractTradingDataStore implements DfnObservable{

    private static SliceOrderDataStore instance;
    private ArrayList<DfnObserver> observers;
    /**
     * Replaced wholesale by each type 139 response, which stores the list returned by the response
     * as it is.
     */
    private ArrayList<OrderDataObject> parentOrders = new ArrayList<OrderDataObject>();
    /**
     * Keyed by parent order id; each entry is overwritten by the next type 140 response for that
     * parent.
     */
    private HashMap<String, ArrayList<OrderDataObject>> childOrders = new HashMap<String, ArrayList<OrderDataObject>>();
    private OrderInquiryResponse orderInquiryResponse;
    private Pagination pagination;

    private SliceOrderDataStore(){
        observers = new ArrayList<DfnObserver>();
    }

    public static SliceOrderDataStore getSharedInstance() {
        if(instance == null){
            instance = new SliceOrderDataStore();
        }
        return instance;
    }

    public void processResponse(CommonObject mixObject) {
        TradeCoreLogger.log(OrderDataStore.class, "<SliceOrderDataStore> PROCESS SLICE ORDER DATA RESPONSE");
        if(mixObject == null)
            return;

        try {
            // Kept as the last response even when its request type matches neither case below.
            orderInquiryResponse = (OrderInquiryResponse) mixObject;

            if (orderInquiryResponse != null) {
                switch(mixObject.getRequestType()) {
                    case 139:
                        parentOrders = ((OrderInquiryResponse) mixObject).getOrderList();
                        if (!AppConfig.isNCBC()){
                            for (OrderDataObject order : parentOrders) {
                                setAmendAndCancelObject(order);
                            }
                        }
                        // Reading the pages is guarded on its own, so a failure there still lets
                        // observers be notified.
                        try {
                            pagination = ((OrderInquiryResponse) mixObject).getPages();
                        } catch (Exception ee) {
                        }
                        notifyObservers("PARENT_ORDERS_UPDATED");
                        break;
                    case 140:
                        // add orders to the child order
                        String orderId = ((OrderInquiryResponse) mixObject).getParentOrderId();
                        ArrayList<OrderDataObject> orderList = ((OrderInquiryResponse) mixObject).getOrderList();
                        // set amend and cancel status
                        if (!AppConfig.isNCBC()){
                            for (OrderDataObject order : orderList) {
                                setAmendAndCancelObject(order);
                            }
                        }
                        // The key comes from the first child's original parent id when there are
                        // children, and from the response's parent id when there are none, so an
                        // empty result still records that the parent was queried.
                        if(orderList.size()>0) {
                            childOrders.put(orderList.get(0).getOriginalParentOrdId(), orderList);
                        }else {
                            childOrders.put(orderId, new ArrayList<OrderDataObject>());
                        }
                        notifyObservers("CHILD_ORDERS_UPDATED");
                        break;
                }
            }
        } catch (Exception ee) {
            TradeCoreLogger.error(SliceOrderDataStore.class, "Error in processing Slice Order list", ee);
        }
    }

    /**
     * Sets amend and cancel flags from two rules whose text is a comma-separated list of order
     * status codes; with rule "1,2,5" and status '2' the flag is set. Flags are only ever set to
     * true here, never cleared. Each rule is read in its own try, so a missing amend rule does not
     * stop the cancel check.
     */
    protected void setAmendAndCancelObject(OrderDataObject obj) {
        Rule rule = null;
        String[] arrS;
        char status = obj.getOrderStatus();
        try {
            rule = RuleManager.getSharedInstance().getRule("AMEND", "*", "ORDER_STATUS_WINDOW");
            String rule1 = rule.getRule();
            arrS = rule1.split(",");
            for (String arr : arrS) {
                if (arr.equals(String.valueOf(status))) {
                    obj.setAmendEnable(true);
                    break;
                }
            }
        } catch (Exception e) {
            TradeCoreLogger.error(SliceOrderDataStore.class, "", e);
        }

        try {
            rule = RuleManager.getSharedInstance().getRule("CANCEL", "*", "ORDER_STATUS_WINDOW");
            String rule1 = rule.getRule();
            arrS = rule1.split(",");
            for (String arr : arrS) {
                if (arr.equals(String.valueOf(status))) {
                    obj.setCancelEnable(true);
                    break;
                }
            }
        } catch (Exception e) {
            TradeCoreLogger.error(SliceOrderDataStore.class, "", e);
        }

    }

    public ArrayList<OrderDataObject> getParentOrders(){
        return parentOrders;
    }

    /**
     * Returns null for a parent never queried, and an empty list for one queried with no children.
     */
    public ArrayList<OrderDataObject> getChildOrders(String parentID){
        return childOrders.get(parentID);
    }

    @Override
    public void addObserver(DfnObserver observer) {
        // Duplicates are ignored, so an observer added twice is still notified once.
        if(!observers.contains(observer)){
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(DfnObserver observer) {
        if(observers.contains(observer)){
            observers.remove(observer);
        }
    }

    @Override
    public void notifyObservers(Object args) {
        for(DfnObserver obs : observers){
            obs.update(this,args);
        }
    }

    @Override
    public int countObservers() {
        return observers.size();
    }

    public Pagination getPagination() {
        return pagination;
    }
}
