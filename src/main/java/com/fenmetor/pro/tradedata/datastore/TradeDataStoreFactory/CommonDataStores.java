/*
 * The default store set, which DataStoreFactory picks for any release code without its own case.
 * It supplies shared order, portfolio and basket stores, inherits the other defaults from
 * IDataStoresFactory, and has no alert store.
 */
package com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory;

import com.fenmetor.pro.tradedata.datastore.Alert.AlertDataStore;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.BasketOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.IBasketOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.OrderDataStore;
import com.fenmetor.pro.tradedata.datastore.PortfolioDataStore;
import com.fenmetor.pro.tradedata.datastore.TradingOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.TradingPortfolioDataStore;

public class CommonDataStores extends IDataStoresFactory {
    @Override
    public OrderDataStore getOrderDataStore() {
        return TradingOrderDataStore.getSharedInstance();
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
        // Callers must handle null here; AAADataStores inherits the same null.
        return null;
    }
}
