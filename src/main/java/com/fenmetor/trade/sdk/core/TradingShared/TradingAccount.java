/*
 * Describes one trading account on one exchange: its account number, whether trading is enabled
 * for the account and for the exchange, and a reason text. It does not extend CommonObject, and
 * its fields take Java defaults, so the two int statuses read 0 and the strings read null until
 * set.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class TradingAccount {
    private String exchange;
    private String tradingAcctNo;
    /**
     * The status fields are ints, not booleans, and their setters store any number without a range
     * check.
     */
    private int tradingEnabledStatus;
    private String trdDisenablingReason;
    private int exchangeTradingEnabled;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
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

    public int getExchangeTradingEnabled() {
        return exchangeTradingEnabled;
    }

    public void setExchangeTradingEnabled(int exchangeTradingEnabled) {
        this.exchangeTradingEnabled = exchangeTradingEnabled;
    }
}
