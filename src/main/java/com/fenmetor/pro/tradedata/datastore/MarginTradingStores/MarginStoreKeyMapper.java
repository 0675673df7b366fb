/*
 * Turns a portfolio number into the margin symbol store's key: the portfolio's product code when
 * AppConfig.isNCBC() is true, otherwise the portfolio number unchanged.
 */
package com.fenmetor.pro.tradedata.datastore.MarginTradingStores;

import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;

import config.AppConfig;

public class MarginStoreKeyMapper {

    public static String getKeyFromPortfolio(String portfolio) {

        if (AppConfig.isNCBC()) {
            return DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(portfolio).getProductCode();
        } else {
            return portfolio;
        }
    }

}
