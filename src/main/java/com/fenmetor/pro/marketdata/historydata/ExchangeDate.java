/*
 * Pairs an exchange code with a date string, both passed to the package-private constructor and
 * exposed through getters.
 */
package com.fenmetor.pro.marketdata.historydata;

public class ExchangeDate {
    String exchange;
    String date;

    ExchangeDate(String exchange, String date) {
        this.exchange = exchange;
        this.date = date;
    }

    public String getExchange() {
        return exchange;
    }

    public String getDate() {
        return date;
    }

}
