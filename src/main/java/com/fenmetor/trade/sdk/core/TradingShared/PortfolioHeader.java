/*
 * Describes one portfolio: identity, broker, account links, margin settings and the exchanges it
 * trades on. Most members are plain accessors, but two setters change their input: setName routes
 * the name through SharedMethods.getLangRealtedMessage before storing it, and setExchanges both
 * keeps the raw comma-separated string and splits it into exchangeList. Integer flags hold the
 * enablement state, and the boolean helpers near the end treat them as true only when they equal
 * exactly 1. The bookkeeper, exchange and trading-account lists start empty, while
 * equatorAccounts, bookkeeper and tradingAccount stay null until set.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import com.fenmetor.trade.sdk.core.SharedMethods;

import java.util.ArrayList;
import java.util.List;

public class PortfolioHeader extends CommonObject {

    private String portflioID;
    private String brokerID;
    private int status;
    private String name;
    /**
     * One field behind five members: setDefault and setIsDefault both write it, and getDefault,
     * getIsDefault and isDefault() all read it.
     */
    private int isDefault;
    private String accountNo;
    private String exchanges;
    /**
     * Filled only by setExchanges; getExchangeList hands out this live list, so a caller's edits
     * change the header's own state.
     */
    private ArrayList<String> exchangeList;
    private String userID;
    private List<Bookkeeper> bookkeeperList;
    private Bookkeeper bookkeeper;
    /**
     * Initialized here, while bookkeeperList and exchangeList are created in the constructor;
     * either way a fresh header returns empty, non-null lists.
     */
    private List<TradingAccount> exchangeAcctList = new ArrayList<TradingAccount>();
    private TradingAccount tradingAccount;
    private String investorAccountNo;
    private int marginEnabled;
    private int dayMarginEnabled;
    private int marginTradingEnabled;
    private String marginTradeExpiryDate;
    private String dayMarginTradeExpiryDate;
    private int showMarginExpNotification;
    private int showDayMarginExpNotification;
    private int marginExpireInDays;
    private int dayMarginExpireInDays;
    /**
     * A raw ArrayList with no element type, null until setEquatorAccounts is called.
     */
    private ArrayList equatorAccounts;
    private double coverage; //Margin Trading
    private double maxMarginAmount; //Margin Trading
    private int preferedCostMethode;
    private String productCode;

    /**
     * Creating both lists here keeps getBookkeeperList and getExchangeList from returning null on
     * a fresh object; setBookkeeperList can still replace the list with any value, null included.
     */
    public PortfolioHeader() {
        bookkeeperList = new ArrayList();
        exchangeList = new ArrayList<String>();
    }

    public void setPortflioID(String portflioID) {
        this.portflioID = portflioID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        // The stored value is the helper's result, so getName need not return the exact string
        // that was passed in.
        this.name = SharedMethods.getLangRealtedMessage(name);
    }

    public void setDefault(int Default) {
        this.isDefault = Default;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * The raw string is kept even when the split is skipped. Each call appends to exchangeList
     * without clearing it, so calling twice with "A,B" leaves [A, B, A, B]. Tokens are not
     * trimmed: "A, B" gives "A" and " B". String.split drops trailing empty tokens, so "A,B,"
     * still gives two entries.
     */
    public void setExchanges(String exchanges) {
        this.exchanges = exchanges;
        // When the helper reports the string as null or empty, exchangeList is left exactly as it
        // was.
        if (!SharedMethods.isNullOrEmptyString(this.exchanges)) {
            String[] ex = this.exchanges.split(",");
            for (String e : ex) {
                exchangeList.add(e);
            }
        }
    }

    public ArrayList<String> getExchangeList() {
        return exchangeList;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Replaces the reference, dropping the list made in the constructor along with anything
     * already in it.
     */
    public void setBookkeeperList(List<Bookkeeper> bookkeeperList) {
        this.bookkeeperList = bookkeeperList;
    }

    public void setBookkeeper(Bookkeeper bookkeeper) {
        this.bookkeeper = bookkeeper;
    }

    public String getPortflioID() {
        return portflioID;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public int getDefault() {
        return isDefault;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getExchanges() {
        return exchanges;
    }

    public String getUserID() {
        return userID;
    }

    public List<Bookkeeper> getBookkeeperList() {
        return bookkeeperList;
    }

    public List<TradingAccount> getExchangeAcctList() {
        return exchangeAcctList;
    }

    public void setExchangeAcctList(List<TradingAccount> exchangeAcctList) {
        this.exchangeAcctList = exchangeAcctList;
    }

    public TradingAccount getTradingAccount() {
        return tradingAccount;
    }

    public void setTradingAccount(TradingAccount tradingAccount) {
        this.tradingAccount = tradingAccount;
    }

    public Bookkeeper getBookkeeper() {
        return bookkeeper;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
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

    public int getDayMarginEnabled() {
        return dayMarginEnabled;
    }

    public void setDayMarginEnabled(int dayMarginEnabled) {
        this.dayMarginEnabled = dayMarginEnabled;
    }

    public int getMarginTradingEnabled() {
        return marginTradingEnabled;
    }

    public void setMarginTradingEnabled(int marginTradingEnabled) {
        this.marginTradingEnabled = marginTradingEnabled;
    }

    public String getMarginTradeExpiryDate() {
        return marginTradeExpiryDate;
    }

    public void setMarginTradeExpiryDate(String marginTradeExpiryDate) {
        this.marginTradeExpiryDate = marginTradeExpiryDate;
    }

    public String getDayMarginTradeExpiryDate() {
        return dayMarginTradeExpiryDate;
    }

    public void setDayMarginTradeExpiryDate(String dayMarginTradeExpiryDate) {
        this.dayMarginTradeExpiryDate = dayMarginTradeExpiryDate;
    }

    public int getShowMarginExpNotification() {
        return showMarginExpNotification;
    }

    public void setShowMarginExpNotification(int showMarginExpNotification) {
        this.showMarginExpNotification = showMarginExpNotification;
    }

    public int getShowDayMarginExpNotification() {
        return showDayMarginExpNotification;
    }

    public void setShowDayMarginExpNotification(int showDayMarginExpNotification) {
        this.showDayMarginExpNotification = showDayMarginExpNotification;
    }

    public int getMarginExpireInDays() {
        return marginExpireInDays;
    }

    public void setMarginExpireInDays(int marginExpireInDays) {
        this.marginExpireInDays = marginExpireInDays;
    }

    public int getDayMarginExpireInDays() {
        return dayMarginExpireInDays;
    }

    public void setDayMarginExpireInDays(int dayMarginExpireInDays) {
        this.dayMarginExpireInDays = dayMarginExpireInDays;
    }

    public ArrayList getEquatorAccounts() {
        return equatorAccounts;
    }

    public void setEquatorAccounts(ArrayList equatorAccounts) {
        this.equatorAccounts = equatorAccounts;
    }

    // Margin Trading
    public double getCoverage() {
        return coverage;
    }

    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public double getMaxMarginAmount() {
        return maxMarginAmount;
    }

    public void setMaxMarginAmount(double maxMarginAmount) {
        this.maxMarginAmount = maxMarginAmount;
    }

    public int getPreferedCostMethode() {
        return preferedCostMethode;
    }

    public void setPreferedCostMethode(int preferedCostMethode) {
        this.preferedCostMethode = preferedCostMethode;
    }

    /**
     * True only for exactly 1; values such as 0, 2 or -1 all give false.
     */
    public boolean isDefault() {
        return isDefault == 1 ? true : false;
    }

    /**
     * Same rule as isDefault, applied to marginEnabled: only the value 1 counts as enabled.
     */
    public boolean isMarginEnable() {
        return marginEnabled == 1 ? true : false;
    }

    public boolean isDayMarginEnable() {
        return dayMarginEnabled == 1 ? true : false;
    }

    /**
     * True when either margin flag is exactly 1; for example marginEnabled 0 with dayMarginEnabled
     * 1 gives true, and both at 2 give false.
     */
    public boolean isMarginable() {
        return isMarginEnable() || isDayMarginEnable();
    }

    // always 0 regardless of the exchange
    public double getApplicableMarginPct(String exchange) {
        
        return 0;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }


}
