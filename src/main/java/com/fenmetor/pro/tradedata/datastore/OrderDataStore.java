/*
 * Keeps the client's working orders in memory in two sorted lists, a regular list and a list of
 * advanced orders. Server inquiry responses and single-order updates both upsert into these lists
 * by binary search, so each list must stay sorted by the comparator used to search it. Before an
 * order is stored, its amend and cancel flags are set from status rules held by RuleManager. A
 * lookup by client order ID falls back to OrderSearchDataStore when the regular list has no match.
 * Observers are told DATA_RECEIVED only when the advanced list changes.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.TradeSharedMethods;
import com.fenmetor.pro.tradedata.beans.OrderDetail;
import com.fenmetor.pro.tradedata.beans.TradeDataObject;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.Rule;
import com.fenmetor.trade.sdk.core.RuleManager;
import com.fenmetor.trade.sdk.core.SharedMethods;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The class itself is the Comparator for orderList, so compare defines both that list's sort order
 * and what counts as the same order there.
 */
public abstract class OrderDataStore extends AbstractTradingDataStore implements Comparator<OrderDataObject>, DfnObservable {

    /** The order advancedOrderList is kept in: by order ID. */
    private static final Comparator<OrderDataObject> ORDER_ID_ORDER = new Comparator<OrderDataObject>() {
        public int compare(OrderDataObject o1, OrderDataObject o2) {
            return o1.getOrderId().compareTo(o2.getOrderId());
        }
    };

    /**
     * Nothing in this class assigns instance, so getSharedInstance returns null until some other
     * code stores one.
     */
    protected static OrderDataStore instance;

    public static OrderDataStore getSharedInstance() {

        return instance;
    }
    protected OrderInquiryResponse orderInquiryResponse;
    protected ArrayList<OrderDataObject> orderList = new ArrayList<OrderDataObject>();
    protected ArrayList<OrderDataObject> advancedOrderList = new ArrayList<OrderDataObject>();

    protected ArrayList<DfnObserver> observers = new ArrayList<DfnObserver>();

    /**
     * The only notification value this store sends; it goes out for advanced-list changes, never
     * for the regular list.
     */
    public enum OrdStoreNotification {
        DATA_RECEIVED
    }


    protected OrderDataStore() {

    }

    /**
     * No observer is notified here, in either branch.
     */
    @Override
    public void processResponse(CommonObject mixObject) {

        TradeCoreLogger.log(OrderDataStore.class, "<OrderDataStore> PROCESS ORDER DATA RESPONSE");

        if (mixObject == null) {
            return;
        }

        try {

            // A response of another type throws here; the catch below logs it and both lists stay
            // untouched.
            orderInquiryResponse = ((OrderInquiryResponse) mixObject);

            if (orderInquiryResponse != null) {

                ArrayList<OrderDataObject> serverOrderList = orderInquiryResponse.getOrderList();
                // Only an order group equal to the string "3" routes to advancedOrderList; a null
                // or any other group goes to the regular list, and every order in one response
                // goes to the same list.
                if (orderInquiryResponse.getOrderGroup() != null && orderInquiryResponse.getOrderGroup().equals("3")) {
                    for (int i = 0; i < serverOrderList.size(); i++) {

                        OrderDataObject obj = serverOrderList.get(i);

                        setAmendAndCancelObject(obj);

                        // Upserts by order ID, the ordering addToOrderList searches with: an equal
                        // key replaces the stored order, otherwise it is inserted at the sorted
                        // position so later binary searches stay valid.
                        int index = Collections.binarySearch(advancedOrderList, obj, ORDER_ID_ORDER);
                        if (index >= 0) {
                            advancedOrderList.set(index, obj);
                        } else {
                            // binarySearch returns -(insertion point) - 1 for a missing key, so
                            // this recovers the insertion point; e.g. index -3 gives j = 2.
                            int j = (index + 1) * -1;
                            advancedOrderList.add(j, obj);
                        }

                    }
                } else {
                    for (int i = 0; i < serverOrderList.size(); i++) {

                        OrderDataObject obj = serverOrderList.get(i);

                        setAmendAndCancelObject(obj);

                        // A match here replaces the stored object wholesale, unlike
                        // addToOrderList, which carries some stored fields over.
                        int index = Collections.binarySearch(orderList, obj, this);
                        if (index >= 0) {
                            orderList.set(index, obj);
                        } else {
                            int j = (index + 1) * -1;
                            orderList.add(j, obj);
                        }

                    }
                }


            }

        } catch (Exception e) {
            TradeCoreLogger.error(OrderDataStore.class, "", e);
        }

    }

    public ArrayList<OrderDataObject> getOrderList() {

        return orderList;
    }

    public ArrayList<OrderDataObject> getAdvancedOrderList() {

        return advancedOrderList;
    }

    /**
     * Scans the whole list and keeps the last order whose original client order ID, or else its
     * client order ID, equals the argument. When none matches it asks OrderSearchDataStore, which
     * checks only client order IDs in its last search result; null means neither store has it.
     */
    public OrderDataObject getOrderDetail(String clientOrderID) {

        OrderDataObject orderData = null;

        for (OrderDataObject order : orderList) {
            if (!SharedMethods.isNullOrEmptyString(order.getOriginalClientOrderId()) && order.getOriginalClientOrderId().equals(clientOrderID)) {
                orderData = order;
            } else if (order.getClientOrderID().equals(clientOrderID)) {
                orderData = order;
            }
        }

        if (orderData == null) {
            orderData = OrderSearchDataStore.getSharedInstance().getOrderForOrderID(clientOrderID);
        }

        return orderData;
    }

    @Override
    public TradeDataObject getTradeObject(String portfolioID, String symbolKey) {
        try {
            if (SharedMethods.isNullOrEmptyString(symbolKey)) {
                return null;
            }
            // A null from getOrderDetail makes the next call throw; the catch logs it and the
            // method returns null, as it does for an empty key.
            OrderDataObject orderDataObject = getOrderDetail(symbolKey);

            OrderDetail orderDetail = new OrderDetail();
            orderDetail.setOrderStatus(orderDataObject.getOrderStatus());

            orderDetail.setOrderQuantity(orderDataObject.getOrderQuantity());
            // Filled is derived as ordered minus leaves; e.g. 1000 ordered with 250 leaves gives
            // 750 filled and 250 pending.
            orderDetail.setFilledQuantity(orderDataObject.getOrderQuantity() - orderDataObject.getLeavesQuantity());
            orderDetail.setPendingQuantity(orderDataObject.getLeavesQuantity());
            orderDetail.setAveragePrice(orderDataObject.getAveragePrice());
            orderDetail.setCumulativeOrderNetValue(orderDataObject.getCumulativeOrderNetValue());
            orderDetail.setPrice(orderDataObject.getPrice());
            orderDetail.setOrderQuantity(orderDataObject.getOrderQuantity());
            orderDetail.setOrderType(orderDataObject.getOrderType());
            orderDetail.setMinFill(orderDataObject.getMinimumQuantity());
            orderDetail.setDisclosed(orderDataObject.getMaximumFloor());
            return orderDetail;
        } catch (Exception e) {
            TradeCoreLogger.error(OrderDataStore.class, "getTradeObject(): ", e);
        }
        return null;
    }

    /**
     * An order with a non-empty behaviour list upserts into advancedOrderList and notifies
     * observers; any other order upserts into orderList silently.
     */
    public void addToOrderList(OrderDataObject obj) {

        if (!AppConfig.isNCBC()) {
            setAmendAndCancelObject(obj);
        }
        // Outside NCBC mode a behaviour order gets its flags set a second time, which changes
        // nothing because setAmendAndCancelObject only ever passes true. In NCBC mode such an
        // order is made cancellable whatever its status.
        if (obj.getBehaviourList() != null && obj.getBehaviourList().size() != 0) {
            if (!AppConfig.isNCBC()) {
                setAmendAndCancelObject(obj);
            } else {
                obj.setCancelEnable(true);
            }
            // advancedOrderList is searched here by order ID only, the ordering processResponse
            // keeps it in, so the search finds existing entries.
            int index = Collections.binarySearch(advancedOrderList, obj, ORDER_ID_ORDER);
            if (index >= 0) {
                advancedOrderList.set(index, obj);
            } else {
                int j = (index + 1) * -1;
                advancedOrderList.add(j, obj);
            }
            notifyObservers(OrdStoreNotification.DATA_RECEIVED);

        } else {
            int index = Collections.binarySearch(orderList, obj, this);

            if (index >= 0) {
                try {
                    OrderDataObject past = orderList.get(index);

                    // A negative minimum quantity or maximum floor in the update counts as absent
                    // and the stored value is kept; a stored creation date always wins. An
                    // exception while merging is ignored and the update still replaces the stored
                    // order.
                    if (obj.getMinimumQuantity() < 0) {
                        obj.setMinimumQuantity(past.getMinimumQuantity());
                    }
                    if (obj.getMaximumFloor() < 0) {
                        obj.setMaximumFloor(past.getMaximumFloor());
                    }
                    if (past.getCreatedDate() != null) {
                        obj.setCreatedDate(past.getCreatedDate());
                    }


                } catch (Exception e) {
                }
                orderList.set(index, obj);
            } else {
                int j = (index + 1) * -1;
                orderList.add(j, obj);
            }
        }

    }

    public OrderInquiryResponse getOrderInquiryObject() {

        return orderInquiryResponse;
    }

    /**
     * Uses the first ID pair that applies: both original client order IDs; o1's remaining order ID
     * field against o2's original client order ID; both order IDs; both client order IDs; both
     * remaining order ID fields. Returns 0 when none applies, so binarySearch treats such orders
     * as equal and an upsert replaces the one it finds.
     */
    public int compare(OrderDataObject o1, OrderDataObject o2) {

        if (!TradeSharedMethods.isNullOrEmptyString(o1.getOriginalClientOrderId()) && !TradeSharedMethods.isNullOrEmptyString(o2.getOriginalClientOrderId())) {
            return o1.getOriginalClientOrderId().compareTo(o2.getOriginalClientOrderId());
        } else if (!TradeSharedMethods.isNullOrEmptyString(o2.getOriginalClientOrderId())) {
            return o1.getMubasherOrderID().compareTo(o2.getOriginalClientOrderId());
        } else if (!TradeSharedMethods.isNullOrEmptyString(o1.getOrderId()) && !TradeSharedMethods.isNullOrEmptyString(o2.getOrderId())) {
            return o1.getOrderId().compareTo(o2.getOrderId());
        } else if (!TradeSharedMethods.isNullOrEmptyString(o1.getClientOrderID()) && !TradeSharedMethods.isNullOrEmptyString(o2.getClientOrderID())) {
            return o1.getClientOrderID().compareTo(o2.getClientOrderID());
        } else if (!TradeSharedMethods.isNullOrEmptyString(o1.getMubasherOrderID()) && !TradeSharedMethods.isNullOrEmptyString(o2.getMubasherOrderID())) {
            return o1.getMubasherOrderID().compareTo(o2.getMubasherOrderID());
        } else {
            return 0;
        }
    }

    /**
     * Each rule text is split on commas and compared with the one-character status; e.g. text
     * "1,2" with status '2' enables the action, while "1, 2" would not, since split does not trim.
     * Flags are only set to true, never cleared, and each rule has its own try so a failing amend
     * lookup still lets the cancel rule be checked.
     */
    protected void setAmendAndCancelObject(OrderDataObject obj) {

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

    /**
     * Removes the first advanced order with this order ID and notifies; the break right after the
     * removal stops the for-each iterator from running over the changed list. No match means no
     * change and no notification.
     */
    public void removeCancelledAdvOrder(String id) {
        for (OrderDataObject orderDataObject : advancedOrderList) {
            if (id.equals(orderDataObject.getOrderId())) {
                advancedOrderList.remove(orderDataObject);
                notifyObservers(OrdStoreNotification.DATA_RECEIVED);
                break;
            }
        }


    }

    /**
     * Empties only the regular list; advancedOrderList and the saved response stay, and observers
     * are not notified.
     */
    public void clearAll() {
        orderList.clear();
    }

    public void addObserver(DfnObserver observer) {

        observers.add(observer);
    }

    public void removeObserver(DfnObserver observer) {

        observers.remove(observer);
    }

    /**
     * Calls observers in registration order on the calling thread; an observer must not add or
     * remove observers inside update, since this list is iterated directly.
     */
    public void notifyObservers(Object args) {

        for (DfnObserver observer : observers) {
            observer.update(this, args);
        }
    }

    public int countObservers() {
        return observers.size();
    }
}
