package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class ExchangeRates extends TransferObject {

    private Object baseCurrency;
    private Object buyRate;
    private Object sellRate;
    private Object targetCurrency;
    private String userID;

    public Object getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(Object baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public Object getBuyRate() {
        return buyRate;
    }

    public void setBuyRate(Object buyRate) {
        this.buyRate = buyRate;
    }

    public Object getSellRate() {
        return sellRate;
    }

    public void setSellRate(Object sellRate) {
        this.sellRate = sellRate;
    }

    public Object getTargetCurrency() {
        return targetCurrency;
    }

    public void setTargetCurrency(Object targetCurrency) {
        this.targetCurrency = targetCurrency;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
