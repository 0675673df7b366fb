/*
 * Holds one trade summary row: commission and discounted commission, trade value, execution and
 * transaction counts as longs, a side code and a trading date as text. The discounted commission
 * is its own field, not computed from commission here.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class TradeRecord extends TransferObject {

    private double commission;
    private double discountedCommission;
    /**
     * noOfExecutions and noOfTransactions are separate counts; nothing keeps one above or equal to
     * the other.
     */
    private long noOfExecutions;
    private long noOfTransactions;
    /**
     * An int code with no values defined in this class; 0 until set.
     */
    private int side;
    private double tradeValue;
    private String tradingDate;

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

    public long getNoOfExecutions() {
        return noOfExecutions;
    }

    public void setNoOfExecutions(long noOfExecutions) {
        this.noOfExecutions = noOfExecutions;
    }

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

    public double getTradeValue() {
        return tradeValue;
    }

    public void setTradeValue(double tradeValue) {
        this.tradeValue = tradeValue;
    }

    public String getTradingDate() {
        return tradingDate;
    }

    public void setTradingDate(String tradingDate) {
        this.tradingDate = tradingDate;
    }
}
