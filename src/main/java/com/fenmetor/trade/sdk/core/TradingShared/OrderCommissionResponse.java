/*
 * Carries commission figures for one order: the overall and broker commission, a split into
 * exchange, broker and other order commissions, and a VAT amount. It also holds the order details
 * those figures apply to, such as price, quantity, symbol, exchange and account. It is built with
 * group and request type, then filled field by field through setters, and path stays zero.
 * getVatAmount is the only accessor that changes a stored value when read.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class OrderCommissionResponse extends CommonObject {

    /**
     * Protected, unlike the other fields, so subclasses can read and write the status directly.
     */
    protected String responseStatus;
    private String sequenceNumber;
    /**
     * commission and brokerCommission are stored as given; no getter derives them from price or
     * quantity.
     */
    private double commission;
    private double brokerCommission;
    private String dealerID;
    private String securityAccountNumber;
    private double price;
    /**
     * Quantity is a long and price a double; nothing here checks that either is positive.
     */
    private long quantity;
    private String exchange;
    private String orderType;
    private String symbol;
    private String execBrokerID;
    private String execBrokerSID;
    private String custodianID;
    private double nominalValue;
    /**
     * A plain int code with a default of 0; no mapping is applied here.
     */
    private int mubasherSecurityType;
    /**
     * The three order-commission parts are stored apart from commission and brokerCommission; no
     * getter adds them up or checks them against the totals.
     */
    private double ordExchangeCommission;
    private double ordBrokerCommission;
    private double ordOtherCommission;
    private double vatAmount;

    /**
     * Sets only the inherited routing fields; every commission and order field starts at 0 or null
     * until its setter runs.
     */
    public OrderCommissionResponse(int group, int reqType) {

        this.group = group;
        this.requestType = reqType;
    }

    /**
     * @return the vatAmount
     */
    public double getVatAmount() {

        // Clamps a negative VAT to zero and stores the clamped value, so the field stays 0 after
        // the first read even though setVatAmount accepted the negative number. For example,
        // setVatAmount(-2.5) followed by getVatAmount() returns 0.0, and so does every later read;
        // a value of 3.75 is returned unchanged. NaN fails the less-than test and is returned as
        // is.
        if (vatAmount < 0) {
            vatAmount = 0;
        }
        return vatAmount;
    }

    /**
     * @param vatAmount the vatAmount to set
     */
    public void setVatAmount(double vatAmount) {
        // Stores the value as given, including negatives; clamping happens only in getVatAmount.
        this.vatAmount = vatAmount;
    }

    public String getResponseStatus() {

        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {

        this.responseStatus = responseStatus;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {

        this.sequenceNumber = sequenceNumber;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {

        this.commission = commission;
    }

    public double getBrokerCommission() {
        return brokerCommission;
    }

    public void setBrokerCommission(double brokerCommission) {

        this.brokerCommission = brokerCommission;
    }

    public String getDealerID() {
        return dealerID;
    }

    public void setDealerID(String dealerID) {

        this.dealerID = dealerID;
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

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {

        this.exchange = exchange;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {

        this.orderType = orderType;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {

        this.symbol = symbol;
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

    public double getNominalValue() {
        return nominalValue;
    }

    public void setNominalValue(double nominalValue) {
        this.nominalValue = nominalValue;
    }

    public int getMubasherSecurityType() {
        return mubasherSecurityType;
    }

    public void setMubasherSecurityType(int mubasherSecurityType) {
        this.mubasherSecurityType = mubasherSecurityType;
    }

    public double getOrdExchangeCommission() {
        return ordExchangeCommission;
    }

    public void setOrdExchangeCommission(double ordExchangeCommission) {
        this.ordExchangeCommission = ordExchangeCommission;
    }

    public double getOrdBrokerCommission() {
        return ordBrokerCommission;
    }

    public void setOrdBrokerCommission(double ordBrokerCommission) {
        this.ordBrokerCommission = ordBrokerCommission;
    }

    public double getOrdOtherCommission() {
        return ordOtherCommission;
    }

    public void setOrdOtherCommission(double ordOtherCommission) {
        this.ordOtherCommission = ordOtherCommission;
    }

}
