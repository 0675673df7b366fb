/*
 * Base class for each release's store set. Every subclass must supply the four abstract getters,
 * while the remaining getters return the general shared instances unless overridden.
 * DataStoreFactory holds one subclass and forwards all of its getters here, so overriding a method
 * changes which store the whole application uses.
 */
package com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory;

import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.datastore.Alert.AlertDataStore;
import com.fenmetor.pro.tradedata.datastore.BankDetailDataStore;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.IBasketOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.MarginSymbolStore;
import com.fenmetor.pro.tradedata.datastore.OrderDataStore;
import com.fenmetor.pro.tradedata.datastore.RightsSubscriptionDataStore;
import com.fenmetor.pro.tradedata.datastore.SliceOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.TradingPortfolioDataStore;
import com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores.ActivityHistoryDataStore;
import com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores.DailyTradesDataStore;
import com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores.ExecutionReportDataStore;
import com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores.ProfitLossDataStore;

public abstract class IDataStoresFactory {

    public abstract OrderDataStore getOrderDataStore();

    public abstract TradingPortfolioDataStore getTradingPortfolioDataStore();

    public abstract IBasketOrderDataStore getBasketOrderDataStore();

    /**
     * Although abstract, this may be implemented as null, as CommonDataStores, SABBDataStores and
     * SambaDataStores do.
     */
    public abstract AlertDataStore getAlertDataStore();

    /**
     * NCBCDataStores overrides this and getAccountDataStore; the other store sets here inherit
     * both.
     */
    public MarginSymbolStore getMarginSymbolDataStore() {
        return MarginSymbolStore.getSharedInstance();
    }

    public RightsSubscriptionDataStore getRightsSubscriptionDataStore() {
        return RightsSubscriptionDataStore.getSharedInstance();
    }

    public SliceOrderDataStore getSliceOrderDataStore() {
        return SliceOrderDataStore.getSharedInstance();
    }

    public AccountDataStore getAccountDataStore() {
        return AccountDataStore.getSharedInstance();
    }

    public ProfitLossDataStore getProfitLossDataStore() {
        return ProfitLossDataStore.getSharedInstance();
    }

    public DailyTradesDataStore getDailyTradesDataStore() {
        return DailyTradesDataStore.getSharedInstance();
    }

    public ActivityHistoryDataStore getActivityHistoryDataStore() {return ActivityHistoryDataStore.getSharedInstance();}

    public ExecutionReportDataStore getExecutionReportDataStore() {return ExecutionReportDataStore.getSharedInstance();}

    public BankDetailDataStore getBankDetailDataStore() {
        return BankDetailDataStore.getSharedInstance();
    }
}
