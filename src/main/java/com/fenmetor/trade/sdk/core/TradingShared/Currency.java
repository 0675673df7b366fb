/*
 * Pairs a buy rate with a sell rate; both must be passed to the constructor, since there is no
 * no-argument constructor.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class Currency {

    /**
     * Nothing checks that buyRate and sellRate are positive or correctly ordered.
     */
    private double buyRate;
    private double sellRate;

    public Currency(double buyRate, double sellRate) {
        this.buyRate = buyRate;
        this.sellRate = sellRate;
    }

    public double getBuyRate() {
        return buyRate;
    }

    public void setBuyRate(double buyRate) {
        this.buyRate = buyRate;
    }

    public double getSellRate() {
        return sellRate;
    }

    public void setSellRate(double sellRate) {
        this.sellRate = sellRate;
    }
}
