/*
 * Holds one trade summary row: side, trading date, trade value, transaction and execution counts,
 * and commission before and after discount. It does not extend CommonObject.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class TradeRecordData {

    /**
     * Every field starts at -1 or null, so a row read before its setters run shows -1 for side,
     * value, both counts and both commissions. No accessor checks ranges or relates
     * discountedCommission to commission.
     */
    private int side = -1;
    private String tradingDate = null;
    private double tradeValue = -1;
    private long noOfTransactions = -1;
    /**
     * noOfExecutions is kept separately from noOfTransactions, and neither is derived from the
     * other.
     */
    private long noOfExecutions = -1;
    private double commission = -1;
    private double discountedCommission = -1;

    public long getNoOfTransactions() {
        return noOfTransactions;
    }

    public void setNoOfTransactions(long noOfTransactions) {
        this.noOfTransactions = noOfTransactions;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public String getTradingDate() {
        return tradingDate;
    }

    public void setTradingDate(String tradingDate) {
        this.tradingDate = tradingDate;
    }

    public double getTradeValue() {
        return tradeValue;
    }

    public void setTradeValue(double tradeValue) {
        this.tradeValue = tradeValue;
    }

    public long getNoOfExecutions() {
        return noOfExecutions;
    }

    public void setNoOfExecutions(long noOfExecutions) {
        this.noOfExecutions = noOfExecutions;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getDiscountedCommission() {
        return discountedCommission;
    }

    public void setDiscountedCommission(double discountedCommission) {
        this.discountedCommission = discountedCommission;
    }
}
