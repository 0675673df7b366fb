/*
 * Holds the inputs of one commission request as private fields. Each field has a getter that
 * returns the stored value and a setter that overwrites it with no check. No field has an
 * initializer, so a new object reads null for the strings and the algo condition, 0 for the ints
 * and the quantity, and 0.0 for the price. A caller can't tell an unset numeric field from one set
 * to zero. Setters may be called in any order and any number of times, and the last call wins.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class OrderCommissionRequest extends TransferObject {

    /**
     * Held by reference: setAlgoCondition stores the caller's object and getAlgoCondition hands
     * that same object back, so changes made through either reference show in this request.
     */
    private AlgoCondition algoCondition;
    private String exchange;
    /**
     * The expiry is kept as a string in whatever form the caller supplies; nothing here parses or
     * checks it.
     */
    private String expireTime;
    private String marketCode;
    private int mubasherSecurityType;
    private int orderCategory;
    private String orderType;
    /**
     * Price is a binary double and quantity a 64-bit long. Neither setter rejects zero, negative
     * values or, for price, NaN.
     */
    private double price;
    private long quantity;
    private String securityAccountNumber;
    private String sequenceNumber;
    private int settleType;
    private int side;
    private String symbol;
    private int timeInForce;

    public AlgoCondition getAlgoCondition() {
        return algoCondition;
    }

    public void setAlgoCondition(AlgoCondition algoCondition) {
        this.algoCondition = algoCondition;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public int getMubasherSecurityType() {
        return mubasherSecurityType;
    }

    public void setMubasherSecurityType(int mubasherSecurityType) {
        this.mubasherSecurityType = mubasherSecurityType;
    }

    public int getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(int orderCategory) {
        this.orderCategory = orderCategory;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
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

    public String getSecurityAccountNumber() {
        return securityAccountNumber;
    }

    public void setSecurityAccountNumber(String securityAccountNumber) {
        this.securityAccountNumber = securityAccountNumber;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getSettleType() {
        return settleType;
    }

    public void setSettleType(int settleType) {
        this.settleType = settleType;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getTimeInForce() {
        return timeInForce;
    }

    public void setTimeInForce(int timeInForce) {
        this.timeInForce = timeInForce;
    }
}
