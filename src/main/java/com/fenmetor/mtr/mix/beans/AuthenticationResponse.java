package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class AuthenticationResponse extends TransferObject {

    private int authenticationStatus;
    private String brokerID;
    private String brokerInstitutionID;
    private Object burstRequestMode;
    private Object changePasswdStatus;
    private Object channelStatus;
    private Object clintAccountType;
    private Object condOrderReply;
    private String contactDetails;
    private String currentDay;
    private String customerInfo;
    private String customerName;
    private Object customerSAMAStatus;
    private Object customerSegment;
    private Object customerStatus;
    private Object customerType;
    private String DUTradeUrl;
    private String email;
    private Object employeeID;
    private String encryptedSecurityToken;
    private Object exchanges;
    private Object externalId;
    private Object firstName;
    private Object firstNameInSecondLang;
    private String institutionID;
    private Object lastFailedLoginTmstmp;
    private String lastLoginDateTime;
    private Object lastName;
    private Object lastNameInSecondLang;
    private int level2AuthType;
    private Object loginExpiryDate;
    private String loginName;
    private String maxConditionCount;
    private Object netUrl;
    private String NIN;
    private Object noOfFailedAttempts;
    private Object oneTimePasswordFlag;
    private Object ownerShipType;
    private Object packageId;
    private String pkgExpDate;
    private Object portfolioAllowedExchanges;
    private String portfolioID;
    private Object portfolios;
    private String priceUser;
    private Object priceWindowTypes;
    private Object productLoadingType;
    private Object publicKey;
    private Object questionList;
    private String rejectReason;
    private Object reportDepth;
    private String reportUrl;
    private Object riskMgtRuleStatus;
    private String ruleID;
    private ArrayList<Rule> rules = new ArrayList<>();
    private Object secondaryLoginAvailable;
    private String secondaryOMSIP;
    private String secondaryOMSLoginName;
    private Object secondPasswordFlag;
    private String SSessionID;
    private Object subscriptionPkgs;
    private Object subscriptionUrl;
    private Object SWAutoUpdate;
    private Object tradingEnabled;
    private Object tradingFacilityStatus;
    private String tradingWindowTypes;
    private String userBankIDs;
    private Object userDetailsNeeded;
    private String userID;
    private Object userRoleResponse;
    private int xstreamEnabled;

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public String getBrokerInstitutionID() {
        return brokerInstitutionID;
    }

    public void setBrokerInstitutionID(String brokerInstitutionID) {
        this.brokerInstitutionID = brokerInstitutionID;
    }

    public Object getBurstRequestMode() {
        return burstRequestMode;
    }

    public void setBurstRequestMode(Object burstRequestMode) {
        this.burstRequestMode = burstRequestMode;
    }

    public Object getChangePasswdStatus() {
        return changePasswdStatus;
    }

    public void setChangePasswdStatus(Object changePasswdStatus) {
        this.changePasswdStatus = changePasswdStatus;
    }

    public Object getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(Object channelStatus) {
        this.channelStatus = channelStatus;
    }

    public Object getClintAccountType() {
        return clintAccountType;
    }

    public void setClintAccountType(Object clintAccountType) {
        this.clintAccountType = clintAccountType;
    }

    public Object getCondOrderReply() {
        return condOrderReply;
    }

    public void setCondOrderReply(Object condOrderReply) {
        this.condOrderReply = condOrderReply;
    }

    public String getContactDetails() {
        return contactDetails;
    }

    public void setContactDetails(String contactDetails) {
        this.contactDetails = contactDetails;
    }

    public String getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(String currentDay) {
        this.currentDay = currentDay;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Object getCustomerSAMAStatus() {
        return customerSAMAStatus;
    }

    public void setCustomerSAMAStatus(Object customerSAMAStatus) {
        this.customerSAMAStatus = customerSAMAStatus;
    }

    public Object getCustomerSegment() {
        return customerSegment;
    }

    public void setCustomerSegment(Object customerSegment) {
        this.customerSegment = customerSegment;
    }

    public Object getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(Object customerStatus) {
        this.customerStatus = customerStatus;
    }

    public Object getCustomerType() {
        return customerType;
    }

    public void setCustomerType(Object customerType) {
        this.customerType = customerType;
    }

    public String getDUTradeUrl() {
        return DUTradeUrl;
    }

    public void setDUTradeUrl(String DUTradeUrl) {
        this.DUTradeUrl = DUTradeUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Object getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(Object employeeID) {
        this.employeeID = employeeID;
    }

    public String getEncryptedSecurityToken() {
        return encryptedSecurityToken;
    }

    public void setEncryptedSecurityToken(String encryptedSecurityToken) {
        this.encryptedSecurityToken = encryptedSecurityToken;
    }

    public Object getExchanges() {
        return exchanges;
    }

    public void setExchanges(Object exchanges) {
        this.exchanges = exchanges;
    }

    public Object getExternalId() {
        return externalId;
    }

    public void setExternalId(Object externalId) {
        this.externalId = externalId;
    }

    public Object getFirstName() {
        return firstName;
    }

    public void setFirstName(Object firstName) {
        this.firstName = firstName;
    }

    public Object getFirstNameInSecondLang() {
        return firstNameInSecondLang;
    }

    public void setFirstNameInSecondLang(Object firstNameInSecondLang) {
        this.firstNameInSecondLang = firstNameInSecondLang;
    }

    public String getInstitutionID() {
        return institutionID;
    }

    public void setInstitutionID(String institutionID) {
        this.institutionID = institutionID;
    }

    public Object getLastFailedLoginTmstmp() {
        return lastFailedLoginTmstmp;
    }

    public void setLastFailedLoginTmstmp(Object lastFailedLoginTmstmp) {
        this.lastFailedLoginTmstmp = lastFailedLoginTmstmp;
    }

    public String getLastLoginDateTime() {
        return lastLoginDateTime;
    }

    public void setLastLoginDateTime(String lastLoginDateTime) {
        this.lastLoginDateTime = lastLoginDateTime;
    }

    public Object getLastName() {
        return lastName;
    }

    public void setLastName(Object lastName) {
        this.lastName = lastName;
    }

    public Object getLastNameInSecondLang() {
        return lastNameInSecondLang;
    }

    public void setLastNameInSecondLang(Object lastNameInSecondLang) {
        this.lastNameInSecondLang = lastNameInSecondLang;
    }

    public int getLevel2AuthType() {
        return level2AuthType;
    }

    public void setLevel2AuthType(int level2AuthType) {
        this.level2AuthType = level2AuthType;
    }

    public Object getLoginExpiryDate() {
        return loginExpiryDate;
    }

    public void setLoginExpiryDate(Object loginExpiryDate) {
        this.loginExpiryDate = loginExpiryDate;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMaxConditionCount() {
        return maxConditionCount;
    }

    public void setMaxConditionCount(String maxConditionCount) {
        this.maxConditionCount = maxConditionCount;
    }

    public Object getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(Object netUrl) {
        this.netUrl = netUrl;
    }

    public String getNIN() {
        return NIN;
    }

    public void setNIN(String NIN) {
        this.NIN = NIN;
    }

    public Object getNoOfFailedAttempts() {
        return noOfFailedAttempts;
    }

    public void setNoOfFailedAttempts(Object noOfFailedAttempts) {
        this.noOfFailedAttempts = noOfFailedAttempts;
    }

    public Object getOneTimePasswordFlag() {
        return oneTimePasswordFlag;
    }

    public void setOneTimePasswordFlag(Object oneTimePasswordFlag) {
        this.oneTimePasswordFlag = oneTimePasswordFlag;
    }

    public Object getOwnerShipType() {
        return ownerShipType;
    }

    public void setOwnerShipType(Object ownerShipType) {
        this.ownerShipType = ownerShipType;
    }

    public Object getPackageId() {
        return packageId;
    }

    public void setPackageId(Object packageId) {
        this.packageId = packageId;
    }

    public String getPkgExpDate() {
        return pkgExpDate;
    }

    public void setPkgExpDate(String pkgExpDate) {
        this.pkgExpDate = pkgExpDate;
    }

    public Object getPortfolioAllowedExchanges() {
        return portfolioAllowedExchanges;
    }

    public void setPortfolioAllowedExchanges(Object portfolioAllowedExchanges) {
        this.portfolioAllowedExchanges = portfolioAllowedExchanges;
    }

    public String getPortfolioID() {
        return portfolioID;
    }

    public void setPortfolioID(String portfolioID) {
        this.portfolioID = portfolioID;
    }

    public Object getPortfolios() {
        return portfolios;
    }

    public void setPortfolios(Object portfolios) {
        this.portfolios = portfolios;
    }

    public String getPriceUser() {
        return priceUser;
    }

    public void setPriceUser(String priceUser) {
        this.priceUser = priceUser;
    }

    public Object getPriceWindowTypes() {
        return priceWindowTypes;
    }

    public void setPriceWindowTypes(Object priceWindowTypes) {
        this.priceWindowTypes = priceWindowTypes;
    }

    public Object getProductLoadingType() {
        return productLoadingType;
    }

    public void setProductLoadingType(Object productLoadingType) {
        this.productLoadingType = productLoadingType;
    }

    public Object getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(Object publicKey) {
        this.publicKey = publicKey;
    }

    public Object getQuestionList() {
        return questionList;
    }

    public void setQuestionList(Object questionList) {
        this.questionList = questionList;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public Object getReportDepth() {
        return reportDepth;
    }

    public void setReportDepth(Object reportDepth) {
        this.reportDepth = reportDepth;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public Object getRiskMgtRuleStatus() {
        return riskMgtRuleStatus;
    }

    public void setRiskMgtRuleStatus(Object riskMgtRuleStatus) {
        this.riskMgtRuleStatus = riskMgtRuleStatus;
    }

    public String getRuleID() {
        return ruleID;
    }

    public void setRuleID(String ruleID) {
        this.ruleID = ruleID;
    }

    public ArrayList<Rule> getRules() {
        return rules;
    }

    public void setRules(ArrayList<Rule> rules) {
        this.rules = rules;
    }

    public Object getSecondaryLoginAvailable() {
        return secondaryLoginAvailable;
    }

    public void setSecondaryLoginAvailable(Object secondaryLoginAvailable) {
        this.secondaryLoginAvailable = secondaryLoginAvailable;
    }

    public String getSecondaryOMSIP() {
        return secondaryOMSIP;
    }

    public void setSecondaryOMSIP(String secondaryOMSIP) {
        this.secondaryOMSIP = secondaryOMSIP;
    }

    public String getSecondaryOMSLoginName() {
        return secondaryOMSLoginName;
    }

    public void setSecondaryOMSLoginName(String secondaryOMSLoginName) {
        this.secondaryOMSLoginName = secondaryOMSLoginName;
    }

    public Object getSecondPasswordFlag() {
        return secondPasswordFlag;
    }

    public void setSecondPasswordFlag(Object secondPasswordFlag) {
        this.secondPasswordFlag = secondPasswordFlag;
    }

    public String getSSessionID() {
        return SSessionID;
    }

    public void setSSessionID(String SSessionID) {
        this.SSessionID = SSessionID;
    }

    public Object getSubscriptionPkgs() {
        return subscriptionPkgs;
    }

    public void setSubscriptionPkgs(Object subscriptionPkgs) {
        this.subscriptionPkgs = subscriptionPkgs;
    }

    public Object getSubscriptionUrl() {
        return subscriptionUrl;
    }

    public void setSubscriptionUrl(Object subscriptionUrl) {
        this.subscriptionUrl = subscriptionUrl;
    }

    public Object getSWAutoUpdate() {
        return SWAutoUpdate;
    }

    public void setSWAutoUpdate(Object SWAutoUpdate) {
        this.SWAutoUpdate = SWAutoUpdate;
    }

    public Object getTradingEnabled() {
        return tradingEnabled;
    }

    public void setTradingEnabled(Object tradingEnabled) {
        this.tradingEnabled = tradingEnabled;
    }

    public Object getTradingFacilityStatus() {
        return tradingFacilityStatus;
    }

    public void setTradingFacilityStatus(Object tradingFacilityStatus) {
        this.tradingFacilityStatus = tradingFacilityStatus;
    }

    public String getTradingWindowTypes() {
        return tradingWindowTypes;
    }

    public void setTradingWindowTypes(String tradingWindowTypes) {
        this.tradingWindowTypes = tradingWindowTypes;
    }

    public String getUserBankIDs() {
        return userBankIDs;
    }

    public void setUserBankIDs(String userBankIDs) {
        this.userBankIDs = userBankIDs;
    }

    public Object getUserDetailsNeeded() {
        return userDetailsNeeded;
    }

    public void setUserDetailsNeeded(Object userDetailsNeeded) {
        this.userDetailsNeeded = userDetailsNeeded;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public Object getUserRoleResponse() {
        return userRoleResponse;
    }

    public void setUserRoleResponse(Object userRoleResponse) {
        this.userRoleResponse = userRoleResponse;
    }

    public int isXstreamEnabled() {
        return xstreamEnabled;
    }

    public void setXstreamEnabled(int xstreamEnabled) {
        this.xstreamEnabled = xstreamEnabled;
    }
}
