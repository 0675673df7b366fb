/*
 * BasketOrder holds one order inside a basket as mutable fields with no validation: symbol,
 * exchange, side, type, price, quantities, timing and status. basketCode ties it to a Basket only
 * by value, and nothing here checks that the code matches the Basket whose list holds it.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class BasketOrder extends TransferObject {

    private int action;
    private String basketCode;
    /**
     * basketOrdStatus and ordStatus are two separate Strings; setting one leaves the other
     * unchanged.
     */
    private String basketOrdStatus;
    /**
     * createdDate and expireTime are Strings here, unlike the long dates in Alert, so no format or
     * ordering is enforced.
     */
    private String createdDate;
    private String expireTime;
    /**
     * maxFloor and minimumQty are long while orderQty is int, so comparing them widens orderQty. A
     * long stored into orderQty needs a cast that keeps only the low 32 bits, so 3,000,000,000
     * becomes -1,294,967,296.
     */
    private long maxFloor;
    private long minimumQty;
    private String orderId;
    private int orderQty;
    private String ordStatus;
    /**
     * A char code that holds the zero character until set; any character is accepted.
     */
    private char ordType;
    private String portfolioNumber;
    /**
     * A double, so a price such as 10.1 is held in binary floating point, and 0.0 means either a
     * zero price or unset.
     */
    private double price;
    private String securityExchange;
    /**
     * side, action and timeInForce are int codes with no range check; each defaults to 0.
     */
    private int side;
    private String symbol;
    private String text;
    private int timeInForce;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getBasketCode() {
        return basketCode;
    }

    public void setBasketCode(String basketCode) {
        this.basketCode = basketCode;
    }

    public String getBasketOrdStatus() {
        return basketOrdStatus;
    }

    public void setBasketOrdStatus(String basketOrdStatus) {
        this.basketOrdStatus = basketOrdStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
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

    public int getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(int orderQty) {
        this.orderQty = orderQty;
    }

    public String getOrdStatus() {
        return ordStatus;
    }

    public void setOrdStatus(String ordStatus) {
        this.ordStatus = ordStatus;
    }

    public char getOrdType() {
        return ordType;
    }

    public void setOrdType(char ordType) {
        this.ordType = ordType;
    }

    public String getPortfolioNumber() {
        return portfolioNumber;
    }

    public void setPortfolioNumber(String portfolioNumber) {
        this.portfolioNumber = portfolioNumber;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSecurityExchange() {
        return securityExchange;
    }

    public void setSecurityExchange(String securityExchange) {
        this.securityExchange = securityExchange;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTimeInForce() {
        return timeInForce;
    }

    public void setTimeInForce(int timeInForce) {
        this.timeInForce = timeInForce;
    }
}
