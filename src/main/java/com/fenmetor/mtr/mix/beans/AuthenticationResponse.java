/*
 * AuthenticationResponse gathers the many values returned after a login into one mutable bean,
 * each field with a plain getter and setter and no checks or derived values. Numeric codes are
 * ints that read 0 until set. Most text values, dates and counts included, are single Strings that
 * read null until set. The two collections, portfolios and rules, start as empty ArrayLists. No
 * field is tied to another, so for example setting authenticationStatus does not clear
 * rejectReason; whatever fills the bean decides which fields belong together.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class AuthenticationResponse extends TransferObject {

    /**
     * Stored as given with no range check, so any int passes; 0 is both the default and an
     * ordinary value, so reading 0 does not prove the field was set.
     */
    private int authenticationStatus;
    /**
     * brokerID, brokerInstitutionID and institutionID are three independent Strings; setting one
     * never changes another.
     */
    private String brokerID;
    private String brokerInstitutionID;
    /**
     * burstRequestMode, changePasswdStatus, channelStatus and the other int flags below are plain
     * ints, not booleans, so a value other than 0 or 1 is kept unchanged.
     */
    private int burstRequestMode;
    private int changePasswdStatus;
    private int channelStatus;
    private int clintAccountType;
    private int condOrderReply;
    /**
     * contactDetails and customerInfo are free Strings; no structure is enforced on them here.
     */
    private String contactDetails;
    /**
     * currentDay and the login timestamps below are Strings with no format enforced; comparing
     * them as text orders them correctly only if every producer uses the same fixed-width layout.
     */
    private String currentDay;
    private String customerInfo;
    private String customerName;
    /**
     * customerSAMAStatus, customerStatus and customerType are independent int codes; no
     * combination of them is checked.
     */
    private int customerSAMAStatus;
    private String customerSegment;
    private int customerStatus;
    private int customerType;
    /**
     * The capitalised field name is mirrored exactly in getDUTradeUrl and setDUTradeUrl, as is
     * done for NIN, SSessionID and SWAutoUpdate.
     */
    private String DUTradeUrl;
    private String email;
    private String employeeID;
    /**
     * Held as opaque text; nothing in this bean decrypts or checks it, so it is passed on exactly
     * as set.
     */
    private String encryptedSecurityToken;
    /**
     * Holds every exchange in one String; this class parses no separator inside it, so callers
     * split it themselves.
     */
    private String exchanges;
    private String externalId;
    private String firstName;
    private String firstNameInSecondLang;
    private String institutionID;
    /**
     * lastFailedLoginTmstmp, lastLoginDateTime and loginExpiryDate stay Strings, so any expiry
     * check needs parsing by the caller; each is null if never set.
     */
    private String lastFailedLoginTmstmp;
    private String lastLoginDateTime;
    private String lastName;
    private String lastNameInSecondLang;
    private int level2AuthType;
    private String loginExpiryDate;
    private String loginName;
    /**
     * Kept as a String, so any numeric use needs Integer.parseInt or similar, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String maxConditionCount;
    private String netUrl;
    private String NIN;
    /**
     * An int count with no upper bound and no reset logic here; the bean only stores what it is
     * given.
     */
    private int noOfFailedAttempts;
    /**
     * oneTimePasswordFlag and secondPasswordFlag are int flags, so tests should compare them
     * against the expected code rather than treat them as booleans.
     */
    private int oneTimePasswordFlag;
    private int ownerShipType;
    private String packageId;
    private String pkgExpDate;
    /**
     * A single String for the allowed exchanges; nothing checks it against exchanges or against
     * any PortfolioHeader in portfolios.
     */
    private String portfolioAllowedExchanges;
    private String portfolioID;
    /**
     * Starts empty, so getPortfolios can be iterated right after construction; setPortfolios
     * replaces the reference, and passing null makes later getPortfolios calls return null.
     */
    private ArrayList<PortfolioHeader> portfolios = new ArrayList<>();
    private String priceUser;
    /**
     * priceWindowTypes and tradingWindowTypes are each one String; any list inside them is left
     * unparsed.
     */
    private String priceWindowTypes;
    private int productLoadingType;
    /**
     * Held as text only; this bean does no key parsing or validation.
     */
    private String publicKey;
    /**
     * One String even if it carries several items; splitting it is left to callers.
     */
    private String questionList;
    /**
     * Independent of authenticationStatus; it keeps whatever was last set, null included.
     */
    private String rejectReason;
    private int reportDepth;
    private String reportUrl;
    private int riskMgtRuleStatus;
    /**
     * A single String held apart from the rules list; nothing checks that it matches any Rule
     * there.
     */
    private String ruleID;
    /**
     * Starts as an empty list; like portfolios, the getter hands back this same list, so adding to
     * the returned list changes the bean.
     */
    private ArrayList<Rule> rules = new ArrayList<>();
    private int secondaryLoginAvailable;
    /**
     * secondaryOMSIP and secondaryOMSLoginName are plain Strings, not parsed or validated as an
     * address or a name.
     */
    private String secondaryOMSIP;
    private String secondaryOMSLoginName;
    private int secondPasswordFlag;
    private String SSessionID;
    private String subscriptionPkgs;
    private String subscriptionUrl;
    private int SWAutoUpdate;
    /**
     * tradingEnabled and tradingFacilityStatus are separate ints; setting one does not change the
     * other.
     */
    private int tradingEnabled;
    private int tradingFacilityStatus;
    private String tradingWindowTypes;
    /**
     * Holds all IDs in one String; nothing here splits it.
     */
    private String userBankIDs;
    private int userDetailsNeeded;
    /**
     * This userID String is separate from the userId in AuthenticationRequest, so copying a value
     * between the two needs an explicit get and set.
     */
    private String userID;
    private String userRoleResponse;
    /**
     * An int like the other flags; its accessor isXstreamEnabled returns this int unchanged.
     */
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

    public int getBurstRequestMode() {
        return burstRequestMode;
    }

    public void setBurstRequestMode(int burstRequestMode) {
        this.burstRequestMode = burstRequestMode;
    }

    public int getChangePasswdStatus() {
        return changePasswdStatus;
    }

    public void setChangePasswdStatus(int changePasswdStatus) {
        this.changePasswdStatus = changePasswdStatus;
    }

    public int getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(int channelStatus) {
        this.channelStatus = channelStatus;
    }

    public int getClintAccountType() {
        return clintAccountType;
    }

    public void setClintAccountType(int clintAccountType) {
        this.clintAccountType = clintAccountType;
    }

    public int getCondOrderReply() {
        return condOrderReply;
    }

    public void setCondOrderReply(int condOrderReply) {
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

    public int getCustomerSAMAStatus() {
        return customerSAMAStatus;
    }

    public void setCustomerSAMAStatus(int customerSAMAStatus) {
        this.customerSAMAStatus = customerSAMAStatus;
    }

    public String getCustomerSegment() {
        return customerSegment;
    }

    public void setCustomerSegment(String customerSegment) {
        this.customerSegment = customerSegment;
    }

    public int getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(int customerStatus) {
        this.customerStatus = customerStatus;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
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

    public String getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(String employeeID) {
        this.employeeID = employeeID;
    }

    public String getEncryptedSecurityToken() {
        return encryptedSecurityToken;
    }

    public void setEncryptedSecurityToken(String encryptedSecurityToken) {
        this.encryptedSecurityToken = encryptedSecurityToken;
    }

    public String getExchanges() {
        return exchanges;
    }

    public void setExchanges(String exchanges) {
        this.exchanges = exchanges;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstNameInSecondLang() {
        return firstNameInSecondLang;
    }

    public void setFirstNameInSecondLang(String firstNameInSecondLang) {
        this.firstNameInSecondLang = firstNameInSecondLang;
    }

    public String getInstitutionID() {
        return institutionID;
    }

    public void setInstitutionID(String institutionID) {
        this.institutionID = institutionID;
    }

    public String getLastFailedLoginTmstmp() {
        return lastFailedLoginTmstmp;
    }

    public void setLastFailedLoginTmstmp(String lastFailedLoginTmstmp) {
        this.lastFailedLoginTmstmp = lastFailedLoginTmstmp;
    }

    public String getLastLoginDateTime() {
        return lastLoginDateTime;
    }

    public void setLastLoginDateTime(String lastLoginDateTime) {
        this.lastLoginDateTime = lastLoginDateTime;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastNameInSecondLang() {
        return lastNameInSecondLang;
    }

    public void setLastNameInSecondLang(String lastNameInSecondLang) {
        this.lastNameInSecondLang = lastNameInSecondLang;
    }

    public int getLevel2AuthType() {
        return level2AuthType;
    }

    public void setLevel2AuthType(int level2AuthType) {
        this.level2AuthType = level2AuthType;
    }

    public String getLoginExpiryDate() {
        return loginExpiryDate;
    }

    public void setLoginExpiryDate(String loginExpiryDate) {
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

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public String getNIN() {
        return NIN;
    }

    public void setNIN(String NIN) {
        this.NIN = NIN;
    }

    public int getNoOfFailedAttempts() {
        return noOfFailedAttempts;
    }

    public void setNoOfFailedAttempts(int noOfFailedAttempts) {
        this.noOfFailedAttempts = noOfFailedAttempts;
    }

    public int getOneTimePasswordFlag() {
        return oneTimePasswordFlag;
    }

    public void setOneTimePasswordFlag(int oneTimePasswordFlag) {
        this.oneTimePasswordFlag = oneTimePasswordFlag;
    }

    public int getOwnerShipType() {
        return ownerShipType;
    }

    public void setOwnerShipType(int ownerShipType) {
        this.ownerShipType = ownerShipType;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPkgExpDate() {
        return pkgExpDate;
    }

    public void setPkgExpDate(String pkgExpDate) {
        this.pkgExpDate = pkgExpDate;
    }

    public String getPortfolioAllowedExchanges() {
        return portfolioAllowedExchanges;
    }

    public void setPortfolioAllowedExchanges(String portfolioAllowedExchanges) {
        this.portfolioAllowedExchanges = portfolioAllowedExchanges;
    }

    public String getPortfolioID() {
        return portfolioID;
    }

    public void setPortfolioID(String portfolioID) {
        this.portfolioID = portfolioID;
    }

    /**
     * Returns the live list, not a copy, so callers share it with this bean.
     */
    public ArrayList<PortfolioHeader> getPortfolios() {
        return portfolios;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show up through
     * getPortfolios.
     */
    public void setPortfolios(ArrayList<PortfolioHeader> portfolios) {
        this.portfolios = portfolios;
    }

    public String getPriceUser() {
        return priceUser;
    }

    public void setPriceUser(String priceUser) {
        this.priceUser = priceUser;
    }

    public String getPriceWindowTypes() {
        return priceWindowTypes;
    }

    public void setPriceWindowTypes(String priceWindowTypes) {
        this.priceWindowTypes = priceWindowTypes;
    }

    public int getProductLoadingType() {
        return productLoadingType;
    }

    public void setProductLoadingType(int productLoadingType) {
        this.productLoadingType = productLoadingType;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getQuestionList() {
        return questionList;
    }

    public void setQuestionList(String questionList) {
        this.questionList = questionList;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public int getReportDepth() {
        return reportDepth;
    }

    public void setReportDepth(int reportDepth) {
        this.reportDepth = reportDepth;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public int getRiskMgtRuleStatus() {
        return riskMgtRuleStatus;
    }

    public void setRiskMgtRuleStatus(int riskMgtRuleStatus) {
        this.riskMgtRuleStatus = riskMgtRuleStatus;
    }

    public String getRuleID() {
        return ruleID;
    }

    public void setRuleID(String ruleID) {
        this.ruleID = ruleID;
    }

    /**
     * Returns the same list the bean holds, so removing a Rule from it removes that Rule from the
     * response.
     */
    public ArrayList<Rule> getRules() {
        return rules;
    }

    /**
     * Replaces the held list with the caller's reference; null is accepted.
     */
    public void setRules(ArrayList<Rule> rules) {
        this.rules = rules;
    }

    public int getSecondaryLoginAvailable() {
        return secondaryLoginAvailable;
    }

    public void setSecondaryLoginAvailable(int secondaryLoginAvailable) {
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

    public int getSecondPasswordFlag() {
        return secondPasswordFlag;
    }

    public void setSecondPasswordFlag(int secondPasswordFlag) {
        this.secondPasswordFlag = secondPasswordFlag;
    }

    public String getSSessionID() {
        return SSessionID;
    }

    public void setSSessionID(String SSessionID) {
        this.SSessionID = SSessionID;
    }

    public String getSubscriptionPkgs() {
        return subscriptionPkgs;
    }

    public void setSubscriptionPkgs(String subscriptionPkgs) {
        this.subscriptionPkgs = subscriptionPkgs;
    }

    public String getSubscriptionUrl() {
        return subscriptionUrl;
    }

    public void setSubscriptionUrl(String subscriptionUrl) {
        this.subscriptionUrl = subscriptionUrl;
    }

    public int getSWAutoUpdate() {
        return SWAutoUpdate;
    }

    public void setSWAutoUpdate(int SWAutoUpdate) {
        this.SWAutoUpdate = SWAutoUpdate;
    }

    public int getTradingEnabled() {
        return tradingEnabled;
    }

    public void setTradingEnabled(int tradingEnabled) {
        this.tradingEnabled = tradingEnabled;
    }

    public int getTradingFacilityStatus() {
        return tradingFacilityStatus;
    }

    public void setTradingFacilityStatus(int tradingFacilityStatus) {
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

    public int getUserDetailsNeeded() {
        return userDetailsNeeded;
    }

    public void setUserDetailsNeeded(int userDetailsNeeded) {
        this.userDetailsNeeded = userDetailsNeeded;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserRoleResponse() {
        return userRoleResponse;
    }

    public void setUserRoleResponse(String userRoleResponse) {
        this.userRoleResponse = userRoleResponse;
    }

    public int isXstreamEnabled() {
        return xstreamEnabled;
    }

    public void setXstreamEnabled(int xstreamEnabled) {
        this.xstreamEnabled = xstreamEnabled;
    }
}
