/*
 * Builds and caches the option lists an order-window form shows: condition operators, order types,
 * the user's portfolios, and condition types, indexes and sectors. Most getters create their
 * vector on the first call and return that same instance afterwards, so every caller shares one
 * list. Subclasses override single getters to supply other entries, and OWSharedMethodFactory
 * picks which class is used. Only loadPortfolio sets defaultPortfolio, so it must run before
 * getDefaultPortfolio returns anything but null.
 */
package com.fenmetor.pro.tradedata.shared.owsharedmethods;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingUser;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Vector;

public class CommonOWSharedMethods {
	protected Vector<KeyValue<Integer>> conditionBooleanComboBoxVector;
	protected Vector<KeyValue<Character>> orderTypeVector;
	protected Vector<KeyValue<String>> portfolioList;
	protected PortfolioHeader defaultPortfolio;
	protected Vector<KeyValue<Integer>> conditionTypeVector;
	protected Vector<KeyValue<String>> conditionalIndexList;
	protected Vector<KeyValue<String>> conditionalSectorList;
	/**
	 * Not read in this class; NcbOwSharedMethods overwrites it with the user's selected exchange
	 * whenever it builds or checks its index or sector list.
	 */
	protected String exchange = "TDWL";

	public CommonOWSharedMethods() {
	}

	
	/**
	 * Filled once with keys 1, 2 and 0 in that display order. The key is the operator code that
	 * getConditionBooleanSelectedValue matches against.
	 */
	public synchronized Vector<KeyValue<Integer>> getConditionBooleanComboBox() {
		if (conditionBooleanComboBoxVector == null) {
			conditionBooleanComboBoxVector = new Vector<KeyValue<Integer>>();
			conditionBooleanComboBoxVector.add(new KeyValue<Integer>(Integer.valueOf(1), Language.getString("TRADE_GREATER_THAN_OR_EQUAL")));
			conditionBooleanComboBoxVector.add(new KeyValue<Integer>(Integer.valueOf(2), Language.getString("TRADE_LESS_THAN_OR_EQUAL")));
			conditionBooleanComboBoxVector.add(new KeyValue<Integer>(Integer.valueOf(0), Language.getString("TRADE_EQUAL")));

		}
		return conditionBooleanComboBoxVector;
	}

	/**
	 * A linear search by key. It returns null when nothing matches, and also when
	 * getConditionBooleanComboBox has not been called yet, because it never builds the list
	 * itself. For example, operator 2 finds the second entry once the list exists.
	 */
	KeyValue<Integer> getConditionBooleanSelectedValue(int operator) {
		if (conditionBooleanComboBoxVector != null) {
			for (KeyValue<Integer> kv : conditionBooleanComboBoxVector) {
                int key = kv.getKey();
                if (key == operator) {
                    return kv;
                }
            }
		}
		return null;
	}

	public synchronized Vector<KeyValue<Character>> getOrderType() {
		if (orderTypeVector == null) {
			orderTypeVector = new Vector<>();
			// The configuration is read only on the first call because the result is cached.
			// Limit-only gives just '2', otherwise '2' then '1', so limit is listed first either
			// way.
			if (AppConfig.isLimitOrderOnly()) {
				orderTypeVector.add(new KeyValue<>(Character.valueOf('2'), Language.getString("TRADING_LIMIT_ORDER")));
			} else {
				orderTypeVector.add(new KeyValue<>(Character.valueOf('2'), Language.getString("TRADING_LIMIT_ORDER")));
				orderTypeVector.add(new KeyValue<>(Character.valueOf('1'), Language.getString("TRADING_MARKET_ORDER")));

			}

		}
		return orderTypeVector;
	}

	/**
	 * Rebuilds only when the cached list is null or empty, so an empty result is retried on every
	 * call while a filled list is never refreshed.
	 */
	public synchronized Vector<KeyValue<String>> loadPortfolio() {
		ArrayList<PortfolioHeader> headerlist = TradingUser.getSharedInstance().getPortfolios();
		try {
			if (portfolioList == null || portfolioList.size() == 0) {

				portfolioList = new Vector<KeyValue<String>>();
				if (headerlist != null) {
					for (PortfolioHeader portfolioHeader : headerlist) {
						// When several headers are flagged default, the last one wins. The field
						// is never cleared, so an earlier default survives a rebuild that finds
						// none.
						if (portfolioHeader.isDefault()) {
							defaultPortfolio = portfolioHeader;
						}
						// IDs and names are trimmed before they are stored.
						portfolioList.add(new KeyValue<String>(portfolioHeader.getPortflioID().trim(), portfolioHeader.getName().trim()));
					}
				}

			}
		} catch (Exception e) {
			// The error is logged and not rethrown; the caller gets whatever portfolioList holds
			// at that point, which may be partly filled.
			TradeCoreLogger.error(CommonOWSharedMethods.class,"Exception in loadPortfolio()-",e);
		}
		return portfolioList;
	}

	public PortfolioHeader getDefaultPortfolio() {
		return defaultPortfolio;
	}

	/**
	 * The base offers no condition types, only an empty cached vector.
	 */
	public synchronized Vector<KeyValue<Integer>> getConditionTypeComboBox() {
		if (conditionTypeVector == null) {
			conditionTypeVector = new Vector<>();
		}
		return conditionTypeVector;
	}
	/**
	 * This class never assigns the index or sector list, so here these getters return null.
	 */
	public synchronized Vector<KeyValue<String>> getConditionIndexList() {
		return conditionalIndexList;
	}
	public synchronized Vector<KeyValue<String>> getConditionSectorList() {
		return conditionalSectorList;
	}
	/**
	 * The base supports no condition-type lookup and always returns null.
	 */
	public KeyValue<String> getSelectedConditionTypeValueItem(int type, String value) {
		return null;
	}
}
