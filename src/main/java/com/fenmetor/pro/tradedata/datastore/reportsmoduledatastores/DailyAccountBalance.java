/*
 * Holds one date's account totals: overnight and day-trading buying power, which
 * DailyTradesDataStore adds up across responses, and total equity. The date is fixed at
 * construction and matches the key the store uses to look up this balance.
 */
package com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores;

import com.fenmetor.pro.tradedata.beans.TradeDataObject;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;

public class DailyAccountBalance extends TradeDataObject {

    private String date;
    private double overnightBuyingPower;
    private double dayTradingBuyingPower;
    private double totalEquity;

    public DailyAccountBalance(String date) {
        this.date = date;
    }

    public double getOvernightBuyingPower() {
        return overnightBuyingPower;
    }

    public void setOvernightBuyingPower(double overnightBuyingPower) {
        this.overnightBuyingPower = overnightBuyingPower;
    }

    public double getDayTradingBuyingPower() {
        return dayTradingBuyingPower;
    }

    public void setDayTradingBuyingPower(double dayTradingBuyingPower) {
        this.dayTradingBuyingPower = dayTradingBuyingPower;
    }

    public double getTotalEquity() {
        return totalEquity;
    }

    public void setTotalEquity(double totalEquity) {
        this.totalEquity = totalEquity;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns 1 when no target currency is given; otherwise it returns the rate looked up with
     * baseCurr first and convCurrency second.
     */
    private double getConvRate(String convCurrency, String baseCurr){
        if(convCurrency == null) {
            return 1;
        }
        return CurrencyDataStore.getSharedInstance().getBuyConvRate(baseCurr, convCurrency);
    }
}
