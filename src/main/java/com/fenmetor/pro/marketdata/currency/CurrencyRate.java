/*
 * A mutable holder pairing a currency-pair string with its conversion rate, where the manager uses
 * 0 to mean not yet known and 1 for identical or blank currencies.
 */
package com.fenmetor.pro.marketdata.currency;

public class CurrencyRate {
    
    String currencyPair;
    double rate;
    
    /**
     * Package-private, used by the manager to fill fields one by one from a parsed response row.
     */
    CurrencyRate(){}
    
    CurrencyRate(String currencyPair, double rate){
        this.currencyPair = currencyPair;
        this.rate = rate;
    }

    public String getCurrencyPair() {
        return currencyPair;
    }

    public void setCurrencyPair(String currencyPair) {
        this.currencyPair = currencyPair;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

}
