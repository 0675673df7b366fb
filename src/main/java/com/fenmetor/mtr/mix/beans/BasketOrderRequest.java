/*
 * Carries one basket order request or its reply as seventeen flat, mutable fields, each with one
 * getter and one setter and no other logic. Callers fill it through the setters and read it back
 * through the getters in any order. Nothing is validated, derived or linked between fields, so the
 * object holds exactly what was last set. Fields that are never set keep Java defaults: null for
 * strings and 0 for the numbers.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class BasketOrderRequest extends TransferObject {

    /**
     * Codes are stored exactly as passed, with no trimming or case change, so lookups that compare
     * them must match the sender's text. Each stays null until its setter runs.
     */
    private String basketCode;
    /**
     * createdDate and expiryDate are plain text and are never parsed. Their format is whatever the
     * sender used, and a malformed date is carried through unchanged.
     */
    private String createdDate;
    private String exchange;
    private String expiryDate;
    private String marketCode;
    /**
     * maxFloor and minimumQty are longs that default to 0, so an unset value reads the same as an
     * explicit 0. Negative values are accepted.
     */
    private long maxFloor;
    private long minimumQty;
    private String orderId;
    /**
     * orderTif and side are bare int codes with no range check. 0 is both the default and a value
     * a caller could set, so the two cannot be told apart.
     */
    private int orderTif;
    private String orderType;
    private String portfolioNo;
    /**
     * price is a binary double, so a decimal such as 10.1 is held as the nearest double, and sums
     * of many prices can differ in the last digits. NaN and negative values pass through
     * unchanged.
     */
    private double price;
    private long quantity;
    /**
     * responseReason and status are free text. Null means the setter was never called.
     */
    private String responseReason;
    private int side;
    private String status;
    private String symbol;

    public String getBasketCode() {
        return basketCode;
    }

    public void setBasketCode(String basketCode) {
        this.basketCode = basketCode;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public long getMaxFloor() {
        return maxFloor;
    }

    public void setMaxFloor(long maxFloor) {
        this.maxFloor = maxFloor;
    }

    public long getMinimumQty() {
        return minimumQty;
    }

    public void setMinimumQty(long minimumQty) {
        this.minimumQty = minimumQty;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderTif() {
        return orderTif;
    }

    public void setOrderTif(int orderTif) {
        this.orderTif = orderTif;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPortfolioNo() {
        return portfolioNo;
    }

    public void setPortfolioNo(String portfolioNo) {
        this.portfolioNo = portfolioNo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getQuantity() {
        return quantity;
    }

    /**
     * Overwrites the quantity without checking it against minimumQty or maxFloor. No relation
     * among the three is enforced here.
     */
    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getResponseReason() {
        return responseReason;
    }

    public void setResponseReason(String responseReason) {
        this.responseReason = responseReason;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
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
}
