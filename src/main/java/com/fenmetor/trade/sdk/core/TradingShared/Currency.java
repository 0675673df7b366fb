package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class Currency {

    public Currency(double buyRate, double sellRate) {
        this.buyRate = buyRate;
        this.sellRate = sellRate;
    }
}
