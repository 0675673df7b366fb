/*
 * Mutable bean that carries a symbol with its exchange, an info string, a year and quarter, and a
 * map of string keys to string values, each exposed through a plain getter and setter.
 */
package com.fenmetor.pro.database.POJO;

import java.util.HashMap;

public class SymbolDetails {
    private String symbol;
    private String exchange;
    private String info;
    private int year;
    private int quarter;
    /**
     * Starts as an empty map so callers can put into getHashStrings() directly; the getter returns
     * this live map, and setHashStrings replaces the instance outright, null included.
     */
    private HashMap<String, String> hashStrings = new HashMap<>();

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getQuarter() {
        return quarter;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public HashMap<String, String> getHashStrings() {
        return hashStrings;
    }

    public void setHashStrings(HashMap<String, String> hashStrings) {
        this.hashStrings = hashStrings;
    }
}
