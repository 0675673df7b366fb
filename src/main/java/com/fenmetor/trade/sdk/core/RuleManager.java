package com.fenmetor.trade.sdk.core;

import com.fenmetor.trade.sdk.core.TradingShared.Decompress;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Indexes the rules the server sends. Only getSharedInstance is synchronized, and the tables are
 * not cleared in step with the list.
 */
public class RuleManager {
	/**
	 * Store master rules
	 */
	private LinkedList<Rule> ruleStore = new LinkedList<Rule>();
	/**
	 * Store commission rules
	 * 
	 */
	private Hashtable<String, Rule> commissionRules = new Hashtable<String, Rule>();
	/**
	 * Store conditional rule exceptions
	 */
	private Hashtable<String, String> conditionalExceptions = new Hashtable<String, String>();
	// holds the ordr validation rules
	private Hashtable<String, Hashtable<String, String>> validationRules = new Hashtable<String, Hashtable<String, String>>();

	// trade version code from the tradeReleaseCode system property
	private String tradeReleaseCode;

	private static RuleManager self = null;

	public static String QUANTITY_VALIDATION = "QUANTITY_VALIDATION";
	public static String PRICE_VALIDATION = "PRICE_VALIDATION";

	/**
	 * Returns shared instance of Rule Manager
	 * 
	 * @return RuleManager
	 */
	public synchronized static RuleManager getSharedInstance() {
		if (self == null) {
			self = new RuleManager();
		}
		return self;
	}

	private RuleManager() {

	}

	/**
	 * check for the trade version
	 * */
	public void checkTradeVersion() {
		// for trade versin
		try {
			// Call this before the rules arrive; setRule reads tradeReleaseCode, and it stays null
			// until this runs.
			if (System.getProperty("tradeReleaseCode") != null) {
				tradeReleaseCode = String.valueOf(System.getProperty("tradeReleaseCode"));
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Set a received rule
	 * 
	 * @param id: Rule ID
	 * @param exchange: Exchange Name
	 * @param category: group name
	 * @param rule: Rule string
	 * @param message: Message string
	 * @param portfolio: portfolio id
	 */
	public void setRule(String id, String exchange, String category, String rule, String message, String portfolio) {

		// replace the strig depend on the trade version
		if (id.equals("TIF_WITH_TYPE") && "SFC".equals(tradeReleaseCode)) {
			// For the SFC release code, the rule text sent by the server is replaced by this fixed
			// script.
			rule = "if (type == '1'){ if (mktstatus == 1) { return \"0,2,3,4\"; } else if (mktstatus == 2){ return \"0,1,3,4,6\"; } else if (mktstatus == 3){ return \"2,3,4\"; } else { return \"0,2\"; }} else { if (mktstatus == 1) { return \"0,1,3,4,6\"; } else if (mktstatus == 2){ return \"0,1,3,4,6\"; } else if (mktstatus == 3){ return \"0,1,3,4,6\"; } else { return \"0,1,6\"; }}";
		}

		Rule record = new Rule(id, exchange, category, portfolio, rule, message);
		// Every rule goes into the ordered list, even commission rules and exceptions, so lookups
		// return the earliest match.
		ruleStore.add(record);

		if (category.equals("COMMISSION")) {
			// Commission rules are keyed as exchange_portfolio; a later rule with the same key
			// replaces the earlier one.
			commissionRules.put(exchange + "_" + portfolio, record);
		} else if (id.equalsIgnoreCase("CONDITIONAL_EXCEPTIONS")) {
			// The exchange field may be a comma list. Each exchange in it maps to the whole
			// exception rule string.
			String[] exchnages = exchange.split(",");
			for (String excahangeid : exchnages) {
				conditionalExceptions.put(excahangeid, rule);
			}
			exchnages = null;
		}
		record = null;

		TradeSDKLogger.log(RuleManager.class, "Rule " + id + " " + exchange + " " + category + " " + rule + " " + message);
	}

	/**
	 * Get Rule object fror specified id, exchange and rule category
	 * 
	 * @param dfnRule: DFNRules type
	 * @param exchange: exchange name
	 * @param category: Rule category
	 * @return Rule object
	 */
	public Rule getRule(DFNRules dfnRule, String exchange, DFNRuleCategories category) {
		return getRule(dfnRule.getId(), exchange, category.getId());
	}

	/**
	 * Get Rule object fror specified id, exchange and rule category
	 * 
	 * @param id: Rule ID
	 * @param exchange: exchange name
	 * @param group: Rule category
	 * @return Rule object
	 */
	public Rule getRule(String id, String exchange, String group) {
		// With a null id, the lookup matches only on exchange and category.
		if (id == null)
			return getRule(exchange, group);

		Iterator<Rule> iterator = ruleStore.iterator();
		Rule rule;
		while (iterator.hasNext()) {
			rule = iterator.next();
			// Id and category are compared ignoring case, but exchange is compared exactly against
			// each comma-separated entry.
			if (rule.getId().equalsIgnoreCase(id) && contains(rule.getExchange().split(","), exchange)
					&& rule.getCategory().equalsIgnoreCase(group)) { return rule; }
		}
		return null;
	}

	/**
	 * Get commission Rule object for specified portfolio and exchange
	 * 
	 * @param portfolio: id of the port folio
	 * @param exchange: Name of the exchange
	 * @return Rule object
	 */
	public Rule getCommissionRule(String portfolio, String exchange) {
		return commissionRules.get(exchange + "_" + portfolio);
	}

	/**
	 * Get Rule object fror specified exchange and rule category
	 * 
	 * @param exchange: exchange name
	 * @param group: Rule category
	 * @return rule: Rule object
	 */
	public Rule getRule(String exchange, String group) {
		try {
			Iterator<Rule> iterator = ruleStore.iterator();
			Rule rule;
			while (iterator.hasNext()) {
				rule = iterator.next();
				// Here the category match is case-sensitive, unlike the three-argument lookup.
				if (contains(rule.getExchange().split(","), exchange) && rule.getCategory().equals(group)) { return rule; }
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Get iterator of total rules
	 * 
	 * @return Iterator<Rule>
	 */
	public Iterator<Rule> getRules() {
		return ruleStore.iterator();
	}

	/**
	 * Get total rule count
	 * 
	 * @return int
	 */
	public int ruleCount() {
		return this.ruleStore.size();
	}

	/**
	 * Check whether the specified rule id is excempted for specified exchange
	 * 
	 * @param exchange: exchange name
	 * @param id: Rule ID
	 * @return boolean: true if id is execempted
	 */
	public boolean isExcempted(String exchange, String id) {
		try {
			// An exchange with no exceptions gives null; the exception thrown is swallowed and the
			// method returns false.
			String[] tags = conditionalExceptions.get(exchange).split(",");
			for (String tag : tags) {
				if (tag.equals(id)) {
					TradeSDKLogger.log(RuleManager.class, "Excepted " + exchange + " " + id);
					return true;
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Clear the stored rules, commission rules and conditional exceptions
	 */
	public void clear() {
		ruleStore.clear();
		commissionRules.clear();
		conditionalExceptions.clear();
	}

	/*
	 * Show all rules for generel purpose.
	 */
	public void showRules() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("Rule Store -------\n");
		for (Rule rule : ruleStore) {
			buffer.append('\t');
			buffer.append(rule);
			buffer.append('\n');
		}
		buffer.append("Commission Store -------\n");
		for (Rule rule : commissionRules.values()) {
			buffer.append('\t');
			buffer.append(rule);
			buffer.append('\n');
		}
		TradeSDKLogger.log(RuleManager.class, buffer.toString());
	}

	/*
	 * Returns true if the specified object available in collected object array
	 * else returns false.
	 */
	private static boolean contains(Object[] objectArray, Object compare) {
		for (int i = 0; i < objectArray.length; i++) {
			if (objectArray[i].equals(compare)) { return true; }
		}
		return false;
	}

	/*
	 * get the mandatory validation rule
	 */
	public String getValidationRule(String exchange, String ruleID) {
		if (validationRules.containsKey(exchange)) {
			Hashtable<String, String> hash = validationRules.get(exchange);
			if (hash.containsKey(ruleID)) { return hash.get(ruleID); }

		}
		return null;
	}

	/*
	 * load the mandatory validation rules for the given exchanges
	 * 
	 * @param exhanges
	 */
	public void loadValidationRules(ArrayList<String> exhanges) {
		try {
			// Each exchange keeps its own table even if both loads fail. An exchange loaded again
			// replaces its earlier table.
			for (String ex : exhanges) {
				Hashtable<String, String> hash = new Hashtable<String, String>();
				try {
					// A failed load yields null, and Hashtable.put throws on a null value; the
					// catch logs it and that key is left out.
					hash.put(QUANTITY_VALIDATION, loadQuantityRules(ex.toUpperCase()));
				} catch (Exception e) {
					TradeSDKLogger.error(RuleManager.class, "", e);
				}
				try {
					hash.put(PRICE_VALIDATION, loadPriceRule(ex.toUpperCase()));
				} catch (Exception e) {
					TradeSDKLogger.error(RuleManager.class, "", e);
				}
				validationRules.put(ex, hash);
			}
		} catch (Exception e) {
			TradeSDKLogger.error(RuleManager.class, "", e);
		}

	}

	/*
	 * load Quantity validation rules for specific exchange
	 */
	private String loadQuantityRules(String exchange) {
		try {
			Decompress decompress = new Decompress();
			// Reads config/rules/EXCHANGE/qv.msf through Decompress. Any error gives null.
			ByteArrayOutputStream out = decompress.setFiles("config/rules/" + exchange.toUpperCase() + "/qv.msf");
			decompress.decompress();
			return new String(out.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	/*
	 * load Price validation rules for specific exchange
	 */
	private String loadPriceRule(String exchange) {
		try {
			Decompress decompress = new Decompress();
			// Same as the quantity loader, but for pv.msf.
			ByteArrayOutputStream out = decompress.setFiles("config/rules/" + exchange.toUpperCase() + "/pv.msf");
			decompress.decompress();
			return new String(out.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * DFN distributed rules for specific exchanges.
	 */
	public enum DFNRules {
		RULE_VAT_PERCENTAGE("VAT_PERCENTAGE"), RULE_DISCLOSED_ENABLE("DISCLOSED_ENABLE"), RULE_DISCLOSED_VALIDATION("DISCLOSED_VALIDATION"), RULE_MIN_MAX("MIN_MAX"), RULE_TIF_WITH_TYPE("TIF_WITH_TYPE"), RULE_TIF("TIF"), RULE_INITIAL("INITIAL"), RULE_SHARIA_RESTRICTED_SYMBOLS(
				"SHARIA_RESTRICTED_SYMBOLS"), RULE_SHARIA_RESTRICTION_LEVEL("SHARIA_RESTRICTION_LEVEL"), RULE_MINFILL_VALIDATION("MINFILL_VALIDATION");
		private String id;

		private DFNRules(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	/**
	 * Different rule categories
	 */
	public enum DFNRuleCategories {
		RULE_CAT_VAT("VAT"), RULE_CAT_TIF("TIF"), RULE_CAT_NEW_ORDER("NEW_ORDER");

		private String id;

		private DFNRuleCategories(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
