/*
 * Single access point for the trading data stores. One IDataStoresFactory is chosen from AppConfig
 * when the instance is built, and every getter simply delegates to it. Callers go through
 * getSharedFactory(), so the whole application shares one set of stores. Some getters, such as
 * getAlertDataStore, can return null depending on which set was chosen.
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

import config.AppConfig;

public class DataStoreFactory {


    /**
     * Created eagerly during class initialization, so AppConfig must already hold its release
     * settings when DataStoreFactory is first used; later changes to those settings are not seen.
     */
    private static DataStoreFactory instance = new DataStoreFactory();
    /**
     * Assigned in the constructor; the getters read it without checks.
     */
    IDataStoresFactory dataStores;

    public static DataStoreFactory getSharedFactory() {
        return instance;

    }

    private DataStoreFactory() {
        // isSamba() takes precedence over the release code, so the Samba flag selects
        // SambaDataStores even when releaseCode() names another release. Codes without a case fall
        // back to CommonDataStores.
        if (AppConfig.isSamba())
            dataStores = new SambaDataStores();
        else {
            switch (AppConfig.releaseCode()) {
                case SAMBA:
                    dataStores = new SambaDataStores();
                    break;
                case NCBC:
                    dataStores = new NCBCDataStores();
                    break;
                case SABB:
                    dataStores = new SABBDataStores();
                    break;
                case AAA:
                    dataStores = new AAADataStores();
                    break;
                default:
                    dataStores = new CommonDataStores();
                    break;
            }
        }
    }


    public OrderDataStore getOrderDataStore() {
        return dataStores.getOrderDataStore();
    }

    public TradingPortfolioDataStore getTradingPortfolioDataStore() {
        return dataStores.getTradingPortfolioDataStore();
    }

    public IBasketOrderDataStore getBasketOrderDataStore() {
        return dataStores.getBasketOrderDataStore();
    }

    public SliceOrderDataStore getSliceOrderDataStore() {
        return dataStores.getSliceOrderDataStore();
    }

    public AlertDataStore getAlertDataStore() {
        return dataStores.getAlertDataStore();
    }

    public RightsSubscriptionDataStore getRightsSubscriptionDataStore() {
        return dataStores.getRightsSubscriptionDataStore();
    }

    /**
     * The method name differs here: this calls getMarginSymbolDataStore, which NCBCDataStores
     * overrides.
     */
    public MarginSymbolStore getMarginSymbolStore() {
        return dataStores.getMarginSymbolDataStore();
    }

    public AccountDataStore getAccountDataStore() {
        return dataStores.getAccountDataStore();
    }

    public ProfitLossDataStore getProfitLossDataStore() {
        return dataStores.getProfitLossDataStore();
    }

    public DailyTradesDataStore getDailyTradesDataStore() {
        return dataStores.getDailyTradesDataStore();
    }

    public ActivityHistoryDataStore getActivityHistoryDataStore() {return dataStores.getActivityHistoryDataStore();}

    public ExecutionReportDataStore getExecutionReportDataStore() {
        return dataStores.getExecutionReportDataStore();
    }

    public BankDetailDataStore getBankDetailDataStore() {
        return dataStores.getBankDetailDataStore();
    }

}
