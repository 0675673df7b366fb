package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.mtr.mix.beans.TIFRule;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.TIFTypesResponse;

import java.util.ArrayList;

/**
 * Keeps the TIF rules table, selected by exchange, current market status and order type.
 */
public class TIFTypesDataStore extends AbstractTradingDataStore {

    /**
     * Class variables
     */
    private static TIFTypesDataStore self;

    private ArrayList<TIFRule> tifRules;

    /**
     * Static method to get the shared instance of TIFTypesDataStore
     *
     * @return shared instance of TIFTypesDataStore
     */
    public static TIFTypesDataStore getSharedInstance() {
        if (self == null) {
            self = new TIFTypesDataStore();
        }
        return self;
    }

    /**
     * Process response for tif types
     *
     * @param commonObject common object
     */
    public void processResponse(CommonObject commonObject) {
        System.out.println("<TIFTypesDataStore> PROCESS TIF TYPES RESPONSE");
        if (commonObject instanceof TIFTypesResponse) {
            // Other response types leave the current rules unchanged.
            this.tifRules = ((TIFTypesResponse) commonObject).getTifRuleArrayList();
        }
    }

    /**
     * Method to get the tif rules types for a given exchange and order type
     *
     * @param exchange  ex: ABC
     * @param orderType order type
     * @return list of supporting tif types
     */
    public String[] getTIFRules(String exchange, char orderType) {
        int marketStatus = MarketSummeryDataStore.getSharedInstance().getMarketStatus(exchange);
        for (TIFRule rule : tifRules) {
            if (rule.getExchange().equals(exchange) && rule.getMarketStatus() == marketStatus && rule.getOrdType() == orderType) {
                return rule.getTIFTypes().split(",");
            }
        }
        return null;
    }
}
