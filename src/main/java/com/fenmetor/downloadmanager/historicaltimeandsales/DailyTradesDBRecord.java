/*
 * Holds one parsed trade for the daily trades table: symbol, time, price, quantity, change,
 * percent change and side, plus a derived turnover. The symbol, price and time passed to the
 * constructor go both to PriceQuote and to this class's own fields. The overridden getters read
 * the own fields, so the setters change only what this class returns.
 */
package com.fenmetor.downloadmanager.historicaltimeandsales;

import com.fenmetor.pro.ui.database.PriceQuote;

import java.math.BigDecimal;

public class DailyTradesDBRecord extends PriceQuote {

    String symbol;
    String desc;
    String time;
    double price;
    long qty;
    double chg;
    double pctChg;
    String side;
    double turnOver;
    BigDecimal tempPrice;

    public DailyTradesDBRecord(double price, String symbol, String time) {
        super(price, symbol, time);

        this.symbol = symbol;
        this.price = price;
        this.time = time;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public double getPrice() {
        return price;
    }

    public long getQty() {
        return qty;
    }

    public double getChg() {
        return chg;
    }

    public double getPctChg() {
        return pctChg;
    }

    public String getSide() {
        return side;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQty(long qty) {
        this.qty = qty;
    }

    public void setChg(double chg) {
        this.chg = chg;
    }

    public void setPctChg(double pctChg) {
        this.pctChg = pctChg;
    }

    public void setSide(String side) {
        this.side = side;
    }

    /**
     * Rounds the price half-up to noOfDecimals before multiplying by quantity; for example 10.125
     * at 2 decimals becomes 10.13, and with qty 100 the turnover is 1013.0. The rounded value is
     * also left in tempPrice.
     */
    public double getTurnOver(int noOfDecimals) {
        tempPrice = BigDecimal.valueOf(price);
        tempPrice = tempPrice.setScale(noOfDecimals, BigDecimal.ROUND_HALF_UP);
        return tempPrice.doubleValue() * qty;
    }
}
