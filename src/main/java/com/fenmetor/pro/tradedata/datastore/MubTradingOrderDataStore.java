/*
 * Merges an order inquiry response into the store's two sorted order lists, then notifies
 * observers after a two-second delay. Each order is prepared by setAmendAndCancelObject and either
 * replaces the entry with an equal key or is inserted at its sorted position, so the lists stay
 * sorted across repeated responses. The shared isActive flag folds responses that arrive while a
 * notification is pending into that one notification.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MubTradingOrderDataStore extends TradingOrderDataStore {

    private MubTradingOrderDataStore() {
        super();
    }

    /**
     * Lazily creates the instance in the inherited instance field on the first call; later calls
     * return that same object.
     */
    public static OrderDataStore getSharedInstance() {
        if (instance == null) {
            instance = new MubTradingOrderDataStore();
        }

        return instance;
    }

    @Override
    public void processResponse(CommonObject mixObject) {

        TradeCoreLogger.log(MubTradingOrderDataStore.class, "<MubTradingOrderDataStore> PROCESS ORDER DATA RESPONSE");

        if (!(mixObject instanceof OrderInquiryResponse)) {
            return;
        }

        try {
            orderInquiryResponse = (OrderInquiryResponse) mixObject;
            ArrayList<OrderDataObject> serverOrderList = orderInquiryResponse.getOrderList();

            ArrayList<OrderDataObject> normalOrders = new ArrayList<OrderDataObject>();
            ArrayList<OrderDataObject> advanceOrders = new ArrayList<OrderDataObject>();

            // category 3 = advance orders, category 1 = normal orders
            for (OrderDataObject obj : serverOrderList) {
                // Orders of any other category are dropped from this response.
                if (obj.getOrderCategory() == 3) {
                    advanceOrders.add(obj);
                } else if (obj.getOrderCategory() == 1) {
                    normalOrders.add(obj);
                }
            }

            for (OrderDataObject obj : advanceOrders) {
                setAmendAndCancelObject(obj);
                try {
                    // Binary search is valid only while advancedOrderList stays sorted by client
                    // order ID, which this insert-or-replace step keeps true. A failure for one
                    // order is logged and the loop moves on to the next order.
                    int index = Collections.binarySearch(advancedOrderList, obj, new Comparator<OrderDataObject>() {
                        @Override
                        public int compare(OrderDataObject obj, OrderDataObject obj2) {
                            return obj.getClientOrderID().compareTo(obj2.getClientOrderID());
                        }
                    });
                    if (index >= 0) {
                        advancedOrderList.set(index, obj);
                    } else {
                        // A miss returns minus the insertion point minus one; for example, index
                        // -3 gives j = 2.
                        int j = (index + 1) * (-1);
                        advancedOrderList.add(j, obj);
                    }
                } catch (Exception e) {
                    TradeCoreLogger.error(MubTradingOrderDataStore.class, "error in binarySearch", e);
                }
            }

            for (OrderDataObject obj : normalOrders) {
                setAmendAndCancelObject(obj);

                // This store is the comparator, so orderList must already be in its order. An
                // exception here ends the whole method and skips the notification.
                int index = Collections.binarySearch(orderList, obj, this);
                if (index >= 0) {
                    orderList.set(index, obj);
                } else {
                    int j = (index + 1) * (-1);
                    orderList.add(j, obj);
                }
            }

            // The thread clears isActive, waits, notifies once and then sets the flag again.
            // Responses merged during the wait find isActive false and start no thread, so their
            // orders go out with the pending notification.
            Thread chunkNotifyThrd = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        isActive = false;
                        Thread.sleep(2 * 1000);
                        notifyObservers(OrdStoreNotification.DATA_RECEIVED);
                        isActive = true;
                    } catch (Exception ex) {
                        TradeCoreLogger.error(MubTradingOrderDataStore.class, "", ex);
                    }

                }
            }, "Notify chunk by chunk");

            if (isActive) {
                chunkNotifyThrd.start();
            }
        } catch (Exception ex) {
            TradeCoreLogger.error(MubTradingOrderDataStore.class, "error in processResponse", ex);
        }
    }

}
