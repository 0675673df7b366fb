/*
 * Holds the cost parts of one trade (gross value, commission parts, VAT and nominal value) and
 * derives a net amount for each direction from value, commission and vatAmount. Only commission
 * enters those sums; the broker, exchange and other commission fields do not. The total charge
 * therefore has to be in commission for the net amounts to include it.
 */
package com.fenmetor.pro.tradedata.beans;

public class TradePrice extends TradeDataObject {
    private String securityAccountNumber;
    /**
     * The explicit 0d matches the default a double field gets anyway.
     */
    private double commission = 0d;
    private double brokerCommission;
    private double ordExchangeCommission;
    private double ordBrokerCommission;
    private double ordOtherCommission;
    /**
     * Not used by either net calculation.
     */
    private double nominalValue;
    private double value;
    private double vatAmount;
    private double netValue;

    public double getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(double vatAmount) {
        this.vatAmount = vatAmount;
    }

    public String getSecurityAccountNumber() {
        return securityAccountNumber;
    }

    public void setSecurityAccountNumber(String securityAccountNumber) {
        this.securityAccountNumber = securityAccountNumber;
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

    public double getNominalValue() {
        return nominalValue;
    }

    public void setNominalValue(double nominalValue) {
        this.nominalValue = nominalValue;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Recomputed on each call: value 1000, commission 15 and VAT 2.25 give 1017.25.
     */
    public double getNetValueForBuy() {
        return value + commission + vatAmount;
    }

    /**
     * The same inputs give 982.75; the result goes negative when commission plus VAT exceed value.
     */
    public double getNetValueForSell() {
        return value - commission - vatAmount;
    }


}
