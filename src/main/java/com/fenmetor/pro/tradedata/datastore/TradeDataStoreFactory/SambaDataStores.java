/*
 * Store set used whenever AppConfig.isSamba() is true or the release code is SAMBA. It has its own
 * order and portfolio stores, uses the general basket store, inherits defaults for the rest, and
 * has no alert store.
 */
package com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory;

import com.fenmetor.pro.tradedata.datastore.Alert.AlertDataStore;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.BasketOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.IBasketOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.OrderDataStore;
import com.fenmetor.pro.tradedata.datastore.SambaOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.SambaPortfolioDataStore;
import com.fenmetor.pro.tradedata.datastore.TradingPortfolioDataStore;

public class SambaDataStores extends IDataStoresFactory {
    @Override
    public OrderDataStore getOrderDataStore() {
        return SambaOrderDataStore.getSharedInstance();
    }

    @Override
    public TradingPortfolioDataStore getTradingPortfolioDataStore() {
        return SambaPortfolioDataStore.getSharedInstance();
    }

    @Override
    public IBasketOrderDataStore getBasketOrderDataStore() {
        return BasketOrderDataStore.getSharedInstance();
    }

    @Override
    public AlertDataStore getAlertDataStore() {
        // Returns null, as CommonDataStores and SABBDataStores do, so callers must check for it.
        return null;
    }
}
