/*
 * Carries the order details for a commission inquiry: dealer and account, symbol and exchange,
 * price, quantity, side, order type and category, settlement and routing identifiers, an optional
 * AlgoCondition and time-in-force settings. Its only constructor takes group, requestType and
 * path, so every instance has those inherited fields set. Accessors store and return fields
 * unchanged, and equals compares just six order fields.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import com.fenmetor.mtr.mix.beans.AlgoCondition;

public class CommissionInquiryObject extends CommonObject {
    private String dealerId;
    private String securityAccountNumber;
    private double price;
    /**
     * Quantity is a long here, whereas CommonInquiryObject keeps quantity as a double.
     */
    private long quantity;
    private String orderType;
    private String exchange;
    private String symbol;
    private String sequenceNumber;
    private String languageID;
    private String bookKeeperCode;
    private String execBrokerID;
    private String execBrokerSID;
    private String custodianID;
    /**
     * Stored as a String and passed through unchanged; no conversion to a boolean or number
     * happens here.
     */
    private String omsBackwardCompatible;
    private double nominalValue;
    private int settleType;
    private int mubasherSecurityType;
    private int side;
    /**
     * Starts at 1 instead of Java's default 0, so an inquiry that never calls setOrderCategory
     * carries 1.
     */
    private int orderCategory = 1;
    /**
     * algoCondition, expireTime and marketCode start as null and stay null unless set, so readers
     * must allow for null.
     */
    private AlgoCondition algoCondition = null;
    /**
     * Defaults to -1, not 0, when setTimeInForce is never called; the class attaches no meaning to
     * the value.
     */
    private int timeInForce = -1;
    private String expireTime = null;
    private String marketCode = null;

    public CommissionInquiryObject(int group, int requestType, byte path) {
        this.group = group;
        this.requestType = requestType;
        this.path = path;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getSecurityAccountNumber() {
        return securityAccountNumber;
    }

    public void setSecurityAccountNumber(String securityAccountNumber) {
        this.securityAccountNumber = securityAccountNumber;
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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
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

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getLanguageID() {
        return languageID;
    }

    public void setLanguageID(String languageID) {
        this.languageID = languageID;
    }

    public String getBookKeeperCode() {
        return bookKeeperCode;
    }

    public void setBookKeeperCode(String bookKeeperCode) {
        this.bookKeeperCode = bookKeeperCode;
    }

    public String getExecBrokerID() {
        return execBrokerID;
    }

    public void setExecBrokerID(String execBrokerID) {
        this.execBrokerID = execBrokerID;
    }

    public String getExecBrokerSID() {
        return execBrokerSID;
    }

    public void setExecBrokerSID(String execBrokerSID) {
        this.execBrokerSID = execBrokerSID;
    }

    public String getCustodianID() {
        return custodianID;
    }

    public void setCustodianID(String custodianID) {
        this.custodianID = custodianID;
    }

    public String getOmsBackwardCompatible() {
        return omsBackwardCompatible;
    }

    public void setOmsBackwardCompatible(String omsBackwardCompatible) {
        this.omsBackwardCompatible = omsBackwardCompatible;
    }

    public double getNominalValue() {
        return nominalValue;
    }

    public void setNominalValue(double nominalValue) {
        this.nominalValue = nominalValue;
    }

    public int getSettleType() {
        return settleType;
    }

    public void setSettleType(int settleType) {
        this.settleType = settleType;
    }

    public int getMubasherSecurityType() {
        return mubasherSecurityType;
    }

    public void setMubasherSecurityType(int mubasherSecurityType) {
        this.mubasherSecurityType = mubasherSecurityType;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    /**
     * Matches only when obj is a CommissionInquiryObject with equal exchange, symbol, price,
     * quantity, orderType and side; dealerId, securityAccountNumber, sequenceNumber and all other
     * fields are ignored. A null obj fails the instanceof test and returns false. This object's
     * exchange, symbol and orderType have equals called on them, so they must be set before
     * comparing, while null values on the argument just yield false. Prices use ==, so 10.5
     * matches 10.5 but a price computed as 0.1 + 0.2 does not match 0.3. Two inquiries for the
     * same symbol, exchange, price 10.5, quantity 100, order type and side are equal even with
     * different accounts.
     */
    public boolean equals(Object obj) {
        if (obj instanceof CommissionInquiryObject)
            return exchange.equals(((CommissionInquiryObject) obj).getExchange()) &&
                    symbol.equals(((CommissionInquiryObject) obj).getSymbol()) &&
                    price == ((CommissionInquiryObject) obj).getPrice() &&
                    quantity == ((CommissionInquiryObject) obj).getQuantity() &&
                    orderType.equals(((CommissionInquiryObject) obj).getOrderType()) &&
                    side == ((CommissionInquiryObject) obj).getSide();
        else
            return false;
    }

    public int hashCode() {
        return super.hashCode();
    }

    public AlgoCondition getAlgoCondition() {
        return algoCondition;
    }

    public void setAlgoCondition(AlgoCondition algoCondition) {
        this.algoCondition = algoCondition;
    }

    public int getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(int orderCategory) {
        this.orderCategory = orderCategory;
    }

    public int getTimeInForce() {
        return timeInForce;
    }

    public void setTimeInForce(int timeInForce) {
        this.timeInForce = timeInForce;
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
}
