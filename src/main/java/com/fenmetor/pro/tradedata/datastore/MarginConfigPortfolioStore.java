/*
 * Lazily created singleton whose processResponse only calls the base, which ignores the response,
 * so it stores no data and its lookups return null.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;

public class MarginConfigPortfolioStore extends AbstractTradingDataStore {

    private static MarginConfigPortfolioStore self;

    private MarginConfigPortfolioStore() {

    }

    public static MarginConfigPortfolioStore getSharedInstance() {

        if (self == null) {
            self = new MarginConfigPortfolioStore();
        }
        return self;
    }

    @Override
    public void processResponse(CommonObject mixObject) {
        super.processResponse(mixObject);
    }
}
