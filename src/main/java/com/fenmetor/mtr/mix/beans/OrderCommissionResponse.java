/*
 * Holds the result of a commission request: order fields that also appear on the request bean,
 * several monetary amounts as doubles, party identifiers and a response status string. Every field
 * is private with a plain getter and setter pair, no initializer and no derived value. The bean
 * therefore computes nothing itself, and each amount is only what a caller last set. Unset doubles
 * read 0.0, ints 0 and strings null.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class OrderCommissionResponse extends TransferObject {

    /**
     * brokerCommission, commission, ordExchangeCommission, ordOtherCommission and vatAmount are
     * independent fields. No code here sums the parts into commission or checks that they agree,
     * so a caller reading commission gets exactly the value last set.
     */
    private double brokerCommission;
    private double commission;
    /**
     * The identifier fields are opaque strings with no format checks; each is stored as given,
     * null included.
     */
    private String custodianID;
    private String dealerID;
    private String exchange;
    private String execBrokerID;
    private String execBrokerSID;
    private int mubasherSecurityType;
    /**
     * nominalValue is not derived from price and quantity. For example, price 10.5 and quantity
     * 100 leave it at 0.0 unless setNominalValue is called.
     */
    private double nominalValue;
    private String orderType;
    private double ordExchangeCommission;
    private double ordOtherCommission;
    private double price;
    private long quantity;
    /**
     * Status is free text: nothing here limits it to a fixed set of values, and it stays null
     * until setResponseStatus is called.
     */
    private String responseStatus;
    private String securityAccountNumber;
    private String sequenceNumber;
    private String symbol;
    private double vatAmount;

    public double getBrokerCommission() {
        return brokerCommission;
    }

    public void setBrokerCommission(double brokerCommission) {
        this.brokerCommission = brokerCommission;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public String getCustodianID() {
        return custodianID;
    }

    public void setCustodianID(String custodianID) {
        this.custodianID = custodianID;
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

    public int getMubasherSecurityType() {
        return mubasherSecurityType;
    }

    public void setMubasherSecurityType(int mubasherSecurityType) {
        this.mubasherSecurityType = mubasherSecurityType;
    }

    public double getNominalValue() {
        return nominalValue;
    }

    public void setNominalValue(double nominalValue) {
        this.nominalValue = nominalValue;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public double getOrdExchangeCommission() {
        return ordExchangeCommission;
    }

    public void setOrdExchangeCommission(double ordExchangeCommission) {
        this.ordExchangeCommission = ordExchangeCommission;
    }

    public double getOrdOtherCommission() {
        return ordOtherCommission;
    }

    public void setOrdOtherCommission(double ordOtherCommission) {
        this.ordOtherCommission = ordOtherCommission;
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

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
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

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public double getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(double vatAmount) {
        this.vatAmount = vatAmount;
    }
}
