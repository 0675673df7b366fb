/*
 * Keeps an in-memory cache of baskets and their order lists and updates it from server responses
 * passed to processResponse. processResponse routes each response, by its request type and class,
 * to a handler that adds, removes or changes baskets or orders. The handler then notifies
 * observers with a BasketUpdate saying what changed and shows the response text in a dialog.
 * basketMap and orderMap use the same basket-name keys and are changed together. Order lists are
 * kept sorted by BasketOrderComparator, so binary search can both find an order and find where to
 * insert one.
 */
package com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores;

import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.TradeSharedMethods;
import com.fenmetor.pro.tradedata.config.GBSTradeStatus;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.trade.sdk.core.Language;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.Basket;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.BasketListData;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.OrdDataBsktAdapter;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Singleton store; every caller shares one pair of maps through getSharedInstance.
 */
public class NCBCBasketOrderDataStore extends IBasketOrderDataStore {
    /**
     * Created eagerly when the class loads; the private constructor blocks any other instance.
     */
    private static NCBCBasketOrderDataStore instance = new NCBCBasketOrderDataStore();
    /**
     * Baskets keyed by name; getBasketFromCode scans these values when only a code is known.
     */
    private HashMap<String, Basket> basketMap = new HashMap<String, Basket>();
    /**
     * Order list for each basket name, holding the same key set as basketMap; the lists must stay
     * sorted by BasketOrderComparator for the binary searches below.
     */
    private HashMap<String, List<OrderDataObject>> orderMap = new HashMap<String, List<OrderDataObject>>();

    private NCBCBasketOrderDataStore() {

    }


    public static NCBCBasketOrderDataStore getSharedInstance() {
        return instance;
    }

    @Override
    public void processResponse(CommonObject mixObject) {
        TradeCoreLogger.log(NCBCBasketOrderDataStore.class, "<NCBC_BASKET_ORDER_DATASTORE> PROCESS BASKET ORDER DATA RESPONSE");

        if (mixObject == null) {
            return;
        }

        // Checked before the class dispatch, so a group-1 response of request type 174 goes to
        // cancelOrder and never reaches modifyOrder below; the cast assumes such a response is a
        // BasketListData.
        if ((mixObject.getGroup() == 1 && mixObject.getRequestType() == 174)) {
            BasketListData listData = (BasketListData) mixObject;
            cancelOrder(listData);
            return;
        }

        if (mixObject instanceof Basket) {
            Basket basket = (Basket) mixObject;
            // Request types not listed here are ignored without a message.
            switch (basket.getRequestType()) {
                case 169:
                    addNewBasket(basket);
                    break;
                case 172:
                    removeBasket(basket);
                    break;
                case 170:
                case 171:
                    updateBsktState(basket);
                    break;
            }

        } else if (mixObject instanceof BasketListData) {
            BasketListData listData = (BasketListData) mixObject;
            // TODO: use enum
            switch (listData.requestType) {
                case 162:
                    addBasketData(listData);
                    break;
                case 141:
                    addBulkBasketData(listData);
                    break;
                case 173:
                case 174:
                    modifyOrder(listData);
                    break;
            }
        }

    }

    /**
     * Stores the basket and its order list under its name unless the status is ERROR; an existing
     * entry with the same name is replaced. The response text is shown in every case, errors
     * included.
     */
    private void addNewBasket(Basket basket) {
        if (Integer.valueOf(basket.getStatus()) != GBSTradeStatus.BasketStatus.ERROR.getID()) {
            try {
                basketMap.put(basket.getName(), basket);
                orderMap.put(basket.getName(), basket.getBasketOrderList());

                BasketUpdate basketUpdate = new BasketUpdate();
                basketUpdate.setBsktName(basket.getName());

                basketUpdate.setBsktNotif(BsktOrdNotification.BSKT_ADDED);
                notifyObservers(basketUpdate);
            } catch (Exception e) {
                TradeCoreLogger.error(NCBCBasketOrderDataStore.class, "", e);
            }
        }
        showMessage(basket.getText());

    }

    /**
     * Needs a non-empty name and at least one cached basket; otherwise nothing happens and no
     * message appears. When the status is not ERROR, quote subscriptions for the basket's orders
     * are dropped before its entries are removed.
     */
    private void removeBasket(Basket basket) {
        if (basket != null && !SharedMethods.isNullOrEmptyString(basket.getName())) {
            if (basketMap.size() > 0) {
                if (Integer.valueOf(basket.getStatus()) != GBSTradeStatus.BasketStatus.ERROR.getID()) {
                    basketMap.remove(basket.getName());
                    SymbolSearchObject sso;
                    List<OrderDataObject> orderList = orderMap.get(basket.getName());
                    for (OrderDataObject order : orderList) {
                        // Resolves the order's symbol so the real-time quote request for it can be
                        // withdrawn by symbol key and instrument type.
                        sso = SharedMethods.getSymbolSearchObject(order.getOrderSymbol(), order.getSecurityExchange(), order.getSecurityExchange(), false);
                        RealTimePriceDataContext.removeQuoteRequest(sso.getSymbolKey(), sso.getInsType());
                    }
                    orderMap.remove(basket.getName());

                    BasketUpdate basketUpdate = new BasketUpdate();
                    basketUpdate.setBsktName(basket.getName());

                    basketUpdate.setBsktNotif(BsktOrdNotification.BSKT_REMOVED);
                    notifyObservers(basketUpdate);
                }
                showMessage(basket.getText());

            }
        }
    }

    /**
     * Finds the cached basket by code rather than name, then copies status and text into it, so
     * observers see the change on the object they already hold.
     */
    private void updateBsktState(Basket basket) {
        if (basket != null) {
            Basket existBasket = getBasketFromCode(basket.getCode());
            if (existBasket != null) {
                if (Integer.valueOf(basket.getStatus()) != GBSTradeStatus.BasketStatus.ERROR.getID()) {
                    existBasket.setStatus(basket.getStatus());
                    existBasket.setText(basket.getText());

                    BasketUpdate basketUpdate = new BasketUpdate();
                    basketUpdate.setBsktCode(existBasket.getCode());
                    basketUpdate.setBsktNotif(BsktOrdNotification.BSKT_DATA_CHANGED_ONLY);
                    notifyObservers(basketUpdate);
                }
            }
            showMessage(basket.getText());
        }
    }

    /**
     * Applies a bulk reply. The notification is chosen first because getOptimalBasketUpdate
     * compares the reply against basketMap as it stands before this merge. A full change clears
     * both maps, so every basket is then re-added fresh.
     */
    private void addBulkBasketData(BasketListData bsktOrdList) {
        if (bsktOrdList != null && bsktOrdList.getBaskets().size() > 0) {
            List<Basket> bsktsResList = bsktOrdList.getBaskets();
            BasketUpdate basketUpdate = getOptimalBasketUpdate(bsktsResList);
            if (basketUpdate.getBsktNotif() == BsktOrdNotification.BSKT_DATA_AND_BSKT_CHANGED) {
                clearAll();
            }

            for (Basket basket : bsktsResList) {
                List<OrderDataObject> bsktDataOrdlist = basket.getBasketOrderList();
                // Relies on Basket equality, the same equality getBasketFromCode uses. An equal
                // basket already cached has its order list merged item by item instead of being
                // replaced.
                if (!basketMap.containsValue(basket)) {
                    basketMap.put(basket.getName(), basket);
                    orderMap.put(basket.getName(), bsktDataOrdlist);
                } else {
                    Basket existBskt = getBasketFromCode(basket.getCode());
                    List<OrderDataObject> existOrderList = orderMap.get(existBskt.getName());
                    for (OrderDataObject dataObject : bsktDataOrdlist) {
                        // Returns the match index, or -(insertion point) - 1 when the order is
                        // absent; this is only meaningful because existOrderList is kept sorted by
                        // the same comparator.
                        int index = Collections.binarySearch(existOrderList, dataObject, BasketOrderComparator.getInstance());
                        GBSTradeStatus.BasketPushMsg bsktActionStatus = GBSTradeStatus.BasketPushMsg.getStatusFromId(dataObject.getBasketAction());
                        // A found order is deleted when its basket action is REMOVE and
                        // overwritten in place otherwise. An absent order is inserted unless it is
                        // a REMOVE, which is ignored.
                        if (index >= 0) {
                            switch (bsktActionStatus) {
                                case REMOVE:
                                    existOrderList.remove(index);
                                    break;
                                default:
                                    existOrderList.set(index, dataObject);
                            }
                        } else if (bsktActionStatus != GBSTradeStatus.BasketPushMsg.REMOVE) {
                            // insert at the position reported by the binary search to keep the list sorted
                            int j = (index + 1) * -1;
                            existOrderList.add(j, dataObject);
                        }
                    }
                }
            }
            // Sent once for the whole reply, after all baskets are merged.
            notifyObservers(basketUpdate);
        }
    }

    /**
     * Decides whether observers may refresh only order data or must rebuild the basket view as
     * well. A single basket with a null name counts as a data-only change.
     */
    private BasketUpdate getOptimalBasketUpdate(List<Basket> bsktsReply) {
        BasketUpdate basketUpdate = new BasketUpdate();

        if (bsktsReply.size() == 1) {
            Basket bskt = bsktsReply.get(0);
            if (bskt.getName() == null) {
                basketUpdate.setBsktNotif(BsktOrdNotification.BSKT_DATA_CHANGED_ONLY);
                return basketUpdate;
            }
        }


        // if not equal or allnewly created need to refresh complete view
        if (bsktsReply.size() == basketMap.size()) {
            basketUpdate.setBsktNotif(BsktOrdNotification.BSKT_DATA_CHANGED_ONLY);
            Iterator<Basket> bsktsIt = bsktsReply.iterator();
            List<Basket> existBskts = new ArrayList<>(basketMap.values());
            boolean isExist;
            // Stops at the first reply basket not found among the cached ones. If every basket is
            // found, the data-only value set above is returned.
            do {
                if (!bsktsIt.hasNext()) {
                    return basketUpdate;
                }
                isExist = existBskts.contains(bsktsIt.next());
            } while (isExist);
            basketUpdate.setBsktNotif(BsktOrdNotification.BSKT_DATA_AND_BSKT_CHANGED);
            return basketUpdate;
        } else {
            basketUpdate.setBsktNotif(BsktOrdNotification.BSKT_DATA_AND_BSKT_CHANGED);
            return basketUpdate;
        }
    }

    /**
     * Handles a single-order add. Only the first basket and its first order are read; that basket
     * serves mainly to carry the code used to find the cached basket.
     */
    private void addBasketData(BasketListData listData) {
        try {
            if (listData.getBaskets().size() > 0) {
                Basket dummyBskt = listData.getBaskets().get(0);
                Basket realBskt = getBasketFromCode(dummyBskt.getCode());
                List<OrderDataObject> orders = dummyBskt.getBasketOrderList();
                if (orders.size() > 0) {
                    OrderDataObject orderObj = orders.get(0);
                    // Assumes the order is an OrdDataBsktAdapter; any other type throws
                    // ClassCastException, which the outer catch logs.
                    GBSTradeStatus.Basketorderstatus bsktOrdStatus = GBSTradeStatus.Basketorderstatus.getStatusFromValue(((OrdDataBsktAdapter) orderObj).getBasketOrdStatus());
                    if (realBskt != null && bsktOrdStatus != GBSTradeStatus.Basketorderstatus.ERROR) {
                        List<OrderDataObject> orderList = orderMap.get(realBskt.getName());
                        orderObj.setIsBasketOrder(true);
                        int index = Collections.binarySearch(orderList, orderObj, BasketOrderComparator.getInstance());
                        // A negative result such as -1 becomes slot 0. When an equal order is
                        // found, the new one is inserted at that index, ahead of the existing one,
                        // rather than replacing it.
                        orderList.add(index < 0 ? (index + 1) * -1 : index, orderObj);

                        BasketUpdate basketUpdate = new BasketUpdate();
                        basketUpdate.setBsktCode(realBskt.getCode());

                        basketUpdate.setBsktNotif(BsktOrdNotification.BSKT_DATA_CHANGED_ONLY);
                        notifyObservers(basketUpdate);
                    }

                    // Shown even when the basket is unknown or the status is ERROR.
                    showMessage(orderObj.getResponseReason());


                }
            }
        } catch (Exception e) {
            TradeCoreLogger.error(NCBCBasketOrderDataStore.class, "", e);
        }
    }

    /**
     * Reads only the first order of the first basket. The cached order is looked up to confirm it
     * exists, and observers get BSKT_ORD_UPDATED with the reply's basket code.
     */
    private void modifyOrder(BasketListData listData) {
        try {
            if (listData.getBaskets().size() > 0) {
                Basket dummyBskt = listData.getBaskets().get(0);
                List<OrderDataObject> orders = dummyBskt.getBasketOrderList();
                if (orders.size() > 0) {
                    OrderDataObject orderObj = orders.get(0);
                    GBSTradeStatus.Basketorderstatus bsktOrdStatus = GBSTradeStatus.Basketorderstatus.getStatusFromValue(((OrdDataBsktAdapter) orderObj).getBasketOrdStatus());
                    if (bsktOrdStatus != GBSTradeStatus.Basketorderstatus.ERROR) {
                        // The reply's basket name may be empty; getOrderDataObject then resolves
                        // it from the code.
                        OrderDataObject modifyObj = getOrderDataObject(dummyBskt.getName(), orderObj.getOrderId(), dummyBskt.getCode());
                        if (modifyObj != null) {
                            try {
                                BasketUpdate basketUpdate = new BasketUpdate();
                                basketUpdate.setBsktCode(dummyBskt.getCode());
                                basketUpdate.setBsktNotif(BsktOrdNotification.BSKT_ORD_UPDATED);
                                notifyObservers(basketUpdate);
                            } catch (Exception ee) {
                                TradeCoreLogger.error(NCBCBasketOrderDataStore.class, "Error", ee);
                            }
                        }
                    }
                    showMessage(orderObj.getResponseReason());
                }

            }
        } catch (Exception e) {
            TradeCoreLogger.error(NCBCBasketOrderDataStore.class, "", e);
        }
    }

    /**
     * Fills in the reply basket's name from the cached basket with the same code. If no such
     * basket exists, getName on null throws, and the outer catch logs it.
     */
    private void cancelOrder(BasketListData listData) {
        try {
            if (listData.getBaskets().size() > 0) {
                Basket dummyBskt = listData.getBaskets().get(0);
                dummyBskt.setName(getBasketFromCode(dummyBskt.getCode()).getName());
                List<OrderDataObject> orders = dummyBskt.getBasketOrderList();
                if (orders.size() > 0) {
                    OrderDataObject orderObj = orders.get(0);
                    OrderDataObject cancelObj = null;
                    List<OrderDataObject> orderList = orderMap.get(dummyBskt.getName());
                    // Picks the first cached order with the same ID, but only when the reply marks
                    // it DELETE; otherwise nothing is removed.
                    for (OrderDataObject order : orderList) {
                        if (orderObj.getOrderId().equals(order.getOrderId())) {
                            if (GBSTradeStatus.BasketOrdDelete.getStatusFromId(((OrdDataBsktAdapter) orderObj).getBasketOrdStatus()) == GBSTradeStatus.BasketOrdDelete.DELETE) {
                                cancelObj = order;
                                break;
                            }
                        }
                    }

                    if (cancelObj != null) {
                        try {
                            // Removing from the sorted list keeps the remaining orders in order,
                            // so later binary searches still work.
                            orderMap.get(dummyBskt.getName()).remove(cancelObj);
                            BasketUpdate basketUpdate = new BasketUpdate();
                            basketUpdate.setBsktCode(dummyBskt.getCode());
                            basketUpdate.setBsktNotif(BsktOrdNotification.BSKT_ORD_REMOVED);
                            notifyObservers(basketUpdate);
                        } catch (Exception ee) {
                            TradeCoreLogger.error(NCBCBasketOrderDataStore.class, "ERROR: ", ee);
                        }
                    }

                    // Prefers the order's text and falls back to its response reason when the text
                    // is null or empty.
                    showMessage(TradeSharedMethods.isNullOrEmptyString(orderObj.getText()) ? orderObj.getResponseReason() : orderObj.getText());
                }
            }

        } catch (Exception e) {
            TradeCoreLogger.error(NCBCBasketOrderDataStore.class, "", e);
        }
    }

    /**
     * Returns the live cached objects, so changes made by callers alter this store's state.
     */
    public Basket getBasket(String name) {
        return basketMap.get(name);
    }

    public List<OrderDataObject> getBasketOrders(String basketName) {
        return orderMap.get(basketName);
    }

    public HashMap<String, Basket> getBasketMap() {
        return basketMap;
    }

    /**
     * Builds a probe basket holding only the code and uses indexOf, so the match depends on
     * Basket.equals accepting that probe. The scan is linear over a fresh copy of the values, and
     * the result is null when nothing matches.
     */
    public Basket getBasketFromCode(String searchingCode) {
        Basket dummyBasket = new Basket();
        dummyBasket.setCode(searchingCode);
        List<Basket> baskets = new ArrayList<>(basketMap.values());
        int index = baskets.indexOf(dummyBasket);
        if (index >= 0) {
            return baskets.get(index);
        }
        return null;
    }

    /**
     * Empties both maps together so their key sets stay aligned; quote subscriptions are left as
     * they are.
     */
    @Override
    public void clearAll() {
        basketMap.clear();
        orderMap.clear();
    }


    /**
     * Skips null, empty and the literal text "null". The message is treated as a language tag and
     * translated before display. showMessageDialog is modal, so the handler that called this waits
     * until the user closes the dialog.
     */
    private void showMessage(String msg) {
        if (!SharedMethods.isNullOrEmptyString(msg) && !msg.equalsIgnoreCase("null")) {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(),
                    Language.getNativeString(Language.getLanguageFromTag(msg)),
                    com.fenmetor.pro.shared.Language.getString("MESSAGE"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Falls back to the basket code only when the name is null or empty; an unknown code makes
     * getBasketFromCode return null, and getName then throws. orderNo must be non-null because
     * equals is called on it. The result is the first order with that ID, or null.
     */
    public OrderDataObject getOrderDataObject(String basketName, String orderNo, String basketCode) {
        if (SharedMethods.isNullOrEmptyString(basketName) && !SharedMethods.isNullOrEmptyString(basketCode)) {
            basketName = this.getBasketFromCode(basketCode).getName();
        }
        if (basketName == null) {
            return null;
        }
        List<OrderDataObject> list = getBasketOrders(basketName);
        for (OrderDataObject orderDataObject : list) {
            if (orderNo.equals(orderDataObject.getOrderId())) {
                return orderDataObject;
            }
        }
        return null;
    }
}
