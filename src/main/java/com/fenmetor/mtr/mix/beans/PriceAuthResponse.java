/*
 * Holds the fields of a price authentication reply as one mutable bean: one int status and
 * twenty-four text fields. Each field is read and written only through its own getter and setter
 * pair. Nothing is parsed, checked or derived, so a value comes back exactly as it was set. A
 * field never set reads as null, or 0 for the status.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class PriceAuthResponse extends TransferObject {

    /**
     * A plain int, so an unset status reads 0 and cannot be told apart from a status of 0 that was
     * set; the meaning of each value is not defined in this class.
     */
    private int authenticationStatus;
    /**
     * autoUpdateHash and autoUpdateHashValue are two separate strings; nothing here ties one to
     * the other, and each is set and read on its own.
     */
    private String autoUpdateHash;
    private String autoUpdateHashValue;
    /**
     * Held as plain text; no URL parsing or format check happens when it is set.
     */
    private String autoUpdateUrl;
    /**
     * autoUpdateVersion and toVersion are both text, so any ordering or comparison of versions is
     * left to the caller; this class compares nothing.
     */
    private String autoUpdateVersion;
    private String billingInstitution;
    /**
     * brokerList, chatServers, newsProviders and newsServers are each a single String; any
     * separators inside them are kept as received and are not split here.
     */
    private String brokerList;
    private String chatServers;
    private String exchangeInformation;
    /**
     * Dates are text with no format enforced here, so expireDates and priceExpiryDate can hold any
     * string, including an empty one.
     */
    private String expireDates;
    private String expiredExchanges;
    private String expiryMessages;
    /**
     * inactiveExchanges and inactiveExchangesReason are independent; setting one leaves the other
     * as it was.
     */
    private String inactiveExchanges;
    private String inactiveExchangesReason;
    private String institutionName;
    private String loginName;
    private String newsProviders;
    private String newsServers;
    private String priceExpiryDate;
    private String priceUser;
    /**
     * rejectReason sits next to authenticationStatus but is neither set nor cleared by
     * setAuthenticationStatus, so a caller reusing a bean sees whatever reason was stored last.
     */
    private String rejectReason;
    private String serverInfo;
    private String ssoInfo;
    private String toVersion;
    private String windowTypes;

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    /**
     * Stores the value as given with no range check, so negative values are kept too.
     */
    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public String getAutoUpdateHash() {
        return autoUpdateHash;
    }

    /**
     * Accepts null, after which the getter returns null again; the same holds for every String
     * setter in this bean.
     */
    public void setAutoUpdateHash(String autoUpdateHash) {
        this.autoUpdateHash = autoUpdateHash;
    }

    public String getAutoUpdateHashValue() {
        return autoUpdateHashValue;
    }

    public void setAutoUpdateHashValue(String autoUpdateHashValue) {
        this.autoUpdateHashValue = autoUpdateHashValue;
    }

    public String getAutoUpdateUrl() {
        return autoUpdateUrl;
    }

    public void setAutoUpdateUrl(String autoUpdateUrl) {
        this.autoUpdateUrl = autoUpdateUrl;
    }

    public String getAutoUpdateVersion() {
        return autoUpdateVersion;
    }

    public void setAutoUpdateVersion(String autoUpdateVersion) {
        this.autoUpdateVersion = autoUpdateVersion;
    }

    public String getBillingInstitution() {
        return billingInstitution;
    }

    public void setBillingInstitution(String billingInstitution) {
        this.billingInstitution = billingInstitution;
    }

    public String getBrokerList() {
        return brokerList;
    }

    public void setBrokerList(String brokerList) {
        this.brokerList = brokerList;
    }

    public String getChatServers() {
        return chatServers;
    }

    public void setChatServers(String chatServers) {
        this.chatServers = chatServers;
    }

    public String getExchangeInformation() {
        return exchangeInformation;
    }

    public void setExchangeInformation(String exchangeInformation) {
        this.exchangeInformation = exchangeInformation;
    }

    public String getExpireDates() {
        return expireDates;
    }

    public void setExpireDates(String expireDates) {
        this.expireDates = expireDates;
    }

    public String getExpiredExchanges() {
        return expiredExchanges;
    }

    public void setExpiredExchanges(String expiredExchanges) {
        this.expiredExchanges = expiredExchanges;
    }

    public String getExpiryMessages() {
        return expiryMessages;
    }

    public void setExpiryMessages(String expiryMessages) {
        this.expiryMessages = expiryMessages;
    }

    public String getInactiveExchanges() {
        return inactiveExchanges;
    }

    public void setInactiveExchanges(String inactiveExchanges) {
        this.inactiveExchanges = inactiveExchanges;
    }

    public String getInactiveExchangesReason() {
        return inactiveExchangesReason;
    }

    public void setInactiveExchangesReason(String inactiveExchangesReason) {
        this.inactiveExchangesReason = inactiveExchangesReason;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNewsProviders() {
        return newsProviders;
    }

    public void setNewsProviders(String newsProviders) {
        this.newsProviders = newsProviders;
    }

    public String getNewsServers() {
        return newsServers;
    }

    public void setNewsServers(String newsServers) {
        this.newsServers = newsServers;
    }

    public String getPriceExpiryDate() {
        return priceExpiryDate;
    }

    public void setPriceExpiryDate(String priceExpiryDate) {
        this.priceExpiryDate = priceExpiryDate;
    }

    public String getPriceUser() {
        return priceUser;
    }

    public void setPriceUser(String priceUser) {
        this.priceUser = priceUser;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(String serverInfo) {
        this.serverInfo = serverInfo;
    }

    public String getSsoInfo() {
        return ssoInfo;
    }

    public void setSsoInfo(String ssoInfo) {
        this.ssoInfo = ssoInfo;
    }

    public String getToVersion() {
        return toVersion;
    }

    public void setToVersion(String toVersion) {
        this.toVersion = toVersion;
    }

    public String getWindowTypes() {
        return windowTypes;
    }

    public void setWindowTypes(String windowTypes) {
        this.windowTypes = windowTypes;
    }
}
