/*
 * Holds one CSV data line of a portfolio import as nine raw strings, filled column by column by
 * loadValuesFromCSV and read back through getters. getExchange is what the import dialog filters
 * and groups rows by.
 */
package com.fenmetor.portfoliosimulator;

import java.io.Serializable;

public class PortfolioImportRow implements Serializable {

    /**
     * Every field keeps the cell text unparsed, so numbers and dates such as price, commission,
     * holding and date still need conversion by whoever reads them.
     */
    private String symbol;
    private String exchange;
    private String date;
    private String price;
    private String commission;
    private String type;
    private String holding;
    private String memo;
    private String currency;

    /**
     * All fields start null and are only set through the setters.
     */
    public PortfolioImportRow() {
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHolding() {
        return holding;
    }

    public void setHolding(String holding) {
        this.holding = holding;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
