/*
 * Carries one customer's trade-detail result: a list of trade records plus account identifiers and
 * figures such as turnover, realized profit and commission totals. Its only constructor fills
 * group and request type from CommonObject and leaves path at zero. The record list starts empty,
 * so callers can add to it through the getter without a null check.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.ArrayList;

public class CustomerTradeDetailResponse extends CommonObject {

    private ArrayList<TradeRecordData> tradeRecordList;
    private String customerID;
    private double turnOver;
    private double realizedProfit;
    /**
     * These four totals start at -1 rather than 0 like turnOver and realizedProfit, so a getter
     * returning -1 means the setter was never called unless -1 itself was stored. They are
     * package-private, so other classes in this package can read and write them without the
     * accessors.
     */
    long totalTransactions = -1;
    long totalExecutions = -1;
    double totalCommission = -1;
    double totalDiscountedCommission = -1;
    private String sequenceNo;
    private String cashAccount;
    private String category;

    /**
     * Sets the list to a new empty ArrayList; the explicit nulls and zeros match the Java
     * defaults. The cache flags keep their CommonObject defaults of true and false.
     */
    public CustomerTradeDetailResponse(int group, int reqType) {
        tradeRecordList = new ArrayList<TradeRecordData>();
        customerID = null;
        turnOver = 0;
        realizedProfit = 0;
        sequenceNo = null;
        cashAccount = null;
        category = null;

        this.group = group;
        this.requestType = reqType;
    }

    public ArrayList<TradeRecordData> getTradeRecordList() {
        return tradeRecordList;
    }

    /**
     * Stores the caller's list reference rather than copying it, so later changes to that list
     * show here; passing null makes getTradeRecordList return null.
     */
    public void setTradeRecordList(ArrayList<TradeRecordData> tradeRecordList) {
        this.tradeRecordList = tradeRecordList;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String cutomerID) {
        this.customerID = cutomerID;
    }

    public double getTurnOver() {
        return turnOver;
    }

    public void setTurnOver(double turnOver) {
        this.turnOver = turnOver;
    }

    public double getRealizedProfit() {
        return realizedProfit;
    }

    public void setRealizedProfit(double realizedProfit) {
        this.realizedProfit = realizedProfit;
    }

    public long getTotalTransactions() {
        return totalTransactions;
    }

    public void setTotalTransactions(long totalTransactions) {
        this.totalTransactions = totalTransactions;
    }

    public long getTotalExecutions() {
        return totalExecutions;
    }

    public void setTotalExecutions(long totalExecutions) {
        this.totalExecutions = totalExecutions;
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

    public String getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getCashAccount() {
        return cashAccount;
    }

    public void setCashAccount(String cAccount) {
        this.cashAccount = cAccount;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
