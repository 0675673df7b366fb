/*
 * Carries the data for a general inquiry: portfolio, customer and cash account identifiers,
 * symbol, exchange and instrument, price and quantity, buying power figures and margin figures.
 * Its only constructor takes group, requestType and path for the inherited fields; everything else
 * starts at Java defaults and is filled through setters. No method computes, validates or links
 * one field to another.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class CommonInquiryObject extends CommonObject {

    private String portfolioId;
    private String symbol;
    private int portfolioType;
    /**
     * orderValue is stored as given, not computed from price times quantity; for price 10 and
     * quantity 5 it stays 0.0 until setOrderValue is called.
     */
    private double orderValue;
    private String customerID;
    /**
     * Kept as a String, unlike the double money fields below, so it is neither parsed nor checked
     * as a number here.
     */
    private String cashOnHand;
    private String requestId;
    private String exchange;
    private String instrumentType;
    private String currency;
    private String cashAccountId;
    /**
     * Quantity and price are doubles, so fractional quantities are accepted;
     * CommissionInquiryObject uses a long quantity instead.
     */
    private double quantity;
    private double price;
    /**
     * type, institutionId, side, portfolioType and windowType are unchecked int codes that read as
     * 0 until set.
     */
    private int type;
    private int institutionId;
    private int side;
    /**
     * buyingPower and groupBuyingPower are independent values; neither is derived from the other
     * or from the margin fields.
     */
    private double buyingPower;
    private double groupBuyingPower;
    /**
     * The four margin fields are stored separately and never summed or compared here, so setting
     * marginUtilized does not alter the others.
     */
    private double marginZeroPrcnt;
    private double marginFiftyPrcnt;
    private double marginHundrdPrcnt;
    private double marginUtilized;
    /**
     * Spelled dealerID here but dealerId in CommissionInquiryObject, so the accessor names differ
     * between the two classes: getDealerID versus getDealerId.
     */
    private String dealerID;
    private String clOrdID;
    private double accruedInterestAmount;
    private int windowType;

    public CommonInquiryObject(int group, int requestType, byte path) {
        this.group = group;
        this.requestType = requestType;
        this.path = path;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }

    public int getPortfolioType() {
        return portfolioType;
    }

    public void setPortfolioType(int portfolioType) {
        this.portfolioType = portfolioType;
    }

    public double getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(double orderValue) {
        this.orderValue = orderValue;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCashOnHand() {
        return cashOnHand;
    }

    public void setCashOnHand(String cashOnHand) {
        this.cashOnHand = cashOnHand;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCashAccountId() {
        return cashAccountId;
    }

    public void setCashAccountId(String cashAccountId) {
        this.cashAccountId = cashAccountId;
    }

    public double getQuantity() {
        return quantity;
    }

    /**
     * Accepts any double, so a value like 2.5 is stored as is with no rounding to whole units.
     */
    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(int institutionId) {
        this.institutionId = institutionId;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public double getBuyingPower() {
        return buyingPower;
    }

    public void setBuyingPower(double buyingPower) {
        this.buyingPower = buyingPower;
    }

    public double getGroupBuyingPower() {
        return groupBuyingPower;
    }

    public void setGroupBuyingPower(double groupBuyingPower) {
        this.groupBuyingPower = groupBuyingPower;
    }

    public double getMarginZeroPrcnt() {
        return marginZeroPrcnt;
    }

    public void setMarginZeroPrcnt(double marginZeroPrcnt) {
        this.marginZeroPrcnt = marginZeroPrcnt;
    }

    public double getMarginFiftyPrcnt() {
        return marginFiftyPrcnt;
    }

    public void setMarginFiftyPrcnt(double marginFiftyPrcnt) {
        this.marginFiftyPrcnt = marginFiftyPrcnt;
    }

    public double getMarginHundrdPrcnt() {
        return marginHundrdPrcnt;
    }

    public void setMarginHundrdPrcnt(double marginHundrdPrcnt) {
        this.marginHundrdPrcnt = marginHundrdPrcnt;
    }

    public double getMarginUtilized() {
        return marginUtilized;
    }

    public void setMarginUtilized(double marginUtilized) {
        this.marginUtilized = marginUtilized;
    }

    public String getDealerID() {
        return dealerID;
    }

    public void setDealerID(String dealerID) {
        this.dealerID = dealerID;
    }

    public String getClOrdID() {
        return clOrdID;
    }

    public void setClOrdID(String clOrdID) {
        this.clOrdID = clOrdID;
    }

    public double getAccruedInterestAmount() {
        return accruedInterestAmount;
    }

    /**
     * Stored as passed; the amount is not added to orderValue or to any other field.
     */
    public void setAccruedInterestAmount(double accruedInterestAmount) {
        this.accruedInterestAmount = accruedInterestAmount;
    }

    public int getWindowType() {
        return windowType;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }
}
