/*
 * Uses the same stores as CommonDataStores, except that orders come from the
 * MubTradingOrderDataStore shared instance.
 */
package com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory;

import com.fenmetor.pro.tradedata.datastore.MubTradingOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.OrderDataStore;

public class AAADataStores extends CommonDataStores {
    @Override
    public OrderDataStore getOrderDataStore() {
        return MubTradingOrderDataStore.getSharedInstance();
    }
}
