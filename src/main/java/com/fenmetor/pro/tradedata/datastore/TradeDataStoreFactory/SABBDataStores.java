/*
 * Store set for the SABB release code. It uses SABBOrderDataStore for orders and the general
 * shared portfolio and basket stores, inherits defaults for the rest, and has no alert store.
 */
package com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory;

import com.fenmetor.pro.tradedata.datastore.Alert.AlertDataStore;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.BasketOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.IBasketOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.OrderDataStore;
import com.fenmetor.pro.tradedata.datastore.PortfolioDataStore;
import com.fenmetor.pro.tradedata.datastore.SABBOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.TradingPortfolioDataStore;

public class SABBDataStores extends IDataStoresFactory {
    @Override
    public OrderDataStore getOrderDataStore() {
        return SABBOrderDataStore.getSharedInstance();
    }

    @Override
    public TradingPortfolioDataStore getTradingPortfolioDataStore() {
        return PortfolioDataStore.getSharedInstance();
    }

    @Override
    public IBasketOrderDataStore getBasketOrderDataStore() {
        return BasketOrderDataStore.getSharedInstance();
    }

    @Override
    public AlertDataStore getAlertDataStore() {
        // Returns a null alert store, so callers of DataStoreFactory.getAlertDataStore must check
        // for null under this release.
        return null;
    }
}
