/*
 * Merges order inquiry responses into the inherited sorted order lists. Request type 142 fills the
 * advanced order list keyed by order id, and every other type fills the regular order list ordered
 * by this class's compare. Advanced updates are flagged for amend and cancel and removed when
 * their action is REMOVE. They are announced to observers at most once per two-second window by a
 * background thread.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.tradedata.TradeSharedMethods;
import com.fenmetor.pro.tradedata.config.GBSTradeStatus;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TradingOrderDataStore extends OrderDataStore {

    /**
     * True while no delayed notification is pending; the notifier thread sets it false during its
     * sleep.
     */
    protected boolean isActive = true;

    protected TradingOrderDataStore() {
    }

    /**
     * Creates this class only if the ancestor's static instance is still null.
     */
    public static OrderDataStore getSharedInstance() {
        if (instance == null) {
            instance = new TradingOrderDataStore();
        }

        return instance;
    }

    public void processResponse(CommonObject mixObject) {
        TradeCoreLogger.log(OrderDataStore.class, "<OrderDataStore> PROCESS ORDER DATA RESPONSE");
        if (mixObject == null)
            return;

        try {
            orderInquiryResponse = (OrderInquiryResponse) mixObject;

            if (orderInquiryResponse != null) {
                ArrayList<OrderDataObject> serverOrderList = orderInquiryResponse.getOrderList();
                // advanced order inquiry response
                if (orderInquiryResponse.getRequestType() == 142) {
                    for (int i = 0; i < serverOrderList.size(); i++) {
                        OrderDataObject obj = serverOrderList.get(i);
                        // Under AppConfig.isNCBC() advanced orders are simply made cancellable;
                        // otherwise the inherited rule check sets the flags.
                        if (!AppConfig.isNCBC()) {
                            setAmendAndCancelObject(obj);
                        } else {
                            obj.setCancelEnable(true);
                        }

                        if (GBSTradeStatus.BasketPushMsg.getStatusFromId(obj.getOrderAction()) == GBSTradeStatus.BasketPushMsg.REMOVE) {
                            removeCancelledAdvOrder(obj.getOrderId());
                        } else {
                            // The binary search assumes advancedOrderList is already sorted by
                            // order id, which the insert below keeps true.
                            int index = Collections.binarySearch(advancedOrderList, obj, new Comparator<OrderDataObject>() {
                                @Override
                                public int compare(OrderDataObject o1, OrderDataObject o2) {
                                    return o1.getOrderId().compareTo(o2.getOrderId());
                                }
                            });

                            if (index >= 0) {
                                advancedOrderList.set(index, obj);
                            } else {
                                // A miss returns -(insertion point) - 1, so index -3 gives j = 2
                                // and the order is inserted there, keeping the list sorted.
                                int j = (index + 1) * -1;
                                advancedOrderList.add(j, obj);
                            }
                        }
                    }

                    // A new thread object is made for each response but started only when none is
                    // pending. Responses that arrive in the next two seconds are covered by the
                    // one DATA_RECEIVED notice.
                    Thread chunkNotifyThrd = new Thread(new Runnable() {
                        public void run() {
                            try {
                                isActive = false;
                                Thread.sleep(2000);
                                notifyObservers(OrdStoreNotification.DATA_RECEIVED);
                                isActive = true;
                            } catch (Exception e) {
                                TradeCoreLogger.error(TradingOrderDataStore.class, "", e);
                            }
                        }
                    }, "Notify chunk by chunk");

                    if (isActive) {
                        chunkNotifyThrd.start();
                    }

                } else {
                    for (int i = 0; i < serverOrderList.size(); i++) {
                        OrderDataObject obj = serverOrderList.get(i);
                        if (!AppConfig.isNCBC()) {
                            setAmendAndCancelObject(obj);
                        }
                        // Uses compare below as the ordering, so orderList must already be sorted
                        // by that same rule for the search to find matches.
                        int index = Collections.binarySearch(orderList, obj, (OrderDataStore) this);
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

    @Override
    public int compare(OrderDataObject o1, OrderDataObject o2) {
        if (!TradeSharedMethods.isNullOrEmptyString(o1.getMubasherOrderID()) && !TradeSharedMethods.isNullOrEmptyString(o2.getMubasherOrderID())) {
            return o1.getMubasherOrderID().compareTo(o2.getMubasherOrderID());
        } else if (!TradeSharedMethods.isNullOrEmptyString(o2.getOriginalClientOrderId())) {
            return o1.getClOrdID().compareTo(o2.getOriginalClientOrderId());
        }else if (!TradeSharedMethods.isNullOrEmptyString(o1.getOrderId()) && !TradeSharedMethods.isNullOrEmptyString(o2.getOrderId())) {
            return o1.getOrderId().compareTo(o2.getOrderId());
        } else if (!TradeSharedMethods.isNullOrEmptyString(o1.getClientOrderID()) && !TradeSharedMethods.isNullOrEmptyString(o2.getClientOrderID())) {
            return o1.getClientOrderID().compareTo(o2.getClientOrderID());
        } else {
            return 0;
        }
    }
}
