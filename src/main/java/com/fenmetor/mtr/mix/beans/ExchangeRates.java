/*
 * Holds one currency pair's buy and sell rates for a user. Each field name is its JSON key,
 * whether the bean travels as an element of a rates list or on its own.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class ExchangeRates extends TransferObject {

    private String baseCurrency;
    /**
     * Both rates are stored as given. The bean neither derives one from the other nor checks that
     * they are positive.
     */
    private double buyRate;
    private double sellRate;
    private String targetCurrency;
    private String userID;

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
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

    public String getTargetCurrency() {
        return targetCurrency;
    }

    public void setTargetCurrency(String targetCurrency) {
        this.targetCurrency = targetCurrency;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
