/*
 * Singleton that keeps order-inquiry results keyed by the order ID of the first order in each
 * result. Results with search mode 1 go to cancModList and all other modes to historyList. Readers
 * get a shallow copy of the stored list, or an empty list for an unknown ID.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse;

import java.util.ArrayList;
import java.util.Hashtable;

public class ExecutionHistoryDataStore extends AbstractTradingDataStore {

    private static ExecutionHistoryDataStore instance;
    private OrderInquiryResponse orderInquiryResponse;
    private Hashtable<String, ArrayList<OrderDataObject>> historyList;
    private Hashtable<String, ArrayList<OrderDataObject>> cancModList;

    private ExecutionHistoryDataStore() {
        historyList = new Hashtable<String, ArrayList<OrderDataObject>>();
        cancModList = new Hashtable<String, ArrayList<OrderDataObject>>();
    }

    public static ExecutionHistoryDataStore getSharedInstance() {
        if (instance == null) {
            instance = new ExecutionHistoryDataStore();
        }
        return instance;
    }

    @Override
    public void processResponse(CommonObject mixObject) {
        System.out.println("<ExecutionHistoryDataStore> PROCESS ORDER SEARCH DATA RESPONSE");
        if (mixObject == null) {
            return;
        }
        try {
            orderInquiryResponse = (OrderInquiryResponse) mixObject;
            if (orderInquiryResponse != null) {
                ArrayList<OrderDataObject> orderList = orderInquiryResponse.getOrderList();
                // An empty order list stores nothing; a null list throws and is logged by the
                // catch.
                if (orderList.size() > 0) {
                    if (orderInquiryResponse.getOrdSearchMode() == 1) {
                        // Keyed by the first order's ID, replacing any earlier list for that ID,
                        // so the other orders in the response are reachable only through that ID.
                        cancModList.put(orderList.get(0).getMubasherOrderID(), orderList);
                    } else {
                        historyList.put(orderList.get(0).getMubasherOrderID(), orderList);
                    }
                }

            }
        } catch (Exception e) {
            TradeCoreLogger.error(ExecutionHistoryDataStore.class, "", e);
        }
    }

    public ArrayList<OrderDataObject> getHistoryList(String mubOrdId) {
        ArrayList<OrderDataObject> clonedList = new ArrayList<OrderDataObject>();
        // Locking the table keeps the get and the clone on the same list; clone copies the list
        // but not its OrderDataObject elements.
        synchronized (historyList) {
            if (historyList.get(mubOrdId) != null) {
                clonedList = (ArrayList<OrderDataObject>) historyList.get(mubOrdId).clone();
            }
        }

        return clonedList;
    }

    /**
     * Works like getHistoryList but reads the search-mode-1 table.
     */
    public ArrayList<OrderDataObject> getCancModList(String mubOrdId) {
        ArrayList<OrderDataObject> clonedList = new ArrayList<OrderDataObject>();
        synchronized (cancModList) {
            if (cancModList.get(mubOrdId) != null) {
                clonedList = (ArrayList) cancModList.get(mubOrdId).clone();
            }
        }

        return clonedList;
    }
}
