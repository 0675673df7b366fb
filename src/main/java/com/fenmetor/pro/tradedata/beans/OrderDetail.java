/*
 * Mutable holder for one order's state: status and type codes, quantities, prices and fill
 * settings, each kept in its own field behind a plain getter and setter. No setter checks or
 * derives anything, so the quantity fields are not kept consistent with each other by this class.
 * It adds no behaviour of its own to TradeDataObject, which adds no members either.
 */
package com.fenmetor.pro.tradedata.beans;

public class OrderDetail extends TradeDataObject {


    private char orderStatus;
    /**
     * Set on its own; no method here computes it from orderQuantity or pendingQuantity.
     */
    private long filledQuantity;
    private double averagePrice;
    /**
     * Kept as a double like the prices, so totals built from many fills can carry binary rounding
     * error.
     */
    private double cumulativeOrderNetValue;
    private long orderQuantity;
    private long pendingQuantity;
    private double price;
    /**
     * A separate field from orderQuantity; setting one never changes the other.
     */
    private long quantity;
    private char orderType;
    /**
     * Zero until set, like disclosed below.
     */
    private long minFill;
    private long disclosed;

    public char getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(char orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getFilledQuantity() {
        return filledQuantity;
    }

    public void setFilledQuantity(long filledQuantity) {
        this.filledQuantity = filledQuantity;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public double getCumulativeOrderNetValue() {
        return cumulativeOrderNetValue;
    }

    public void setCumulativeOrderNetValue(double cumulativeOrderNetValue) {
        this.cumulativeOrderNetValue = cumulativeOrderNetValue;
    }

    public long getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(long orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public long getPendingQuantity() {
        return pendingQuantity;
    }

    public void setPendingQuantity(long pendingQuantity) {
        this.pendingQuantity = pendingQuantity;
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

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public char getOrderType() {
        return orderType;
    }

    public void setOrderType(char orderType) {
        this.orderType = orderType;
    }

    public long getMinFill() {
        return minFill;
    }

    public void setMinFill(long minFill) {
        this.minFill = minFill;
    }

    public long getDisclosed() {
        return disclosed;
    }

    public void setDisclosed(long disclosed) {
        this.disclosed = disclosed;
    }
}
