package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class PortfolioHeader extends TransferObject {

    private Object accountNo;
    private Object bookkeeperList;
    private String brokerID;
    private double coverage;
    private Object dayMarginEnabled;
    private Object dayMarginExpireInDays;
    private Object dayMarginTradeExpiryDate;
    private Object defaultValue;
    private Object equatorAccounts;
    private Object exchangeAcctList;
    private Object exchanges;
    private String investorAccountNo;
    private Object marginEnabled;
    private Object marginExpireInDays;
    private Object marginTradeExpiryDate;
    private Object marginTradingEnabled;
    private Object maxMarginAmount;
    private int name;
    private Object portflioID;
    private Object preferedCostMethode;
    private Object productCode;
    private Object showDayMarginExpNotification;
    private Object showMarginExpNotification;
    private String status;
    private String userID;

    public Object getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(Object accountNo) {
        this.accountNo = accountNo;
    }

    public Object getBookkeeperList() {
        return bookkeeperList;
    }

    public void setBookkeeperList(Object bookkeeperList) {
        this.bookkeeperList = bookkeeperList;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public double getCoverage() {
        return coverage;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public Object getDayMarginEnabled() {
        return dayMarginEnabled;
    }

    public void setDayMarginEnabled(Object dayMarginEnabled) {
        this.dayMarginEnabled = dayMarginEnabled;
    }

    public Object getDayMarginExpireInDays() {
        return dayMarginExpireInDays;
    }

    public void setDayMarginExpireInDays(Object dayMarginExpireInDays) {
        this.dayMarginExpireInDays = dayMarginExpireInDays;
    }

    public Object getDayMarginTradeExpiryDate() {
        return dayMarginTradeExpiryDate;
    }

    public void setDayMarginTradeExpiryDate(Object dayMarginTradeExpiryDate) {
        this.dayMarginTradeExpiryDate = dayMarginTradeExpiryDate;
    }

    public Object getDefault() {
        return defaultValue;
    }

    public void setDefault(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object getEquatorAccounts() {
        return equatorAccounts;
    }

    public void setEquatorAccounts(Object equatorAccounts) {
        this.equatorAccounts = equatorAccounts;
    }

    public Object getExchangeAcctList() {
        return exchangeAcctList;
    }

    public void setExchangeAcctList(Object exchangeAcctList) {
        this.exchangeAcctList = exchangeAcctList;
    }

    public Object getExchanges() {
        return exchanges;
    }

    public void setExchanges(Object exchanges) {
        this.exchanges = exchanges;
    }

    public String getInvestorAccountNo() {
        return investorAccountNo;
    }

    public void setInvestorAccountNo(String investorAccountNo) {
        this.investorAccountNo = investorAccountNo;
    }

    public Object getMarginEnabled() {
        return marginEnabled;
    }

    public void setMarginEnabled(Object marginEnabled) {
        this.marginEnabled = marginEnabled;
    }

    public Object getMarginExpireInDays() {
        return marginExpireInDays;
    }

    public void setMarginExpireInDays(Object marginExpireInDays) {
        this.marginExpireInDays = marginExpireInDays;
    }

    public Object getMarginTradeExpiryDate() {
        return marginTradeExpiryDate;
    }

    public void setMarginTradeExpiryDate(Object marginTradeExpiryDate) {
        this.marginTradeExpiryDate = marginTradeExpiryDate;
    }

    public Object getMarginTradingEnabled() {
        return marginTradingEnabled;
    }

    public void setMarginTradingEnabled(Object marginTradingEnabled) {
        this.marginTradingEnabled = marginTradingEnabled;
    }

    public Object getMaxMarginAmount() {
        return maxMarginAmount;
    }

    public void setMaxMarginAmount(Object maxMarginAmount) {
        this.maxMarginAmount = maxMarginAmount;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public Object getPortflioID() {
        return portflioID;
    }

    public void setPortflioID(Object portflioID) {
        this.portflioID = portflioID;
    }

    public Object getPreferedCostMethode() {
        return preferedCostMethode;
    }

    public void setPreferedCostMethode(Object preferedCostMethode) {
        this.preferedCostMethode = preferedCostMethode;
    }

    public Object getProductCode() {
        return productCode;
    }

    public void setProductCode(Object productCode) {
        this.productCode = productCode;
    }

    public Object getShowDayMarginExpNotification() {
        return showDayMarginExpNotification;
    }

    public void setShowDayMarginExpNotification(Object showDayMarginExpNotification) {
        this.showDayMarginExpNotification = showDayMarginExpNotification;
    }

    public Object getShowMarginExpNotification() {
        return showMarginExpNotification;
    }

    public void setShowMarginExpNotification(Object showMarginExpNotification) {
        this.showMarginExpNotification = showMarginExpNotification;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
