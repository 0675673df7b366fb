/*
 * Response holding a list of ExchangeRates entries. Both constructors create the list empty, and
 * since there is no setter, callers fill it through getExchRates.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.ArrayList;

public class ExchangeRatesResponse extends CommonObject {

    private ArrayList<ExchangeRates> exchRates;

    public ExchangeRatesResponse() {
        exchRates = new ArrayList<ExchangeRates>();
    }

    public ExchangeRatesResponse(int group, int reqType) {
        exchRates = new ArrayList<ExchangeRates>();
        this.group = group;
        this.requestType = reqType;
    }

    public ArrayList<ExchangeRates> getExchRates() {
        return exchRates;
    }
}
