/*
 * Holds account, order and margin figures together in one bean: customer, portfolio, cash-account,
 * dealer and request identifiers, order details such as symbol, side, price and quantity, and
 * buying-power and margin amounts. Each field has a getter and setter that only read or store it.
 * Nothing is computed here: orderValue is not derived from price and quantity, and buying power is
 * not recomputed when margins change.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class CommonInquiry extends TransferObject {

    /**
     * The money and margin amounts are doubles defaulting to 0.0, so an unset value reads as zero.
     */
    private double accruedInterestAmount;
    private double buyingPower;
    private String cashAccountId;
    /**
     * A String, unlike the double amounts around it, so it must be parsed before any arithmetic
     * with buyingPower or the margin figures.
     */
    private String cashOnHand;
    /**
     * Kept exactly as given; this class neither generates nor checks order IDs.
     */
    private String clOrdID;
    private String currency;
    private String customerID;
    private String dealerID;
    private String exchange;
    private double groupBuyingPower;
    /**
     * An int, while the other IDs here are Strings; it defaults to 0 when unset.
     */
    private int institutionId;
    private String instrumentType;
    /**
     * marginFiftyPrcnt, marginHundrdPrcnt and marginZeroPrcnt are separate values spelled as they
     * stand, and their accessor names match those spellings.
     */
    private double marginFiftyPrcnt;
    private double marginHundrdPrcnt;
    private double marginUtilized;
    private double marginZeroPrcnt;
    /**
     * Stored on its own, not calculated from price and quantity. For example, setting price to
     * 10.0 and quantity to 5 leaves orderValue at 0.0 until it is set.
     */
    private double orderValue;
    private String portfolioId;
    private int portfolioType;
    private double price;
    /**
     * A double, so fractional quantities are accepted without rounding.
     */
    private double quantity;
    private String requestId;
    /**
     * side, type, portfolioType and windowType are int codes defaulting to 0, and this class
     * defines no meaning for their values.
     */
    private int side;
    private String symbol;
    private int type;
    private int windowType;

    public double getAccruedInterestAmount() {
        return accruedInterestAmount;
    }

    public void setAccruedInterestAmount(double accruedInterestAmount) {
        this.accruedInterestAmount = accruedInterestAmount;
    }

    public double getBuyingPower() {
        return buyingPower;
    }

    public void setBuyingPower(double buyingPower) {
        this.buyingPower = buyingPower;
    }

    public String getCashAccountId() {
        return cashAccountId;
    }

    public void setCashAccountId(String cashAccountId) {
        this.cashAccountId = cashAccountId;
    }

    public String getCashOnHand() {
        return cashOnHand;
    }

    public void setCashOnHand(String cashOnHand) {
        this.cashOnHand = cashOnHand;
    }

    public String getClOrdID() {
        return clOrdID;
    }

    public void setClOrdID(String clOrdID) {
        this.clOrdID = clOrdID;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getDealerID() {
        return dealerID;
    }

    public void setDealerID(String dealerID) {
        this.dealerID = dealerID;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public double getGroupBuyingPower() {
        return groupBuyingPower;
    }

    public void setGroupBuyingPower(double groupBuyingPower) {
        this.groupBuyingPower = groupBuyingPower;
    }

    public int getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(int institutionId) {
        this.institutionId = institutionId;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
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

    public double getMarginZeroPrcnt() {
        return marginZeroPrcnt;
    }

    public void setMarginZeroPrcnt(double marginZeroPrcnt) {
        this.marginZeroPrcnt = marginZeroPrcnt;
    }

    public double getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(double orderValue) {
        this.orderValue = orderValue;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWindowType() {
        return windowType;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }
}
