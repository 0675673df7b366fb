/*
 * Holds the signed-in trading user's session and account data as one shared instance, filled from
 * an authentication response. processAuthenticationResponse first resets every collection and then
 * copies scalar fields from the response and its header. It splits the comma- and pipe-separated
 * strings into exchange, bank id and window type lists, and turns each response portfolio into a
 * PortfolioHeader with its bookkeepers and trading accounts. It then records which portfolios,
 * exchanges and product codes belong to margin-enabled portfolios and passes the rules and the
 * exchange list to RuleManager. The getters return the live collections, which stay null until a
 * response has been processed, and clearAllData empties them in place.
 */
package com.fenmetor.trade.sdk.core;

import com.fenmetor.mtr.mix.beans.AuthenticationResponse;
import com.fenmetor.mtr.mix.beans.MIXHeader;
import com.fenmetor.trade.sdk.core.TradingShared.Bookkeeper;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingShared.TradingAccount;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class TradingUser {
	
	/**
	 * Never changed by processAuthenticationResponse; only setAuthenticated changes it.
	 */
	private boolean isAuthenticated = false;
	private String userId;
	private int l2authType;
	private String sessionId;
	private String brokerId;
	private String trsID;
	private String contactDetails;
	private String maxConditionCount;
	private String DUTradeURL;
	private String currentDay;
	private String reportURL;
	private String customerName;
	private String encryptedSecurityToken;
	private String institutionId;
	private String brokerInstitutionId;
	private String secondaryOMSIP;
	private String secondaryOMSLoginName;
	private String rejectionReason;
	/**
	 * Set only through setResponseCame; processing a response leaves it unchanged.
	 */
	private boolean isResponseCame = false;
	/**
	 * Holds the int returned by the response's isXstreamEnabled and stays 0 until a response is
	 * processed.
	 */
	private int streamType = 0;
	private String email;
	private String termsAndConditionUrl;
	
	/**
	 * The collection fields below are null until processAuthenticationResponse runs, so their
	 * getters return null before then.
	 */
	private ArrayList<String> exchanges;
	private ArrayList<String> marginExchangeList;
	private ArrayList userBankIds;
	private ArrayList tradingWindowTypes;
	private ArrayList portfolios;
	/**
	 * Keyed by portfolio id, so a repeated id replaces the earlier entry while the portfolios list
	 * keeps both headers.
	 */
	private Hashtable<String, PortfolioHeader> portfolioHash;
	private ArrayList<PortfolioHeader> marginPortfolios;
	private ArrayList rules;
	/**
	 * Maps the first field of each window type record to the list of its remaining fields.
	 */
	private HashMap<String,ArrayList> infoTypes;
	private boolean isOTPEnabled = false;
	private String telephoneNumber;
	
	/**
	 * If getNIN throws during processing, this keeps the value it already had, which is null on
	 * the first login.
	 */
	private String NIN = null;
	private String loginName = null;
	private String tradeUserExpiryDate = null;
	private String lastLoginDateTime = null;
	private String customerId = null;
	
	private static TradingUser self;
	
	private ArrayList<String> marginProductCodeList;
	private boolean isMarginEnabled = false;
	

	/**
	 * Synchronized so that concurrent first calls create just one instance.
	 */
	public static synchronized TradingUser getSharedInstance(){
		if(self==null){
			self = new TradingUser();
		}
		return self;
		
	}

	/**
	 * Every collection is replaced with a new empty one and the margin flag is reset before
	 * parsing, so data from an earlier response does not mix with this one. Each parsing section
	 * has its own try block, so a missing or malformed section is logged and leaves its collection
	 * empty or partly filled while the later sections still run.
	 */
	protected void processAuthenticationResponse(MIXHeader mixHeaderResponse,AuthenticationResponse authResponse) {
		exchanges = new ArrayList<String>();
		marginExchangeList = new ArrayList<String>();
		userBankIds = new ArrayList();
		tradingWindowTypes = new ArrayList();
		portfolios = new ArrayList();
		rules = new ArrayList();
		infoTypes = new HashMap<String,ArrayList>();
		portfolioHash= new Hashtable<String, PortfolioHeader>();
		marginPortfolios = new ArrayList<PortfolioHeader>();
		marginProductCodeList = new ArrayList<String>();
		isMarginEnabled = false;
		
		// trsID comes from the MIX header; the other scalar fields come from the authentication
		// response.
		userId = authResponse.getUserID();
		l2authType = authResponse.getLevel2AuthType();
		sessionId = authResponse.getSSessionID();
		brokerId = authResponse.getBrokerID();
		trsID = mixHeaderResponse.getTrsID();
		contactDetails = authResponse.getContactDetails();
		maxConditionCount = authResponse.getMaxConditionCount();
		DUTradeURL = authResponse.getDUTradeUrl();
		currentDay = authResponse.getCurrentDay();
		reportURL = authResponse.getReportUrl();
		customerName = authResponse.getCustomerName();
		encryptedSecurityToken = authResponse.getEncryptedSecurityToken();
		institutionId = authResponse.getInstitutionID();
		brokerInstitutionId = authResponse.getBrokerInstitutionID();
		secondaryOMSIP = authResponse.getSecondaryOMSIP();
		secondaryOMSLoginName = authResponse.getSecondaryOMSLoginName();
		streamType = authResponse.isXstreamEnabled();
		email = authResponse.getEmail();
		loginName = authResponse.getLoginName();
		tradeUserExpiryDate = authResponse.getPkgExpDate();
		lastLoginDateTime = authResponse.getLastLoginDateTime();
		customerId = authResponse.getCustomerInfo();
		
		// Read in its own try block so that a failure here does not stop the rest of the
		// processing.
		try{
			NIN = authResponse.getNIN();
		}catch(Exception ee){
			TradeSDKLogger.error(TradingUser.class,"NIN not found in auth response",ee);
		}
		
		
		
		// Splits on commas and skips repeats, so "A,B,A" gives [A, B]. A null exchanges string
		// throws a NullPointerException in split, which is caught, and the list stays empty.
		exchanges = new ArrayList<String>();		
		// This array is reused later to hold each margin portfolio's split exchanges.
		String[] exchages=new String[]{};
		try{
			exchages = authResponse.getExchanges().split(",");
			for(String ex:exchages){
				if(!exchanges.contains(ex)){
					exchanges.add(ex);
				}
			}
		}catch(Exception e){
			TradeSDKLogger.error(TradingUser.class,"No exchages for the user",e); 
		}
		
		userBankIds = new ArrayList();
		processBankIds(authResponse.getUserBankIDs());
		
		tradingWindowTypes = new ArrayList();
		processWindowTypes(authResponse.getTradingWindowTypes());
		
		// One try block covers the whole portfolio loop. If one portfolio throws outside the inner
		// blocks, the portfolios already added stay, the rest are skipped, and the system property
		// below is not set.
		try {

			for (int i = 0; i < authResponse.getPortfolios().size(); i++) {
				PortfolioHeader header = new PortfolioHeader();				
				header.setPortflioID(authResponse.getPortfolios().get(i).getPortflioID());
				header.setBrokerID(authResponse.getPortfolios().get(i).getBrokerID());
				header.setStatus(authResponse.getPortfolios().get(i).getStatus());
				header.setName(authResponse.getPortfolios().get(i).getName());
				header.setDefault(authResponse.getPortfolios().get(i).getDefault());
				header.setAccountNo(authResponse.getPortfolios().get(i).getAccountNo());
				header.setExchanges(authResponse.getPortfolios().get(i).getExchanges());
				header.setUserID(authResponse.getPortfolios().get(i).getUserID());
				// The bookkeeper copy has its own try block, so a failure keeps the bookkeepers
				// copied so far and the portfolio is still added.
				try {
					for (int j = 0; j < authResponse.getPortfolios().get(i).getBookkeeperList().size(); j++) {
						Bookkeeper b = new Bookkeeper();
						b.setBookkeeperID(authResponse.getPortfolios().get(i).getBookkeeperList().get(j).getBookkeeperID());
						b.setBookkeeperCode(authResponse.getPortfolios().get(i).getBookkeeperList().get(j).getBookkeeperCode());
						b.setBookkeeperName(authResponse.getPortfolios().get(i).getBookkeeperList().get(j).getBookkeeperName());
						b.setDefault(authResponse.getPortfolios().get(i).getBookkeeperList().get(j).getDefault());
						b.setExchange(authResponse.getPortfolios().get(i).getBookkeeperList().get(j).getExchange());
						header.getBookkeeperList().add(b);
					}
				} catch (Exception e) {
					TradeSDKLogger.error(TradingUser.class,"Error in process Bookkeeper list for portfolios-", e);
				}
				// Handled the same way as the bookkeepers: a failure here is logged and the
				// portfolio is still built.
				try{
					for (int j=0;j<authResponse.getPortfolios().get(i).getExchangeAcctList().size();j++){
						TradingAccount a =new TradingAccount();
						a.setExchange(authResponse.getPortfolios().get(i).getExchangeAcctList().get(j).getExchange());						
						a.setTradingAcctNo(authResponse.getPortfolios().get(i).getExchangeAcctList().get(j).getTradingAcctNo());
						a.setTradingEnabledStatus(authResponse.getPortfolios().get(i).getExchangeAcctList().get(j).getTradingEnabledStatus());						
						a.setTrdDisenablingReason(authResponse.getPortfolios().get(i).getExchangeAcctList().get(j).getTrdDisenablingReason());
						a.setExchangeTradingEnabled(authResponse.getPortfolios().get(i).getExchangeAcctList().get(j).getExchangeTradingEnabled());
						header.getExchangeAcctList().add(a);
					}
				}catch (Exception e) {
					TradeSDKLogger.error(TradingUser.class,"Error in process TradingAccount list for portfolios-", e);
				}				
				header.setInvestorAccountNo(authResponse.getPortfolios().get(i).getInvestorAccountNo());
				
				header.setMarginEnabled(authResponse.getPortfolios().get(i).getMarginEnabled());
				header.setDayMarginEnabled(authResponse.getPortfolios().get(i).getDayMarginEnabled());
				header.setMarginTradingEnabled(authResponse.getPortfolios().get(i).getMarginTradingEnabled());
				header.setMarginTradeExpiryDate(authResponse.getPortfolios().get(i).getMarginTradeExpiryDate());
				header.setDayMarginTradeExpiryDate(authResponse.getPortfolios().get(i).getDayMarginTradeExpiryDate());
				header.setShowMarginExpNotification(authResponse.getPortfolios().get(i).getShowMarginExpNotification());
				header.setShowDayMarginExpNotification(authResponse.getPortfolios().get(i).getShowDayMarginExpNotification());
				header.setMarginExpireInDays(authResponse.getPortfolios().get(i).getMarginExpireInDays());
				header.setDayMarginExpireInDays(authResponse.getPortfolios().get(i).getDayMarginExpireInDays());
				header.setEquatorAccounts(authResponse.getPortfolios().get(i).getEquatorAccounts());
				header.setCoverage(authResponse.getPortfolios().get(i).getCoverage());
				header.setMaxMarginAmount(authResponse.getPortfolios().get(i).getMaxMarginAmount());								
				header.setPreferedCostMethode(authResponse.getPortfolios().get(i).getPreferedCostMethode());
				header.setProductCode(authResponse.getPortfolios().get(i).getProductCode());
				
				// Each portfolio's product code is collected once, whether or not margin is
				// enabled; a null code is also added once.
				if(!marginProductCodeList.contains(header.getProductCode())){
					marginProductCodeList.add(header.getProductCode());
				}
				
				portfolios.add(header);
				// Only the value 1 counts as enabled. Its comma-separated exchanges are merged
				// without repeats, so margin portfolios with "X,Y" and "Y,Z" give [X, Y, Z]. A
				// null exchanges string throws and ends the portfolio loop.
				if(header.getMarginEnabled() == 1){
					marginPortfolios.add(header);
					String exchanges = header.getExchanges();
					exchages=exchanges.split(",");
					for(String ex:exchages){
						if(!marginExchangeList.contains(ex)){
							marginExchangeList.add(ex);
						}
					}
					
					isMarginEnabled = true;
				}
				portfolioHash.put(header.getPortflioID(), header);
			}
			
			// Publishes the margin flag as the string "true" or "false" in a JVM system property,
			// under the name exactly as written.
			System.setProperty("IS_MARGIN_TRADING_ENALBED", String.valueOf(isMarginEnabled));

		} catch (Exception e) {
			TradeSDKLogger.error(TradingUser.class,"Error in process portfolio list-", e);
		}
		
		// The order is version check, then rules, then validation rules. The exchanges passed here
		// is the field, because the local of the same name only exists inside the margin branch.
		RuleManager.getSharedInstance().checkTradeVersion();
		setRules(authResponse.getRules());
		setValidationRules(exchanges);
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<PortfolioHeader> getMarginPortfolios(){
		return marginPortfolios;
	}
	
		/**
		 * The whole raw string is kept once in tradingWindowTypes. It is then split into records
		 * on "|" and fields on ",", and field 0 becomes the key in infoTypes for the list of the
		 * later fields; for example "T1,a,b" maps T1 to [a, b]. A record with a single field adds
		 * nothing.
		 */
		private void processWindowTypes(String windowTypes) {
			// A null windowTypes throws in split before the raw string is stored, so
			// tradingWindowTypes stays empty.
			try {
			String[] records = windowTypes.split("\\|");
			tradingWindowTypes.add(windowTypes);
			for (int i = 0; i < records.length; i++) {
				String[] fields = records[i].split(",");
				ArrayList temp = new ArrayList();
				for (int j = 1; j < fields.length; j++) {
					temp.add(fields[j]);
					// The same list is put again for each field. A later record with the same
					// first field replaces the earlier mapping.
					infoTypes.put(fields[0], temp);
				}
			}
			
			}catch(Exception e) {
				TradeSDKLogger.error(TradingUser.class,"Error processWindowTypes()", e);
			}
		}

		/**
		 * Splits on commas and keeps repeats and empty entries, so "1,,2" gives ["1", "", "2"]. A
		 * null input is logged and leaves the list empty.
		 */
		private void processBankIds(String bankIds) {
			try{
			String[] ids = bankIds.split(",");
			for (String id : ids) {
				userBankIds.add(id);
			}
			}catch(Exception e) {
				TradeSDKLogger.error(TradingUser.class,"Error processBankIds()", e);
			}
		}
		
		/**
		 * Returns null for an unknown id. Hashtable rejects a null id with an exception, and so
		 * does a null portfolioHash before any response has been processed.
		 */
		public PortfolioHeader getPortfolioByID(String portfolio){
			if(portfolioHash.containsKey(portfolio))
				return portfolioHash.get(portfolio);
			else
				return null;
		}

		public boolean isAuthenticated() {
			return isAuthenticated;
		}

		public void setAuthenticated(boolean isAuthenticated) {
			this.isAuthenticated = isAuthenticated;
		}

		public String getUserId() {
			return userId;
		}
		
		public String getEmail() {
			return email;
		}

		public int getL2AuthType() {
			return l2authType;
		}

		public String getSessionId() {
			return sessionId;
		}

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}
		
		

		public String getBrokerId() {
			return brokerId;
		}
		
		

		public String getContactDetails() {
			return contactDetails;
		}

		public String getMaxConditionCount() {
			return maxConditionCount;
		}

		public String getDUTradeURL() {
			return DUTradeURL;
		}

		public String getCurrentDay() {
			return currentDay;
		}

		public String getReportURL() {
			return reportURL;
		}

		public String getCustomerName() {
			return customerName;
		}

		public String getEncryptedSecurutyToken() {
			return encryptedSecurityToken;
		}

		public String getInstitutionID() {
			return institutionId;
		}

		public String getBrokerInstitutionId() {
			return brokerInstitutionId;
		}

		public String getSecondaryOMSIp() {
			return secondaryOMSIP;
		}

		public String getSecondaryOMSLoginName() {
			return secondaryOMSLoginName;
		}

		/**
		 * Returns the live list, so changes a caller makes alter the user's stored exchanges.
		 */
		public ArrayList getExchanges() {
			return exchanges;
		}
		
		public ArrayList<String> getMarginExchangeList(){
			return marginExchangeList;
		}

		public ArrayList getUserBankIds() {
			return userBankIds;
		}

		public ArrayList getTradingWindowTypes() {
			return tradingWindowTypes;
		}

		public ArrayList getPortfolios() {
			return portfolios;
		}
		
		public ArrayList getRules(){
			return rules;
		}
		
		public HashMap getInfoTypes(){
			return infoTypes;
		}

		public String getRejectionReason() {
			return rejectionReason;
		}

		public void setRejectionReason(String rejectionReason) {
			this.rejectionReason = rejectionReason;
		}

		public boolean isResponseCame() {
			return isResponseCame;
		}

		public void setResponseCame(boolean isResponseCame) {
			this.isResponseCame = isResponseCame;
		}

		public String getTrsID() {
			return trsID;
		}

		public void setTrsID(String trsID) {
			this.trsID = trsID;
		}
		
		/**
		 * The parameter shadows the rules field, which this method leaves empty. Every rule is
		 * registered with RuleManager for all portfolios ("*"). Rules without an id, exchange,
		 * group or condition are skipped, and COMMISSION rules also need a non-empty condition.
		 */
		private void setRules(ArrayList<com.fenmetor.mtr.mix.beans.Rule> rules){
			try{
				if (rules != null && !rules.isEmpty()) {
					for(int i=0;i<rules.size();i++){
						String id=null,exchange=null,group=null,rule=null,errormessage="";
						int requiredCount = 0;
						String portfolioID = "*";
						com.fenmetor.mtr.mix.beans.Rule r = rules.get(i);
						id=r.getRuleID();
						exchange=r.getExchange();
						group=r.getGroupID();
						rule=r.getCondition();
						errormessage=r.getErrorMsg();
						// A missing error message becomes an empty string, so only the other four
						// values decide whether the rule is registered.
						if (errormessage == null) {
							errormessage = "";
						}
						if (id != null && exchange != null && group != null && rule != null && errormessage != null) {
							if(!group.equals("COMMISSION")){
								RuleManager.getSharedInstance().setRule(id,exchange,group,rule,errormessage,portfolioID);
							}else{ 
								// By this point rule is already known to be non-null, so only the
								// empty-string test can reject a COMMISSION rule.
								if(!rule.equals("") && rule != null){
									RuleManager.getSharedInstance().setRule(id,exchange,group,rule,errormessage,portfolioID);
								}
							}
						}
					}
				}
				
			}catch(Exception e){
				TradeSDKLogger.error(TradingUser.class,"Error process set rules ", e);
			}
		}
		
		/**
		 * Any failure while loading validation rules for the given exchanges is logged and not
		 * rethrown.
		 */
		private void setValidationRules(ArrayList<String> exs){
			try{
				RuleManager.getSharedInstance().loadValidationRules(exs);
			}catch(Exception e){
				TradeSDKLogger.error(TradingUser.class,"Error- setValidationRules",e);
			}
		}

		public boolean isOTPEnabled() {
			return isOTPEnabled;
		}

		public void setOTPEnabled(boolean isOTPEnabled) {
			this.isOTPEnabled = isOTPEnabled;
		}

		public String getTelephoneNumber() {
			return telephoneNumber;
		}

		public void setTelephoneNumber(String telephoneNumber) {
			this.telephoneNumber = telephoneNumber;
		}
		
		
		public int getStreamType(){
			return streamType;
		}
		
		
		public String getNIN(){
			return NIN;
		}
		
		public String getLoginName(){
			return loginName;
		}
		
		public String getCustomerId(){
			return customerId;
		}

		public void setCustomerId(String customerId) {
			this.customerId = customerId;
		}
		
		/**
		 * Creates the list on first use, so unlike the other collection getters this one never
		 * returns null.
		 */
		public ArrayList<String> getMarginProductCodeList(){
			if(marginProductCodeList == null){
				marginProductCodeList = new ArrayList<String>();
			}
			return marginProductCodeList;
		}
		
		public boolean isMarginEnabled(){
			return isMarginEnabled;
		}
		
		public void setTermsAndConditionUrl(String termsAndConditionUrl) {
			this.termsAndConditionUrl = termsAndConditionUrl;
		}

		public String getTermsAndConditionUrl() {
			return termsAndConditionUrl;
		}

		public String getTradeUserExpiryDate(){
			return tradeUserExpiryDate;
		}

		public String getLastLoginDateTime(){
			return lastLoginDateTime;
		}
		
		/**
		 * Clears the same list objects that the getters have handed out, so references held by
		 * callers also become empty. Scalar fields and the authentication flag are left as they
		 * are. Before any response has been processed the first clear throws on a null field, the
		 * remaining clears are skipped, and the error is only logged.
		 */
		public void clearAllData() {
			try {
				exchanges.clear();
				marginExchangeList.clear();
				userBankIds.clear();
				tradingWindowTypes.clear();
				portfolios.clear();
				rules.clear();
				infoTypes.clear();
				portfolioHash.clear();
				marginPortfolios.clear();
				marginProductCodeList.clear();
			} catch (Exception e) {
				TradeSDKLogger.error(TradingUser.class, "Exception in clear all data-", e);
			}
		}
}
