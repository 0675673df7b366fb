/*
 * Holds the logged-in user's session state as a process-wide singleton: credentials, IDs, and
 * entitlements. Entitlements cover window types per exchange, system window types and the DCP
 * access levels derived from them, plus exchange lists, trading brokers and workspace-lock
 * settings. getSharedInstance creates the instance lazily and swaps between ProUser and
 * ProUserAdapter whenever the Settings flags change which one is needed. Entitlement loading feeds
 * addExchangeWindowTypeList and addSysWindowTypeList, which fill the lookup tables that the
 * isXxxAvailable/isXxxValid checks query later. Several fields are static, so they outlive an
 * instance swap, but the constructor resets some of them.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.mubasher.mmdi.constants.DCPUserType;
import com.mubasher.mmdi.data.transfer.RegisteredUser;
import com.mubasher.mmdi.entitlement.Broker;
import com.mubasher.mmdi.entitlement.EntitlementManager;
import com.mubasher.mmdi.entitlement.ExchangeDetails;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ProUser {
    private String userName = null;
    private String password = null;
    private String chatPassword = null;
    private String priceUserName = null;
    private String tradeUserName = null;
    private String tsUserName = null;
    private String tsPassword = null;
    private String tradeUserNameDecryptType = null;
    private ArrayList<String> marginProductIds = null;
    private String sessionID = null;
    private String userID = null;
    private String billingCode = null;
    private int productID = 0;
    /**
     * Filled only by addDCPUserTypeList; a set, so adding the same access level twice has no
     * effect.
     */
    HashSet<DCPUserType> dcpAccessLevels = new HashSet<DCPUserType>(2);

    /**
     * Receives autoboxed Integer window types from addSysWindowTypeList; isSysValidWindowType
     * looks them up as Integer.
     */
    HashSet<Object> sysWindowTypeList = new HashSet<Object>(2);
    HashSet<Object> globalWindowTypeList = new HashSet<Object>(2);
    /**
     * Maps a window type to every exchange that granted it; the same exchange can appear more than
     * once in a list if it is added repeatedly.
     */
    Hashtable<Integer, ArrayList<String>> allWindowType = new Hashtable<Integer, ArrayList<String>>();

    /**
     * Kept in step with the static inactiveExchangeString by addInactiveExchanges.
     */
    ArrayList<String> inactiveExchangeList = new ArrayList<String>();
    /**
     * Key is an exchange, value its granted window types; an exchange registered only with a
     * negative window type maps to an empty list.
     */
    Hashtable<String, List<Integer>> exchangeWindowTypeList = new Hashtable<String, List<Integer>>(2);
    /**
     * Static so the logged-in user survives when getSharedInstance replaces the instance.
     */
    private static RegisteredUser registeredUser = null;
    private static ProUser sharedInstance = null;
    /**
     * Static, yet the constructor assigns a fresh empty list, so creating any new instance
     * discards the exchanges gathered so far.
     */
    private static List<String> exchangeDetails;
    private List<String> defaultExchangeList;
    private List<String> restrictedDefaultExchangeList;
    private static List<String> virtualExchangeList;
    /**
     * Comma-separated exchange ids with no leading comma, e.g. "A,B".
     */
    private static String userExchangeList = "";
    private static String inactiveExchangeString = "";
    ;

    private static String windowTypeString;
    private static String exchangeListString;
    private Map<String, HashMap<Integer, List<Integer>>> userDCMSPermissionList;
    private String contributorCode;
    private String userEmail;
    private String userExpireDate;
    private String userDayToExpire;
    private String tradeUserExpiryDate = null; // Expiry for the trade account
    /**
     * Long.MAX_VALUE until setTickerOpenTimeStamp is called.
     */
    private long tickerOpenTimeStamp = Long.MAX_VALUE;
    /**
     * Stored by setLanguageID but not read by getLanguageID.
     */
    private String languageID = "EN";
    private String selectedExchange = null;
    private static List<String> newsProviders = null;
    private List<String> fullMarketExchanges;
    /**
     * Appended to an exchange id to form its predefined full-market watchlist id, e.g. "ABC"
     * becomes "ABC_DEF".
     */
    private static final String DEFAULT_SUFFIX = "_DEF";
    private boolean tradeAuthenticated = false;
    private String tradeSecurityToken = "";
    // key exchange, where as value is hashtable.
    // the hashtable holds key as integer, which is the window type / value as
    // ArrayList<Integer> holds the assert class id list
    private Hashtable<String, Hashtable<Integer, ArrayList<Integer>>> exchangeAssertClassWindowTypes;
    private ArrayList<TradingBroker> tradingBrokerList;
    private String tradeRejectedReason;
    private String currentBrokerCode;
    private String tradeLastLoginDateTime = null;
    private boolean frenchOSEnabled = false;
    private boolean workSpaceLockEnabled = false;
    /**
     * Default of one minute until updateWorkspaceLockDetails loads a value.
     */
    private int workspaceLockMinutes = 1;
    private String workspacePwd;

    /**
     * Package-private, so instances come from getSharedInstance. The static exchange,
     * news-provider and virtual-exchange lists are reinitialised here, so an instance swap empties
     * them. restrictedDefaultExchangeList and fullMarketExchanges stay null until first use.
     */
    ProUser() {
        exchangeDetails = new ArrayList<String>(10);
        defaultExchangeList = new ArrayList<String>(10);
        newsProviders = new ArrayList<String>(10);
        virtualExchangeList = new ArrayList<String>(10);
        exchangeAssertClassWindowTypes = new Hashtable<String, Hashtable<Integer, ArrayList<Integer>>>();
        tradingBrokerList = new ArrayList<TradingBroker>();
    }

    /**
     * False until setUserInfo has supplied a RegisteredUser.
     */
    public static boolean isRealTimeAuthenticated() {
        if (registeredUser == null)
            return false;
        return registeredUser.isAuthenticated();
    }

    /**
     * Passing true also rebuilds the trading broker list from the entitlement manager; passing
     * false leaves the existing broker list unchanged.
     */
    public synchronized void setRealTimeAuthenticated(boolean realTimeAuthenticated) {
        if (registeredUser != null)
            registeredUser.setAuthenticated(realTimeAuthenticated);
        if (realTimeAuthenticated)
            setTradingBrokerList();
    }

    /**
     * Reads the current tag from Language rather than the languageID field.
     */
    public String getLanguageID() {
        return Language.getLanguageTag();
    }

    public void setLanguageID(String languageID) {
        this.languageID = languageID;
    }

    /**
     * Assigns the static user. If no exchange list exists yet, builds one from the subscribed
     * exchanges, skipping "sys" in any letter case.
     */
    public void setUserInfo(RegisteredUser registeredUser) {
        this.registeredUser = registeredUser;

        String userExchangeListLocal = getUserExchangeList();
        if (SharedMethods.isNullOrEmptyString(userExchangeListLocal)) {
            // if unable to get contributing exchanges temporaly using the
            // subscribed exchanges
            for (String exchangeSymbol : ExchangeRegistry.getInstance().getSubscribedExchanges()) {
                if (!exchangeSymbol.equalsIgnoreCase("sys")) {
                    // Each id gets a leading comma, e.g. subscribed sys, A, B gives ",A,B", and
                    // substring(1) below turns it into "A,B"; if only sys is subscribed the string
                    // stays empty and nothing is set.
                    userExchangeListLocal += "," + exchangeSymbol;
                }

            }

            if (userExchangeListLocal.length() > 0)
                setUserExchangeList(userExchangeListLocal.substring(1));
        }
    }

    public RegisteredUser getUserInfo() {
        return registeredUser;
    }

    /**
     * @return <br>
     *         user name of login
     */
    public String getUserName() {
        return userName;
    }

    public String getChatUserName() {
        // userName must be set first, otherwise toLowerCase is called on null.
        return userName.toLowerCase();
    }

    /**
     * @param userName
     *            <br>
     *            user name of login
     */
    public void setUserName(String userName) {
        this.userName = userName;
        // The chat password is derived from the user name, so setting the user name overwrites any
        // chat password set before.
        setChatPassword(this.userName);
    }

    public String getChatPassword() {
        return chatPassword;
    }

    public void setChatPassword(String chatPassword) {
        // Appends a fixed suffix to the given value and stores the result of
        // SharedMethods.toMD5String, so the getter returns the derived value, not the argument.
        this.chatPassword = SharedMethods.toMD5String(chatPassword + "CHAT_PASSWORD_SALT");
    }

    public String getPriceUserName() {
        return priceUserName;
    }

    public void setPriceUserName(String priceUserName) {
        this.priceUserName = priceUserName;
    }

    public String getTradeUserName() {
        return tradeUserName;
    }

    public void setTradeUserName(String tradeUserName) {
        this.tradeUserName = tradeUserName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Synchronized lazy singleton. On later calls it replaces the instance when the Settings flags
     * now call for the other class. A replacement loses all instance fields, and static ones reset
     * by the constructor, so callers should not keep an old reference across such a change.
     */
    public synchronized static ProUser getSharedInstance() {
        if (sharedInstance == null) {
            if (isProUserAdapterRequired()) {
                sharedInstance = new ProUserAdapter();
            } else {
                sharedInstance = new ProUser();
            }
        } else {
            if (isProUserAdapterRequired() && !(sharedInstance instanceof ProUserAdapter)) {
                sharedInstance = new ProUserAdapter();
            } else if (!isProUserAdapterRequired() && sharedInstance instanceof ProUserAdapter) {
                sharedInstance = new ProUser();
            }
        }
        return sharedInstance;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private static boolean isProUserAdapterRequired() {
        if (Settings.isIsTradeDirectQsAuthEnabled()) {
            return true;
        } else if (!Settings.isIsTradingEnable()) {
            return true;
        } else if (Settings.isIsTradingEnable() && Settings.isIsTradeNonSsoEnabled()) {
            return true;
        }
        return false;
    }

    public List<String> getExchangeDetails() {
        return exchangeDetails;
    }

    /*
     * return exchange id of given description. send "" if nothing found
     */
    public String getExchangeIdFromDescription(String description) {
        String exchange = null;
        // Linear, case-sensitive match on each exchange's long description; ExchangeStore must
        // return an exchange for every id in the list.
        for (String exchang : getExchangeDetails()) {
            if (description.equals(ExchangeStore.getSharedInstance().getExchange(exchang).getLongDescription())) {
                return exchang;
            }
        }

        return "";
    }

    /**
     * Computed once and cached. For one release code it takes the billing code; otherwise it is
     * "2". Later billing-code changes do not alter the cached value.
     */
    public String getTradeUserNameDecryptType() {
        if (tradeUserNameDecryptType != null) {
            return tradeUserNameDecryptType;
        } else {
            if (AppConfig.releaseCode() == AppConfig.ReleaseCode.RIYADCAP) {
                tradeUserNameDecryptType = getSharedInstance().getBillingCode();
            } else {
                tradeUserNameDecryptType = "2";
            }
            return tradeUserNameDecryptType;
        }
    }

    public String getSSOTradeUserName() {
        if (AppConfig.releaseCode() == AppConfig.ReleaseCode.RIYADCAP) {
            String sb = getSharedInstance().getSessionID() + "\u001D" + "0" + "\u001D" + getSharedInstance().getPriceUserName();
            return sb;
        } else {
            // Other release codes use the trade security token, which is "" until set.
            return getSharedInstance().getTradeSecurityToken();
        }
    }

    public HashMap<String, ExchangeDetails> getExchangeMoreDetails() {
        return ExchangeRegistry.getInstance().getExchangeDetailsList();
    }

    public ArrayList<DCPUserType> getDCPAccessLevel() {
        // Copies the set into a new list, so callers may modify the result; element order follows
        // HashSet iteration and is unspecified.
        Iterator<DCPUserType> dcpAccessIterator = dcpAccessLevels.iterator();
        ArrayList<DCPUserType> dcpAccessibilityLevels = new ArrayList<DCPUserType>();
        while (dcpAccessIterator.hasNext()) {
            dcpAccessibilityLevels.add(dcpAccessIterator.next());
        }
        return dcpAccessibilityLevels;
    }

    public String getSessionID() {
        // An explicitly set, non-empty session ID takes priority; otherwise the value comes from
        // the registered user; with neither, the stored null or empty value is returned.
        if (!SharedMethods.isNullOrEmptyString(sessionID)) {
            return sessionID;
        } else if (registeredUser != null) {
            return String.valueOf(registeredUser.getSessionId());
        } else {
            return sessionID;
        }
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        // Same priority as getSessionID: explicit value, then the registered user, then the stored
        // value.
        if (!SharedMethods.isNullOrEmptyString(userID)) {
            return userID;
        } else if (registeredUser != null) {
            return String.valueOf(registeredUser.getUserId());
        } else {
            return userID;
        }
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getBillingCode() {
        // Falls back to the Settings billing code when none has been set here or it is empty.
        if (!SharedMethods.isNullOrEmptyString(billingCode)) {
            return billingCode;
        } else {
            return Settings.getBillingCode();
        }
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    /**
     * @return the userDayToExpire
     */
    public String getUserDayToExpire() {
        return userDayToExpire;
    }

    /**
     * @param userDayToExpire
     *            the userDayToExpire to set
     */
    public void setUserDayToExpire(String userDayToExpire) {
        this.userDayToExpire = userDayToExpire;
    }

    /**
     * @return the tradeUserExpiryDate
     */
    public String getTradeUserExpiryDate() {
        return tradeUserExpiryDate;
    }

    /**
     * @param tradeUserExpiryDate
     *            the tradeUserExpiryDate to set
     */
    public void setTradeUserExpiryDate(String tradeUserExpiryDate) {
        this.tradeUserExpiryDate = tradeUserExpiryDate;
    }

    /**
     * @return the userExpireDate
     */
    public String getUserExpireDate() {
        return userExpireDate;
    }

    /**
     * @param userExpireDate
     *            the userExpireDate to set
     */
    public void setUserExpireDate(String userExpireDate) {
        this.userExpireDate = userExpireDate;
    }

    /**
     * @return the userEmail
     */
    public String getUserEmail() {
        return userEmail;
    }

    /**
     * @param userEmail
     *            the userEmail to set
     */
    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public boolean hasValidEmail() {
        // Null or empty addresses are never valid; otherwise the check is left to
        // SharedMethods.isValidateEmail.
        if (!SharedMethods.isNullOrEmptyString(userEmail)) {
            return SharedMethods.isValidateEmail(userEmail);
        } else {
            return false;
        }
    }

    public void addSysWindowTypeList(int val) {
        sysWindowTypeList.add(val);
        // Also maps the value to a DCP access level; values without a mapping are ignored there.
        addDCPUserTypeList(val);
    }

    public void addGlobalWindowTypeList(String exchange, int windowType) {
        globalWindowTypeList.add(windowType);
        // Appends the exchange on every call, so an exchange passed more than once appears
        // repeatedly in exchangeDetails.
        exchangeDetails.add(exchange);
    }

    public void addExchangeWindowTypeList(String exchange, int windowType) {
        // Every window type is recorded here, negatives included, before the per-exchange table is
        // updated.
        addAllWindowTypeList(windowType, exchange);
        // First sighting of an exchange adds it to exchangeDetails and to userExchangeList. E.g.
        // ("A",5), ("A",7), ("B",-1) from an empty start give A to [5,7], B to [] and
        // userExchangeList "A,B".
        if (this.exchangeWindowTypeList.get(exchange) == null) {
            exchangeDetails.add(exchange);
            this.exchangeWindowTypeList.put(exchange, new ArrayList<Integer>());
            userExchangeList += "," + exchange;
            // When the list was empty, the appended value starts with a comma (character code 44),
            // which is removed here.
            if (userExchangeList.indexOf(44) == 0)
                userExchangeList = userExchangeList.substring(1);
        }
        // Negative window types register the exchange without granting any type.
        if (windowType >= 0) {
            this.exchangeWindowTypeList.get(exchange).add(windowType);
        }
    }

    public Hashtable<String, List<Integer>> getExchangeWindowTypeList() {
        return exchangeWindowTypeList;
    }

    public void resetUserExchanges() {
        // Clears only the comma string; the window-type tables and exchangeDetails are kept.
        userExchangeList = "";
    }

    public void setUserExchangeList(String userExchangeList) {
        this.userExchangeList = userExchangeList;
    }

    /**
     * Appends without a duplicate check; on an empty list the result is just the given exchange.
     */
    public void reStructureUseExchangeList(String exchange) {
        userExchangeList = getUserExchangeList();
        userExchangeList += "," + exchange;
        if (userExchangeList.indexOf(44) == 0)
            userExchangeList = userExchangeList.substring(1);
        setUserExchangeList(userExchangeList);
    }

    public void addInactiveExchanges(String exchange) {
        // Duplicates are ignored, so adding A, B, A yields "A,B" in the string and two list
        // entries.
        if (!inactiveExchangeList.contains(exchange)) {
            inactiveExchangeString += "," + exchange;
            if (inactiveExchangeString.indexOf(44) == 0)
                inactiveExchangeString = inactiveExchangeString.substring(1);

            inactiveExchangeList.add(exchange);
        }
    }

    public String getInactiveExchangeString() {
        return inactiveExchangeString;
    }

    public boolean isInactiveExchange(String exchange) {
        if (inactiveExchangeList.contains(exchange)) {
            return true;
        } else
            return false;

    }

    public ArrayList<String> getInactiveExchangeList() {
        return inactiveExchangeList;
    }

    public void addAllWindowTypeList(int windowType, String exchange) {

        // Appends without a duplicate check; containsKey lookups are unaffected by repeated
        // exchanges.
        if (allWindowType.containsKey(windowType)) {
            allWindowType.get(windowType).add(exchange);
        } else {
            ArrayList<String> arrList = new ArrayList<String>();
            arrList.add(exchange);
            allWindowType.put(windowType, arrList);
        }
    }

    public boolean isWindowTypeAvailable(int windowType) {
        // Zero and negative window types count as always available; others need a grant from at
        // least one exchange.
        if (windowType <= 0) {
            return true;
        } else {
            Hashtable<Integer, ArrayList<String>> allWindowTypes = getAllWindowType();
            if (allWindowTypes.containsKey(windowType)) {
                return true;
            }
            return false;
        }
    }

    public ArrayList<String> exchangeListForExchange(int windowType) {
        // Returns the live internal list, so changes to it alter the stored entitlements; an
        // unknown type yields a new empty list.
        if (getAllWindowType().containsKey(windowType)) {
            return getAllWindowType().get(windowType);
        }
        return new ArrayList<String>();
    }

    public Hashtable<Integer, ArrayList<String>> getAllWindowType() {
        return allWindowType;
    }

    /*
     * Check window type is available in the specific exchange or all exchanges
     * list.
     */
    public boolean isExchangeWindowTypeAvailable(String exchange, int windowType) {
        // Unlike isWindowTypeAvailable, a positive type must be granted by this exact exchange; an
        // unknown exchange gives false.
        if (windowType <= 0) {
            return true;
        } else {
            if (getExchangeWindowTypeList().containsKey(exchange)) {
                if (getExchangeWindowTypeList().get(exchange).contains(windowType)) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        }
    }

    // Clears the exchange window types and exchange details when switching
    // from offline to online mode
    public void clearDataOfflineToOnline() {
        // allWindowType, the exchange strings and the system window types are not cleared here.
        getExchangeWindowTypeList().clear();
        getExchangeDetails().clear();
    }

    public boolean isSysValidWindowType(int windowType) {
        if (windowType <= 0) {
            return true;
        }
        // The boxed Integer equals the autoboxed values stored by addSysWindowTypeList, so the set
        // lookup matches.
        if (getSysWindowTypeList().contains(new Integer(windowType))) {
            return true;
        } else {
            return false;
        }
    }

    public HashSet<Object> getSysWindowTypeList() {
        return sysWindowTypeList;
    }

    /**
     * Maps window-type codes 78 to 84 and 96 to 109 onto DCP access levels; every other code is
     * ignored.
     */
    public void addDCPUserTypeList(int val) {
        switch (val) {
        case 78:
            dcpAccessLevels.add(DCPUserType.VIEW_LOCAL);
            break;
        case 79:
            dcpAccessLevels.add(DCPUserType.CREATE_UPDATE_LOCAL);
            break;
        case 80:
            dcpAccessLevels.add(DCPUserType.CONTRIBUTE_LOCAL);
            break;
        case 81:
            dcpAccessLevels.add(DCPUserType.VIEW_GLOBAL);
            break;
        case 82:
            dcpAccessLevels.add(DCPUserType.GLOBAL_SAVE_AS_LOCAL);
            break;
        case 83:
            dcpAccessLevels.add(DCPUserType.CREATE_UPDATE_GLOBAL);
            break;
        case 84:
            dcpAccessLevels.add(DCPUserType.CONTRIBUTE_GLOBAL);
            break;
        case 96:
            dcpAccessLevels.add(DCPUserType.VIEW_LOCAL_FUNDAMENTAL);
            break;
        case 97:
            dcpAccessLevels.add(DCPUserType.CREATE_UPDATE_LOCAL_FUNDAMENTAL);
            break;
        case 98:
            dcpAccessLevels.add(DCPUserType.CONTRIBUTE_LOCAL_FUNDAMENTAL);
            break;
        case 99:
            dcpAccessLevels.add(DCPUserType.VIEW_GLOBAL_FUNDAMENTAL);
            break;
        case 100:
            dcpAccessLevels.add(DCPUserType.GLOBAL_SAVE_AS_LOCAL_FUNDAMENTAL);
            break;
        case 101:
            dcpAccessLevels.add(DCPUserType.CREATE_GLOBAL_FUNDAMENTAL);
            break;
        case 102:
            dcpAccessLevels.add(DCPUserType.UPDATE_GLOBAL_FUNDAMENTAL);
            break;
        case 103:
            dcpAccessLevels.add(DCPUserType.CONTRIBUTE_GLOBAL_FUNDAMENTAL);
            break;
        case 104:
            dcpAccessLevels.add(DCPUserType.UPLOAD_FILE);
            break;
        case 105:
            dcpAccessLevels.add(DCPUserType.UPDATE_GLOBAL_FILE);
            break;
        case 106:
            dcpAccessLevels.add(DCPUserType.UPLOAD_FILE_TO_GLOBAL_SCH);
            break;
        case 107:
            dcpAccessLevels.add(DCPUserType.CREATE_UPDATE_FILE_SCHEDULE);
            break;
        case 108:
            dcpAccessLevels.add(DCPUserType.DELETE_FILE);
            break;
        case 109:
            dcpAccessLevels.add(DCPUserType.SEARCH_FILE);
            break;
        default:
            break;
        }

    }

    public String getUserExchangeList() {
        return userExchangeList;
    }

    /**
     * Queries the shared instance, not this object, so the result reflects the current singleton.
     */
    public boolean isAdmin() {
        // having either sys85 = DCM admin or sys86=System Administration
        return ((ProUser.getSharedInstance().isSysValidWindowType(85) || ProUser.getSharedInstance().isSysValidWindowType(86)));
    }

    public boolean isSuperAdmin() {
        // Only window type 86 qualifies.
        return (ProUser.getSharedInstance().isSysValidWindowType(86));
    }

    public Map<String, HashMap<Integer, List<Integer>>> getUserDCMSPermissionList() {
        return userDCMSPermissionList;
    }

    public void setUserDCMSPermissionList(Map<String, HashMap<Integer, List<Integer>>> dcmsWindowTypeList) {
        this.userDCMSPermissionList = dcmsWindowTypeList;
    }

    public String getContributorCode() {
        return contributorCode;
    }

    public void setContributorCode(String contributorCode) {
        this.contributorCode = contributorCode;
    }

    public String getSelectedExchange() {
        return selectedExchange;
    }

    public String getCM_ID() {
        // Returns "" when there is no registered user or it has no CM id.
        if ((registeredUser != null) && (registeredUser.getCmID() != null)) {
            return registeredUser.getCmID();
        } else {
            return "";
        }
    }

    public void setSelectedExchange(String selectedExchange) {
        // Stored before the reload so the ticker plugins read the new exchange.
        this.selectedExchange = selectedExchange;
        // reloading the ticker plugins
        for (Integer id : WorkspaceContext.getTickerComponents().values()) {
            // Ticker component ids with no plugin return null and are skipped.
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(id);
            if (plugin != null)
                plugin.reloadPluginContent();
        }
    }

    public long getTickerOpenTimeStamp() {
        return tickerOpenTimeStamp;
    }

    public void setTickerOpenTimeStamp(long tickerOpenTimeStamp) {
        this.tickerOpenTimeStamp = tickerOpenTimeStamp;
    }

    public void addDefaultExchange(String exchange) {
        // Skips duplicates; the list is non-null after construction.
        if (defaultExchangeList != null && !defaultExchangeList.contains(exchange)) {
            defaultExchangeList.add(exchange);
        }
    }

    public static void addVirtualExchange(String exchange) {
        // Static counterpart of addDefaultExchange, also skipping duplicates.
        if (virtualExchangeList != null && !virtualExchangeList.contains(exchange)) {
            virtualExchangeList.add(exchange);
        }
    }

    public List<String> getDefaultExchangeList() {

        // With the restricted-subscription feature on and a non-empty Settings list, returns that
        // list, split on commas and cached on the first call. E.g. "A,B" gives [A, B]; entries are
        // not trimmed, and later Settings changes are not seen.
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("isRestrictedFullMarketSubscription")) {
            if (!SharedMethods.isNullOrEmptyString(Settings.getDefaultExchangeList())) {
                if (restrictedDefaultExchangeList == null) {
                    String[] allowedExchName = Settings.getDefaultExchangeList().split(",");
                    restrictedDefaultExchangeList = new ArrayList<String>(Arrays.asList(allowedExchName));
                }
                return restrictedDefaultExchangeList;
            } else {
                // Otherwise the list built by addDefaultExchange is returned.
                return defaultExchangeList;
            }
        } else {
            return defaultExchangeList;
        }
    }

    public static List<String> getVirtualExchangeList() {
        return virtualExchangeList;
    }

    public List<String> getNewsProviders() {
        // Instance accessor for the static provider list.
        return newsProviders;
    }

    /**
     * Adds rather than replaces; null or empty names and duplicates are ignored.
     */
    public static void setNewsProviders(String newsProvider) {
        if (!SharedMethods.isNullOrEmptyString(newsProvider) && newsProviders != null && !newsProviders.contains(newsProvider)) {
            newsProviders.add(newsProvider);
        }
    }

    // Collects the exchanges that have a predefined full market watchlist
    public void addFullMarketList() {

        // Rebuilt from scratch on every call, using the exchanges known at that moment.
        fullMarketExchanges = new ArrayList<String>();
        // here for each exchange if "anyEx_DEF" watchlist exists
        for (String exchange : getExchangeDetails()) {
            // For each exchange, scans every predefined watchlist for the id exchange + "_DEF".
            String liveWatchlistKey = exchange.concat(DEFAULT_SUFFIX);
            boolean found = false;
            for (WatchlistDefinition watchlistDefinition : WatchlistStore.getInstance().getPreDefinedWatchlists()) {
                if (watchlistDefinition.getWatchlistId().equals(liveWatchlistKey)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                fullMarketExchanges.add(exchange);
            }
        }
    }

    public boolean isFullMarketExchange(String exchange) {
        // Built lazily once; exchanges added later are only picked up if addFullMarketList is
        // called again.
        if (fullMarketExchanges == null) {
            addFullMarketList();
        }
        return fullMarketExchanges.contains(exchange);
    }

    public boolean isTradeAuthenticate() {
        return tradeAuthenticated;
    }

    public void setTradeAuthenticate(boolean tradeAuthenticated) {
        this.tradeAuthenticated = tradeAuthenticated;
    }

    public String getTradeSecurityToken() {
        return tradeSecurityToken;
    }

    public void setTradeSecurityToken(String tradeSecurityToken) {
        this.tradeSecurityToken = tradeSecurityToken;
    }

    public static String getWindowTypeString() {
        return windowTypeString;
    }

    public static void setWindowTypeString(String windowTypeString) {
        ProUser.windowTypeString = windowTypeString;
    }

    public static String getExchangeListString() {
        return exchangeListString;
    }

    public static void setExchangeListString(String exchangeListString) {
        ProUser.exchangeListString = exchangeListString;
    }

    public String getTsPassword() {
        return tsPassword;
    }

    public void setTsPassword(String tsPassword) {
        this.tsPassword = tsPassword;
    }

    public String getTsUserName() {
        return tsUserName;
    }

    public void setTsUserName(String tsUserName) {
        this.tsUserName = tsUserName;
    }

    public void addExchangeAssertClassWindowTypes(String exchange, int windowType, ArrayList<Integer> assertClasses) {
        // Replaces any class list already stored for the same exchange and window type; the list
        // is kept by reference.
        if (exchangeAssertClassWindowTypes.containsKey(exchange)) {
            exchangeAssertClassWindowTypes.get(exchange).put(windowType, assertClasses);
        } else {
            Hashtable<Integer, ArrayList<Integer>> wType = new Hashtable<Integer, ArrayList<Integer>>();
            wType.put(windowType, assertClasses);
            exchangeAssertClassWindowTypes.put(exchange, wType);
        }
    }

    public boolean isExchangeAssertClassWindowType(String exchange, int windowType, int assertClassId) {
        // False when the exchange or the window type is unknown; the class id is autoboxed for
        // contains.
        if (exchangeAssertClassWindowTypes.containsKey(exchange)) {
            Hashtable<Integer, ArrayList<Integer>> wtype = exchangeAssertClassWindowTypes.get(exchange);
            if (wtype.containsKey(windowType)) {
                ArrayList<Integer> assertClasses = wtype.get(windowType);
                return assertClasses.contains(assertClassId);
            }
        }
        return false;
    }

    public ArrayList<TradingBroker> getTradingBrokerList() {
        return tradingBrokerList;
    }

    public void setTradingBrokerList() {
        // Replaces the list on every call and copies only the two descriptions and the IP of each
        // broker.
        tradingBrokerList = new ArrayList<TradingBroker>();
        ArrayList<Broker> brokers = EntitlementManager.getInstance().getTradingBrokers();

        for (Broker broker : brokers) {
            TradingBroker tradingBroker = new TradingBroker();
            tradingBroker.setBrokerDesc1(broker.getBrokerDesc1());
            tradingBroker.setBrokerDesc2(broker.getBrokerDesc2());
            tradingBroker.setIp(broker.getIp());
            tradingBrokerList.add(tradingBroker);
        }
    }

    public String getTradeRejectedReason() {
        return tradeRejectedReason;
    }

    public void setTradeRejectedReason(String tradeRejectedReason) {
        this.tradeRejectedReason = tradeRejectedReason;
    }

    public ArrayList<String> getMarginProductIds() {
        return marginProductIds;
    }

    public void setMarginProductIds(ArrayList<String> marginProductIds) {
        this.marginProductIds = marginProductIds;
    }

    public String getCurrentBrokerCode() {
        return currentBrokerCode;
    }

    public void setCurrentBrokerCode(String currentBrokerCode) {
        this.currentBrokerCode = currentBrokerCode;
    }

    public String getTradeLastLoginDateTime() {
        return tradeLastLoginDateTime;
    }

    public void setTradeLastLoginDateTime(String tradeLastLoginDateTime) {
        this.tradeLastLoginDateTime = tradeLastLoginDateTime;
    }

    public boolean isFrenchOSEnabled() {
        return frenchOSEnabled;
    }

    public void setFrenchOSEnabled(boolean frenchOSEnabled) {
        this.frenchOSEnabled = frenchOSEnabled;
    }

    public boolean isServerResponseCame() {
        // False until setUserInfo has supplied a RegisteredUser.
        if (registeredUser == null)
            return false;
        return registeredUser.isServerResponseCame();
    }

    public boolean isWorkSpaceLockEnabled() {
        return workSpaceLockEnabled;
    }

    public int getWorkspaceLockMinutes() {
        return workspaceLockMinutes;
    }

    public String getWorkspacePwd() {
        // Never returns null; an unset password reads as "".
        return workspacePwd == null ? "" : workspacePwd;
    }

    public void updateWorkspaceLockDetails() {
        // Records are separated by ";" and each is "userId,password,minutes,flag", where flag 1
        // enables the lock. E.g. "42,pw,5,1;43,x,10,0" for user 42 gives password "pw", 5 minutes,
        // enabled.
        String workspaceLockData = FileSystemManager.getSharedInstance().readFileInUserMachine(FileSystemManager.getSharedInstance().getWorkspaceLockFilePath(), true);
        if (!SharedMethods.isNullOrEmptyString(workspaceLockData)) {
            StringTokenizer stToken = new StringTokenizer(workspaceLockData, ";");
            while (stToken.hasMoreTokens()) {
                StringTokenizer stUserInfo = new StringTokenizer(stToken.nextToken(), ",");
                String userId = stUserInfo.nextToken();
                // getUserID must not be null here. A later matching record overwrites an earlier
                // one, and a short or non-numeric record throws.
                if (getUserID().equals(userId)) {
                    workspacePwd = stUserInfo.nextToken();
                    workspaceLockMinutes = Integer.parseInt(stUserInfo.nextToken());
                    workSpaceLockEnabled = Byte.parseByte(stUserInfo.nextToken()) == 1 ? true : false;
                }
            }
        }
    }

    /**
     * Updates only the in-memory values; nothing is written back to the lock file.
     */
    public void updateWorkspaceLockDetails(boolean workSpaceLockEnabled, String password, int minutes) {
        this.workspacePwd = password;
        this.workspaceLockMinutes = minutes;
        this.workSpaceLockEnabled = workSpaceLockEnabled;
    }

}
