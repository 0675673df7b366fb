/*
 * Carries the reply to a price-side authentication: a status code and reject reason plus many
 * descriptive strings about exchanges, news and chat servers, billing, expiry and auto-update
 * details. Every field except authenticationStatus is a String stored exactly as set, so list-like
 * values such as brokerList or inactiveExchanges stay unparsed here and any splitting is left to
 * readers. The only constructor requires the group and request type, which it writes into the
 * inherited CommonObject fields. Each accessor pair is plain, with no validation and no logic that
 * links one field to another.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * No no-arg constructor exists, so every instance must be created with a group and request type;
 * path is not set by this class.
 */
public class PriceAuthResponse extends CommonObject {

    private String userID;
    /**
     * An int that reads 0 until set; no constant here maps its values to outcomes.
     */
    private int authenticationStatus;
    private String loginName;
    private String exchangeInformation;
    private String windowTypes;
    private String newsProviders;
    private String inactiveExchanges;
    private String rejectReason;
    private String serverInfo;
    private String ssoInfo;
    /**
     * version and toVersion are separate fields, and setting one leaves the other unchanged.
     */
    private String version;
    private String billingInstitution;
    private String expireDates;
    private String expiryMessages;
    private String autoUpdateVersion;
    /**
     * autoUpdateHash and autoUpdateHashValue are distinct fields with their own accessors; writing
     * one does not fill the other.
     */
    private String autoUpdateHash;
    private String brokerList;
    /**
     * expiredExchanges, inactiveExchanges and inactiveExchangesReason are stored separately, and
     * nothing here keeps them consistent with each other.
     */
    private String expiredExchanges;
    private String inactiveExchangesReason;
    private String newsServers;
    private String chatServers;
    private String institutionName;
    private String priceUser;
    private String toVersion;
    private String autoUpdateUrl;
    private String autoUpdateHashValue;
    /**
     * Every String field, this one included, stays null until its setter is called.
     */
    private String priceExpiryDate;

    /**
     * The reqType argument lands in the inherited requestType field.
     */
    public PriceAuthResponse(int group, int reqType) {
        this.group = group;
        this.requestType = reqType;
    }

    public String getVersion() {
        return version;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getExchangeInformation() {
        return exchangeInformation;
    }

    public void setExchangeInformation(String exchangeInformation) {
        this.exchangeInformation = exchangeInformation;
    }

    public String getWindowTypes() {
        return windowTypes;
    }

    public void setWindowTypes(String windowTypes) {
        this.windowTypes = windowTypes;
    }

    public String getNewsProviders() {
        return newsProviders;
    }

    public void setNewsProviders(String newsProviders) {
        this.newsProviders = newsProviders;
    }

    public String getInactiveExchanges() {
        return inactiveExchanges;
    }

    public void setInactiveExchanges(String inactiveExchanges) {
        this.inactiveExchanges = inactiveExchanges;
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

    public String getBillingInstitution() {
        return billingInstitution;
    }

    public void setBillingInstitution(String billingInstitution) {
        this.billingInstitution = billingInstitution;
    }

    public String getExpireDates() {
        return expireDates;
    }

    public void setExpireDates(String expireDates) {
        this.expireDates = expireDates;
    }

    public String getExpiryMessages() {
        return expiryMessages;
    }

    public void setExpiryMessages(String expiryMessages) {
        this.expiryMessages = expiryMessages;
    }

    public String getAutoUpdateVersion() {
        return autoUpdateVersion;
    }

    public void setAutoUpdateVersion(String autoUpdateVersion) {
        this.autoUpdateVersion = autoUpdateVersion;
    }

    public String getAutoUpdateHash() {
        return autoUpdateHash;
    }

    public void setAutoUpdateHash(String autoUpdateHash) {
        this.autoUpdateHash = autoUpdateHash;
    }

    public String getBrokerList() {
        return brokerList;
    }

    public void setBrokerList(String brokerList) {
        this.brokerList = brokerList;
    }

    public String getExpiredExchanges() {
        return expiredExchanges;
    }

    public void setExpiredExchanges(String expiredExchanges) {
        this.expiredExchanges = expiredExchanges;
    }

    public String getInactiveExchangesReason() {
        return inactiveExchangesReason;
    }

    public void setInactiveExchangesReason(String inactiveExchangesReason) {
        this.inactiveExchangesReason = inactiveExchangesReason;
    }

    public String getNewsServers() {
        return newsServers;
    }

    public void setNewsServers(String newsServers) {
        this.newsServers = newsServers;
    }

    public String getChatServers() {
        return chatServers;
    }

    public void setChatServers(String chatServers) {
        this.chatServers = chatServers;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getPriceUser() {
        return priceUser;
    }

    public void setPriceUser(String priceUser) {
        this.priceUser = priceUser;
    }

    public String getToVersion() {
        return toVersion;
    }

    public void setToVersion(String toVersion) {
        this.toVersion = toVersion;
    }

    public String getAutoUpdateUrl() {
        return autoUpdateUrl;
    }

    public void setAutoUpdateUrl(String autoUpdateUrl) {
        this.autoUpdateUrl = autoUpdateUrl;
    }

    public String getAutoUpdateHashValue() {
        return autoUpdateHashValue;
    }

    public void setAutoUpdateHashValue(String autoUpdateHashValue) {
        this.autoUpdateHashValue = autoUpdateHashValue;
    }

    public String getPriceExpiryDate() {
        return priceExpiryDate;
    }

    public void setPriceExpiryDate(String priceExpiryDate) {
        this.priceExpiryDate = priceExpiryDate;
    }
}
