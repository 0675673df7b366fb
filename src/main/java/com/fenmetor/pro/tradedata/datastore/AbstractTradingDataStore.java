/*
 * Base for the trading data stores: processResponse ignores its input and both lookups return
 * null, so each subclass overrides only the calls it supports.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.tradedata.beans.TradeDataObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;

public abstract class AbstractTradingDataStore {

    public void processResponse(CommonObject mixObject) {

    }

    public TradeDataObject getTradeObject(String portfolioID, String symbolKey) {
        return null;
    }

    public TradeDataObject getMarginTradeObject(String portfolioID, String symbolKey) {
        return null;
    }
}
