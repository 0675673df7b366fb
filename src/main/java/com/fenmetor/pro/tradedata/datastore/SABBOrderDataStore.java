/*
 * Supplies the order store's shared instance as this subclass and orders two orders by whichever
 * identifier both carry, trying getOriginalClientOrderId first, then getClientOrderID, then
 * getOrderId, then getMubasherOrderID.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.tradedata.TradeSharedMethods;
import com.fenmetor.trade.sdk.core.OrderDataObject;

public class SABBOrderDataStore extends OrderDataStore {

    /**
     * The instance field is a static field from an ancestor, so if another store's factory ran
     * first, that object is returned instead of a new one of this class.
     */
    public static OrderDataStore getSharedInstance() {
        if (instance == null) {
            instance = new SABBOrderDataStore();
        }

        return instance;
    }

    public int compare(OrderDataObject o1, OrderDataObject o2) {
        if (!TradeSharedMethods.isNullOrEmptyString(o1.getOriginalClientOrderId()) && !TradeSharedMethods.isNullOrEmptyString(o2.getOriginalClientOrderId())) {
            return o1.getOriginalClientOrderId().compareTo(o2.getOriginalClientOrderId());
        } else if (!TradeSharedMethods.isNullOrEmptyString(o1.getClientOrderID()) && !TradeSharedMethods.isNullOrEmptyString(o2.getClientOrderID())) {
            return o1.getClientOrderID().compareTo(o2.getClientOrderID());
        } else if (!TradeSharedMethods.isNullOrEmptyString(o1.getOrderId()) && !TradeSharedMethods.isNullOrEmptyString(o2.getOrderId())) {
            return o1.getOrderId().compareTo(o2.getOrderId());
        } else if (!TradeSharedMethods.isNullOrEmptyString(o1.getMubasherOrderID()) && !TradeSharedMethods.isNullOrEmptyString(o2.getMubasherOrderID())) {
            return o1.getMubasherOrderID().compareTo(o2.getMubasherOrderID());
        } else {
            return 0;
        }
    }
}
