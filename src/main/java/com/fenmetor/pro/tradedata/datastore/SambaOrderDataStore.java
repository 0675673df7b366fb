/*
 * Supplies the order store's shared instance as this subclass and orders two orders by identifier.
 * When only one side has getOriginalClientOrderId set, it also matches that value against the
 * other side's getMubasherOrderID.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.tradedata.TradeSharedMethods;
import com.fenmetor.trade.sdk.core.OrderDataObject;

public class SambaOrderDataStore extends OrderDataStore {

    /**
     * Creates this subclass only when the ancestor's static instance is still null; otherwise
     * whatever store was made first is returned.
     */
    public static OrderDataStore getSharedInstance() {
        if (instance == null) {
            instance = new SambaOrderDataStore();
        }

        return instance;
    }

    public int compare(OrderDataObject o1, OrderDataObject o2) {
        if (!TradeSharedMethods.isNullOrEmptyString(o1.getOriginalClientOrderId()) && !TradeSharedMethods.isNullOrEmptyString(o2.getOriginalClientOrderId())) {
            return o1.getOriginalClientOrderId().compareTo(o2.getOriginalClientOrderId());
        } else if (!TradeSharedMethods.isNullOrEmptyString(o2.getOriginalClientOrderId()) && !TradeSharedMethods.isNullOrEmptyString(o1.getMubasherOrderID())) {
            return o1.getMubasherOrderID().compareTo(o2.getOriginalClientOrderId());
        } else if (!TradeSharedMethods.isNullOrEmptyString(o1.getOriginalClientOrderId()) && !TradeSharedMethods.isNullOrEmptyString(o2.getMubasherOrderID())) {
            return o1.getOriginalClientOrderId().compareTo(o2.getMubasherOrderID());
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
}
