/*
 * Holds one strike row of an option chain: the strike text, call and put symbols with their
 * display forms, the exchange, the instrument type, an optional contributor code, and the
 * in-the-money flags that OptionMap sets while parsing. Symbol keys for the data store are built
 * from symbol, exchange and contributor code through SharedMethods.getSymbolKey, so all three must
 * be set before the keys are used.
 */
package com.fenmetor.pro.datastore.optionChain;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.SharedMethods;

public class OptionRecord {

    /**
     * Stored already formatted by OptionMap; OptionMap re-parses it to key its derived trees.
     */
    String strikePrice;
    String callSymbol;
    String putSymbol;
    String callDisplaySymbol;
    String putDisplaySymbol;
    String exchange;
    String contributorCode;
    int instrumentType;
    boolean isInTheMoneyCall = false;
    boolean isInTheMoneyPut = false;

    public OptionRecord() {
    }

    public void setStrikePrice(String price) {
        strikePrice = price;
    }

    public void setCallSymbol(String symbol) {
        callSymbol = symbol;
    }

    public void setPutSymbol(String symbol) {
        putSymbol = symbol;
    }

    public String getStrikePrice() {
        return strikePrice;
    }

    public String getCallSymbol() {
        return callSymbol;
    }

    public String getPutSymbol() {
        return putSymbol;
    }

    public String getCallDisplaySymbol() {
        return callDisplaySymbol;
    }

    public void setCallDisplaySymbol(String callDisplaySymbol) {
        this.callDisplaySymbol = callDisplaySymbol;
    }

    public String getPutDisplaySymbol() {
        return putDisplaySymbol;
    }

    public void setPutDisplaySymbol(String putDisplaySymbol) {
        this.putDisplaySymbol = putDisplaySymbol;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getExchange() {
        return exchange;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public String getContributorCode() {
        return contributorCode;
    }

    public void setContributorCode(String contributorCode) {
        this.contributorCode = contributorCode;
    }

    /**
     * Requests real-time data for the call symbol only, and only when the stock store has no entry
     * for its key; the put symbol is never requested here, and nothing happens when the store is
     * null.
     */
    public void getQuoteData() {

        AbstractDataStore dataStore =  DataStoreContext.get(3);

        if (dataStore != null) {
            if (((StockDataStore) dataStore).get(SharedMethods.getSymbolKey(callSymbol, exchange, contributorCode)) == null) {
                RealTimePriceDataContext.sendOptionRequest(callSymbol, exchange);
            }
            
        }


    }

    public String getCallSymbolKey() {
        return SharedMethods.getSymbolKey(callSymbol, exchange, contributorCode);
    }

    public String getPutSymbolKey() {
        return SharedMethods.getSymbolKey(putSymbol, exchange, contributorCode);
    }

    /**
     * Set by OptionMap when the strike is below the base price.
     */
    public void setInTheMoneyCall(boolean b) {
        isInTheMoneyCall = b;
    }

    public boolean isInTheMoneyCall () {
        return isInTheMoneyCall;
    }

    public boolean isInTheMoneyPut () {
        return isInTheMoneyPut;
    }

    /**
     * Set by OptionMap when the strike is above the base price.
     */
    public void setInTheMoneyPut(boolean b) {
        isInTheMoneyPut = b;
    }

    

}
