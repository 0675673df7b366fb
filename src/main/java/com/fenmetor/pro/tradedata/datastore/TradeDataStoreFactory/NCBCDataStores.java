/*
 * Store set for the NCBC release code. It returns the same shared order and portfolio stores as
 * CommonDataStores but its own basket, alert, margin symbol and account stores. Its margin store,
 * NCBMarginSymbolDataStore, keys symbols by product code, which matches MarginStoreKeyMapper's
 * conversion when AppConfig.isNCBC() is true.
 */
package com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory;

import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.datastore.AccountStores.NCBAccountDataStore;
import com.fenmetor.pro.tradedata.datastore.Alert.AlertDataStore;
import com.fenmetor.pro.tradedata.datastore.Alert.AlertDataStoreNCBC;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.IBasketOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.NCBCBasketOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.MarginSymbolStore;
import com.fenmetor.pro.tradedata.datastore.MarginTradingStores.NCBMarginSymbolDataStore;
import com.fenmetor.pro.tradedata.datastore.OrderDataStore;
import com.fenmetor.pro.tradedata.datastore.PortfolioDataStore;
import com.fenmetor.pro.tradedata.datastore.TradingOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.TradingPortfolioDataStore;

public class NCBCDataStores extends IDataStoresFactory {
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
        return NCBCBasketOrderDataStore.getSharedInstance();
    }

    @Override
    public AlertDataStore getAlertDataStore() {
        // Unlike the other sets, this returns a real alert store, obtained through getInstance
        // rather than getSharedInstance.
        return AlertDataStoreNCBC.getInstance();
    }

    @Override
    public MarginSymbolStore getMarginSymbolDataStore() {
        return NCBMarginSymbolDataStore.getSharedInstance();
    }

    @Override
    public AccountDataStore getAccountDataStore() {
        // When this set is active, this is also the account store that NCBMarginSymbolDataStore
        // reaches through DataStoreFactory when it records order buying power.
        return NCBAccountDataStore.getSharedInstance();
    }
}
