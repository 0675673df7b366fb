/*
 * Holds one rule record received from the server: identifiers, an exchange list, category,
 * portfolio, the rule text and a '|'-separated multi-language message. Fields are set only in the
 * constructor.
 */
package com.fenmetor.trade.sdk.core;

public class Rule implements Cloneable {
	private String category, id, exchange, portfolio, rule, message;

	public Rule(String id, String exchange, String category, String portfolio, String rule, String message) {
		this.category = category;
		this.id = id;
		this.exchange = exchange;
		this.portfolio = portfolio;
		this.message = message;
		this.rule = rule;
	}

	public String getCategory() {
		return category;
	}

	public String getId() {
		return id;
	}

	public String getExchange() {
		return exchange;
	}

	public String getPortfolio() {
		return portfolio;
	}

	/**
	 * Uses the same selection as Language.getLanguageFromTag: part 0 for EN, part 1 for AR and
	 * part 2 otherwise, falling back to part 0. Unlike that method, a null message or language
	 * throws instead of being caught.
	 */
	public String getMessage() {
		String[] msgAry = message.split("\\|");
		if (TradingConnection.getSharedInstance().getLanguage().equals("EN")) {
			return msgAry[0];
		} else if (TradingConnection.getSharedInstance().getLanguage().equals("AR")) {
			if (msgAry.length > 1) {
				return msgAry[1];
			} else {
				return msgAry[0];
			}
		} else {
			if (msgAry.length > 2) {
				return msgAry[2];
			} else {
				return msgAry[0];
			}
		}
	}

	public String getRule() {
		return rule;
	}

	@Override
	public String toString() {
		return "Rule{" + "category='" + category + '\'' + ", id='" + id + '\'' + ", exchange='" + exchange + '\''
				+ ", rule='" + rule + '\'' + ", message='" + message + '\'' + '}';
	}

	/**
	 * Shallow copy through Object.clone; the copy shares the same String references.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
