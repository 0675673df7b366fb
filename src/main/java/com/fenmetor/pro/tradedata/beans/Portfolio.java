/*
 * Mutable record of one portfolio's identity, broker and account numbers, status, margin settings
 * and risk fields, exposed through getter and setter pairs. isMarginable is the one derived value:
 * it reads both margin flags at call time, so it follows later setter calls without any cached
 * state. No setter validates a value or links one field to another.
 */
package com.fenmetor.pro.tradedata.beans;

/**
 * Object that holds Portfolio information.
 */
public class Portfolio extends TradeDataObject {


    private String portfolioID;
    private String brokerID;
    /**
     * Plain int code, zero until set; riskStatus further down is a separate String and is not
     * derived from it.
     */
    private int status;
    private String accountNo;
    private String name;
    /**
     * Its accessors are isDefault and setDefault, so bean introspection reports a boolean property
     * named default, not isDefault.
     */
    private boolean isDefault;
    private boolean marginEnabled;
    private boolean dayMarginEnabled;
    /**
     * Not checked against the margin flags, so it can be non-zero while isMarginable returns
     * false.
     */
    private double maxMarginAmount;
    private String investorAccountNo;
    private double coverage;
    /**
     * Stored as a bare int code; nothing here limits its range.
     */
    private int preferedCostMethode;
    private String productCode;
    private String riskStatus;

    public String getPortfolioID() {
        return portfolioID;
    }

    public void setPortfolioID(String portfolioID) {
        this.portfolioID = portfolioID;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The parameter is named aDefault because the field already takes the name isDefault.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isMarginEnabled() {
        return marginEnabled;
    }

    public void setMarginEnabled(boolean marginEnabled) {
        this.marginEnabled = marginEnabled;
    }

    public boolean isDayMarginEnabled() {
        return dayMarginEnabled;
    }

    public void setDayMarginEnabled(boolean dayMarginEnabled) {
        this.dayMarginEnabled = dayMarginEnabled;
    }

    public double getMaxMarginAmount() {
        return maxMarginAmount;
    }

    public void setMaxMarginAmount(double maxMarginAmount) {
        this.maxMarginAmount = maxMarginAmount;
    }

    /**
     * True when either flag is set: marginEnabled false with dayMarginEnabled true gives true;
     * only both false gives false.
     */
    public boolean isMarginable() {
        return dayMarginEnabled || marginEnabled;
    }

    public String getInvestorAccountNo() {
        return investorAccountNo;
    }

    public void setInvestorAccountNo(String investorAccountNo) {
        this.investorAccountNo = investorAccountNo;
    }

    public double getCoverage() {
        return coverage;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public int getPreferedCostMethode() {
        return preferedCostMethode;
    }

    public void setPreferedCostMethode(int preferedCostMethode) {
        this.preferedCostMethode = preferedCostMethode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getRiskStatus() {
        return riskStatus;
    }

    public void setRiskStatus(String riskStatus) {
        this.riskStatus = riskStatus;
    }
}
