/*
 * Returns a customer's trade details: a list of TradeRecord entries, identifiers for the customer
 * and cash account, and summary totals for commission, discounted commission, turnover, realized
 * profit and transaction count. Every field has a plain getter and setter. The totals are stored
 * as set and never computed from tradeRecordList, so they stay as given when the list changes.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class CustomerTradeDetailsResponse extends TransferObject {

    /**
     * cashAccount, category, customerID and sequenceNo are Strings, null until set.
     */
    private String cashAccount;
    private String category;
    private String customerID;
    /**
     * realizedProfit, totalCommission, totalDiscountedCommission and turnOver are doubles
     * defaulting to 0.0.
     */
    private double realizedProfit;
    private String sequenceNo;
    private double totalCommission;
    private double totalDiscountedCommission;
    /**
     * Set independently, so it need not equal tradeRecordList.size(). For example, adding three
     * records leaves it at 0 unless it is set.
     */
    private long totalTransactions;
    /**
     * Starts as an empty list. The getter returns the live list and the setter keeps the caller's
     * reference, so both sides see the same changes.
     */
    private ArrayList<TradeRecord> tradeRecordList = new ArrayList<>();
    private double turnOver;

    public String getCashAccount() {
        return cashAccount;
    }

    public void setCashAccount(String cashAccount) {
        this.cashAccount = cashAccount;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public double getRealizedProfit() {
        return realizedProfit;
    }

    public void setRealizedProfit(double realizedProfit) {
        this.realizedProfit = realizedProfit;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public double getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(double totalCommission) {
        this.totalCommission = totalCommission;
    }

    public double getTotalDiscountedCommission() {
        return totalDiscountedCommission;
    }

    public void setTotalDiscountedCommission(double totalDiscountedCommission) {
        this.totalDiscountedCommission = totalDiscountedCommission;
    }

    public long getTotalTransactions() {
        return totalTransactions;
    }

    public void setTotalTransactions(long totalTransactions) {
        this.totalTransactions = totalTransactions;
    }

    public ArrayList<TradeRecord> getTradeRecordList() {
        return tradeRecordList;
    }

    public void setTradeRecordList(ArrayList<TradeRecord> tradeRecordList) {
        this.tradeRecordList = tradeRecordList;
    }

    public double getTurnOver() {
        return turnOver;
    }

    public void setTurnOver(double turnOver) {
        this.turnOver = turnOver;
    }
}
