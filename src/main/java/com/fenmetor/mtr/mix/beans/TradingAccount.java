package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class TradingAccount extends TransferObject {

    private String exchange;
    private Object exchangeTradingEnabled;
    private Object tradingAcctNo;
    private Object tradingEnabledStatus;
    private Object trdDisenablingReason;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public Object getExchangeTradingEnabled() {
        return exchangeTradingEnabled;
    }

    public void setExchangeTradingEnabled(Object exchangeTradingEnabled) {
        this.exchangeTradingEnabled = exchangeTradingEnabled;
    }

    public Object getTradingAcctNo() {
        return tradingAcctNo;
    }

    public void setTradingAcctNo(Object tradingAcctNo) {
        this.tradingAcctNo = tradingAcctNo;
    }

    public Object getTradingEnabledStatus() {
        return tradingEnabledStatus;
    }

    public void setTradingEnabledStatus(Object tradingEnabledStatus) {
        this.tradingEnabledStatus = tradingEnabledStatus;
    }

    public Object getTrdDisenablingReason() {
        return trdDisenablingReason;
    }

    public void setTrdDisenablingReason(Object trdDisenablingReason) {
        this.trdDisenablingReason = trdDisenablingReason;
    }
}
