/*
 * Carries one cash-log entry: amounts in several currencies, order and settlement details, and
 * identifiers. Each field has a getter and setter that only read or assign it. Nothing here
 * validates or converts values, so keeping the amount fields and issueSettlingRate consistent with
 * each other is left to the code that fills the bean.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class CashLogSearchRecord extends TransferObject {

    /**
     * amount, amountInSettleCurrency and amountInTxnCurrency are independent doubles defaulting to
     * 0.0. Setting one never updates the others.
     */
    private double amount;
    private double amountInSettleCurrency;
    private double amountInTxnCurrency;
    private double averagePrice;
    /**
     * The String fields default to null until set, and their getters return them exactly as
     * stored, with no trimming or substitution.
     */
    private String cashLogType;
    private String cashTransactionID;
    private double commission;
    /**
     * date and settlementDate are raw longs defaulting to 0. This class fixes no unit or epoch for
     * them, so an unset date reads as 0 rather than null.
     */
    private long date;
    private String exchange;
    private double issueSettlingRate;
    /**
     * orderNumber and orderQuantity default to 0, and a getter cannot tell an unset value from a
     * real zero.
     */
    private long orderNumber;
    private long orderQuantity;
    private String portfolioID;
    private String referenceDocumentNumber;
    private String settleCurrency;
    private long settlementDate;
    private String symbol;
    private String transactionCurrency;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmountInSettleCurrency() {
        return amountInSettleCurrency;
    }

    public void setAmountInSettleCurrency(double amountInSettleCurrency) {
        this.amountInSettleCurrency = amountInSettleCurrency;
    }

    public double getAmountInTxnCurrency() {
        return amountInTxnCurrency;
    }

    public void setAmountInTxnCurrency(double amountInTxnCurrency) {
        this.amountInTxnCurrency = amountInTxnCurrency;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getCashLogType() {
        return cashLogType;
    }

    public void setCashLogType(String cashLogType) {
        this.cashLogType = cashLogType;
    }

    public String getCashTransactionID() {
        return cashTransactionID;
    }

    public void setCashTransactionID(String cashTransactionID) {
        this.cashTransactionID = cashTransactionID;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public double getIssueSettlingRate() {
        return issueSettlingRate;
    }

    public void setIssueSettlingRate(double issueSettlingRate) {
        this.issueSettlingRate = issueSettlingRate;
    }

    public long getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(long orderNumber) {
        this.orderNumber = orderNumber;
    }

    public long getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(long orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getPortfolioID() {
        return portfolioID;
    }

    public void setPortfolioID(String portfolioID) {
        this.portfolioID = portfolioID;
    }

    public String getReferenceDocumentNumber() {
        return referenceDocumentNumber;
    }

    public void setReferenceDocumentNumber(String referenceDocumentNumber) {
        this.referenceDocumentNumber = referenceDocumentNumber;
    }

    public String getSettleCurrency() {
        return settleCurrency;
    }

    public void setSettleCurrency(String settleCurrency) {
        this.settleCurrency = settleCurrency;
    }

    public long getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(long settlementDate) {
        this.settlementDate = settlementDate;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getTransactionCurrency() {
        return transactionCurrency;
    }

    public void setTransactionCurrency(String transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }
}
