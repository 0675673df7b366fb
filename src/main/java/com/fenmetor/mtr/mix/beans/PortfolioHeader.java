/*
 * Holds Strings for identifiers, names, dates and exchanges, ints used as flags, counters and
 * codes, two doubles, and three lists of Bookkeeper, String and TradingAccount values. The lists
 * start empty and are handed out and replaced by reference. The other fields start at Java's
 * defaults and are stored exactly as set. No method validates a value or keeps related fields
 * consistent with each other, such as an expiry date and its day count.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class PortfolioHeader extends TransferObject {

    private String accountNo;
    /**
     * Created empty so callers can add to it through getBookkeeperList without first setting a
     * list.
     */
    private ArrayList<Bookkeeper> bookkeeperList = new ArrayList<>();
    private String brokerID;
    /**
     * Plain double with no range check; a negative or NaN value is stored as given.
     */
    private double coverage;
    /**
     * This and marginEnabled, marginTradingEnabled and the two show...Notification ints accept any
     * number and default to 0; the bean assigns no meaning to particular values.
     */
    private int dayMarginEnabled;
    /**
     * Stored independently of dayMarginTradeExpiryDate; nothing recomputes the day count when the
     * date changes, or the reverse.
     */
    private int dayMarginExpireInDays;
    /**
     * Dates are kept as Strings with no format enforced, so parsing and comparison are left to
     * whoever reads them.
     */
    private String dayMarginTradeExpiryDate;
    /**
     * Named defaultValue because default is a reserved word in Java; its accessors are getDefault
     * and setDefault, so under JavaBeans naming the property appears as default.
     */
    private int defaultValue;
    private ArrayList<String> equatorAccounts = new ArrayList<>();
    private ArrayList<TradingAccount> exchangeAcctList = new ArrayList<>();
    /**
     * A single String kept apart from exchangeAcctList; nothing keeps the two in step.
     */
    private String exchanges;
    private String investorAccountNo;
    private int marginEnabled;
    private int marginExpireInDays;
    private String marginTradeExpiryDate;
    private int marginTradingEnabled;
    /**
     * No check ties this to coverage or to the margin flags; it is kept whatever they hold.
     */
    private double maxMarginAmount;
    private String name;
    private String portflioID;
    private int preferedCostMethode;
    private String productCode;
    private int showDayMarginExpNotification;
    private int showMarginExpNotification;
    private int status;
    private String userID;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * Returns the live list, not a copy, so changes made through the result show up in this
     * header.
     */
    public ArrayList<Bookkeeper> getBookkeeperList() {
        return bookkeeperList;
    }

    /**
     * Replaces the list reference outright; passing null makes the getter return null afterwards,
     * losing the empty default.
     */
    public void setBookkeeperList(ArrayList<Bookkeeper> bookkeeperList) {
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

    public int getDayMarginEnabled() {
        return dayMarginEnabled;
    }

    public void setDayMarginEnabled(int dayMarginEnabled) {
        this.dayMarginEnabled = dayMarginEnabled;
    }

    public int getDayMarginExpireInDays() {
        return dayMarginExpireInDays;
    }

    public void setDayMarginExpireInDays(int dayMarginExpireInDays) {
        this.dayMarginExpireInDays = dayMarginExpireInDays;
    }

    public String getDayMarginTradeExpiryDate() {
        return dayMarginTradeExpiryDate;
    }

    public void setDayMarginTradeExpiryDate(String dayMarginTradeExpiryDate) {
        this.dayMarginTradeExpiryDate = dayMarginTradeExpiryDate;
    }

    /**
     * Reads defaultValue; the accessor name differs from the field name for the reserved-word
     * reason given at the field.
     */
    public int getDefault() {
        return defaultValue;
    }

    public void setDefault(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public ArrayList<String> getEquatorAccounts() {
        return equatorAccounts;
    }

    public void setEquatorAccounts(ArrayList<String> equatorAccounts) {
        this.equatorAccounts = equatorAccounts;
    }

    public ArrayList<TradingAccount> getExchangeAcctList() {
        return exchangeAcctList;
    }

    public void setExchangeAcctList(ArrayList<TradingAccount> exchangeAcctList) {
        this.exchangeAcctList = exchangeAcctList;
    }

    public String getExchanges() {
        return exchanges;
    }

    public void setExchanges(String exchanges) {
        this.exchanges = exchanges;
    }

    public String getInvestorAccountNo() {
        return investorAccountNo;
    }

    public void setInvestorAccountNo(String investorAccountNo) {
        this.investorAccountNo = investorAccountNo;
    }

    public int getMarginEnabled() {
        return marginEnabled;
    }

    public void setMarginEnabled(int marginEnabled) {
        this.marginEnabled = marginEnabled;
    }

    public int getMarginExpireInDays() {
        return marginExpireInDays;
    }

    public void setMarginExpireInDays(int marginExpireInDays) {
        this.marginExpireInDays = marginExpireInDays;
    }

    public String getMarginTradeExpiryDate() {
        return marginTradeExpiryDate;
    }

    public void setMarginTradeExpiryDate(String marginTradeExpiryDate) {
        this.marginTradeExpiryDate = marginTradeExpiryDate;
    }

    public int getMarginTradingEnabled() {
        return marginTradingEnabled;
    }

    public void setMarginTradingEnabled(int marginTradingEnabled) {
        this.marginTradingEnabled = marginTradingEnabled;
    }

    public double getMaxMarginAmount() {
        return maxMarginAmount;
    }

    public void setMaxMarginAmount(double maxMarginAmount) {
        this.maxMarginAmount = maxMarginAmount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortflioID() {
        return portflioID;
    }

    public void setPortflioID(String portflioID) {
        this.portflioID = portflioID;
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

    public int getShowDayMarginExpNotification() {
        return showDayMarginExpNotification;
    }

    public void setShowDayMarginExpNotification(int showDayMarginExpNotification) {
        this.showDayMarginExpNotification = showDayMarginExpNotification;
    }

    public int getShowMarginExpNotification() {
        return showMarginExpNotification;
    }

    public void setShowMarginExpNotification(int showMarginExpNotification) {
        this.showMarginExpNotification = showMarginExpNotification;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
