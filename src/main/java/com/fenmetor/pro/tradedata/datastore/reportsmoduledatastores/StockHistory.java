/*
 * Plain trade-data record for one stock history row: account, position currency code, traded date
 * and symbol as strings, plus traded quantity, market value on the trade date and average cost,
 * each read and written through its own getter and setter.
 */
package com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores;

import com.fenmetor.pro.tradedata.beans.TradeDataObject;

public class StockHistory extends TradeDataObject {

    private String accountNo;
    private String currencyCodePosition;
    private String tradedDate;
    private String symbol;

    /**
     * Quantity is a whole-number long, while the trade-date market value below is kept as a String
     * and the average cost as a double, so callers convert the market value themselves before any
     * arithmetic.
     */
    private long tradeQty;
    private String marketValueTradeDate;
    private double averageCost;


    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getCurrencyCodePosition() {
        return currencyCodePosition;
    }

    public void setCurrencyCodePosition(String currencyCodePosition) {
        this.currencyCodePosition = currencyCodePosition;
    }

    public String getTradedDate() {
        return tradedDate;
    }

    public void setTradedDate(String tradedDate) {
        this.tradedDate = tradedDate;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public long getTradeQty() {
        return tradeQty;
    }

    public void setTradeQty(long tradeQty) {
        this.tradeQty = tradeQty;
    }

    public String getMarketValueTradeDate() {
        return marketValueTradeDate;
    }

    public void setMarketValueTradeDate(String marketValueTradeDate) {
        this.marketValueTradeDate = marketValueTradeDate;
    }

    public double getAverageCost() {
        return averageCost;
    }

    public void setAverageCost(double averageCost) {
        this.averageCost = averageCost;
    }
}
