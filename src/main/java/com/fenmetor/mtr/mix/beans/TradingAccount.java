/*
 * Holds one trading account number with its exchange, two int enablement fields and a reason text,
 * each with a plain getter and setter.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class TradingAccount extends TransferObject {

    private String exchange;
    /**
     * exchangeTradingEnabled and tradingEnabledStatus are two separate ints; setting one does not
     * change the other, and both read 0 until set.
     */
    private int exchangeTradingEnabled;
    private String tradingAcctNo;
    private int tradingEnabledStatus;
    /**
     * The reason text is independent of the status fields, so it is not cleared when a status
     * changes.
     */
    private String trdDisenablingReason;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public int getExchangeTradingEnabled() {
        return exchangeTradingEnabled;
    }

    public void setExchangeTradingEnabled(int exchangeTradingEnabled) {
        this.exchangeTradingEnabled = exchangeTradingEnabled;
    }

    public String getTradingAcctNo() {
        return tradingAcctNo;
    }

    public void setTradingAcctNo(String tradingAcctNo) {
        this.tradingAcctNo = tradingAcctNo;
    }

    public int getTradingEnabledStatus() {
        return tradingEnabledStatus;
    }

    public void setTradingEnabledStatus(int tradingEnabledStatus) {
        this.tradingEnabledStatus = tradingEnabledStatus;
    }

    public String getTrdDisenablingReason() {
        return trdDisenablingReason;
    }

    public void setTrdDisenablingReason(String trdDisenablingReason) {
        this.trdDisenablingReason = trdDisenablingReason;
    }
}
