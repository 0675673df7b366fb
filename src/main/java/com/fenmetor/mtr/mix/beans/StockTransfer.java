/*
 * Holds one stock transfer entry: symbol and exchange, two portfolio identifiers, a long quantity,
 * three double amounts, status, reference and user ids and a transaction date.
 * SubscriptionDetailsResponse keeps a list of these beans. Every field is set and read as is, with
 * no computation between them.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class StockTransfer extends TransferObject {

    private String exchange;
    /**
     * portfolioAvgPrice, thePaidAmount and triggerPrice are independent; thePaidAmount is not
     * derived from quantity times a price here, so quantity 100 at an average of 10.5 does not set
     * it to 1050.
     */
    private double portfolioAvgPrice;
    /**
     * portfolioId and portfolioNo are two distinct fields; setting one leaves the other unchanged.
     */
    private String portfolioId;
    private String portfolioNo;
    /**
     * A long, unlike numOfShares in SecurityTransfer, so quantities past the int limit are held;
     * unset it reads 0.
     */
    private long quantity;
    private String referenceId;
    private String status;
    private String symbol;
    private double thePaidAmount;
    /**
     * Kept as text with no parsing, so any date format the sender used is kept.
     */
    private String transactionDate;
    private double triggerPrice;
    private String userId;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public double getPortfolioAvgPrice() {
        return portfolioAvgPrice;
    }

    public void setPortfolioAvgPrice(double portfolioAvgPrice) {
        this.portfolioAvgPrice = portfolioAvgPrice;
    }

    public String getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }

    public String getPortfolioNo() {
        return portfolioNo;
    }

    public void setPortfolioNo(String portfolioNo) {
        this.portfolioNo = portfolioNo;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public double getThePaidAmount() {
        return thePaidAmount;
    }

    public void setThePaidAmount(double thePaidAmount) {
        this.thePaidAmount = thePaidAmount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public double getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(double triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
