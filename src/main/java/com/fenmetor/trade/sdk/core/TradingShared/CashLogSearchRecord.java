/*
 * Holds one cash log entry as a mutable record: transaction and reference identifiers, exchange,
 * dates, type, order details, commission, average price and three separate amount fields. Every
 * setter stores its argument unchanged and every getter returns it, so no value is derived from
 * another. Instances are collected in the list of CashLogSearchResponse.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class CashLogSearchRecord extends CommonObject{

    private String cashTransactionID;
    private String exchange;
    /**
     * Both dates are longs, read as 0 when never set; the class does no conversion, and
     * CashAccount stores its date as a String instead.
     */
    private long date;
    private long settlementDate;
    private String cashLogType;
    /**
     * amount, amountInTxnCurrency and amountInSettleCurrency are independent: setting amount to 10
     * and issueSettlingRate to 2 leaves amountInSettleCurrency at 0 until it is set itself.
     */
    private double amount;
    /**
     * A long that reads 0 when unset, so a record without an order number cannot be told apart
     * from one with order number 0.
     */
    private long orderNumber;
    private String symbol;
    /**
     * Quantity is a long, while averagePrice and commission are doubles; nothing here multiplies
     * them into an amount.
     */
    private long orderQuantity;
    private String transactionCurrency;
    private double amountInTxnCurrency;
    private double commission;
    private double averagePrice;
    private String portfolioID;
    private String referenceDocumentNumber;
    /**
     * Stored only; no method applies this rate to any amount.
     */
    private double issueSettlingRate;
    private double amountInSettleCurrency;
    private String settleCurrency;

    /**
     * Setters accept any value, including null strings and negative numbers, and have no side
     * effects on other fields.
     */
    public void setCashTransactionID(String cashTransactionID) {
        this.cashTransactionID = cashTransactionID;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setSettlementDate(long settlementDate) {
        this.settlementDate = settlementDate;
    }

    public void setCashLogType(String cashLogType) {
        this.cashLogType = cashLogType;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setOrderNumber(long orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setOrderQuantity(long orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public void setTransactionCurrency(String transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public void setAmountInTxnCurrency(double amountInTxnCurrency) {
        this.amountInTxnCurrency = amountInTxnCurrency;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setPortfolioID(String portfolioID) {
        this.portfolioID = portfolioID;
    }

    public void setReferenceDocumentNumber(String referenceDocumentNumber) {
        this.referenceDocumentNumber = referenceDocumentNumber;
    }

    public void setIssueSettlingRate(double issueSettlingRate) {
        this.issueSettlingRate = issueSettlingRate;
    }

    public void setAmountInSettleCurrency(double amountInSettleCurrency) {
        this.amountInSettleCurrency = amountInSettleCurrency;
    }

    public void setSettleCurrency(String settleCurrency) {
        this.settleCurrency = settleCurrency;
    }

    /**
     * Getters return fields as stored, with no formatting or null replacement.
     */
    public String getCashTransactionID() {
        return cashTransactionID;
    }

    public String getExchange() {
        return exchange;
    }

    public long getDate() {
        return date;
    }

    public long getSettlementDate() {
        return settlementDate;
    }

    public String getCashLogType() {
        return cashLogType;
    }

    public double getAmount() {
        return amount;
    }

    public long getOrderNumber() {
        return orderNumber;
    }

    public String getSymbol() {
        return symbol;
    }

    public long getOrderQuantity() {
        return orderQuantity;
    }

    public String getTransactionCurrency() {
        return transactionCurrency;
    }

    public double getAmountInTxnCurrency() {
        return amountInTxnCurrency;
    }

    public double getCommission() {
        return commission;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public String getPortfolioID() {
        return portfolioID;
    }

    public String getReferenceDocumentNumber() {
        return referenceDocumentNumber;
    }

    public double getIssueSettlingRate() {
        return issueSettlingRate;
    }

    public double getAmountInSettleCurrency() {
        return amountInSettleCurrency;
    }

    public String getSettleCurrency() {
        return settleCurrency;
    }
}
