/*
 * Gives an order-type list of four types: limit '2', market '1', stop '3' and stop-limit '4'.
 * Unlike the base it ignores the limit-only setting; every other list is inherited.
 */
package com.fenmetor.pro.tradedata.shared.owsharedmethods;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.util.Vector;

public class DibOwSharedMethods extends CommonOWSharedMethods {
	/**
	 * Built once into the inherited field, so the order of these additions is the display order.
	 */
	public synchronized Vector<KeyValue<Character>> getOrderType() {
		if (orderTypeVector == null) {
			orderTypeVector = new Vector<>();
			orderTypeVector.add(new KeyValue<>(Character.valueOf('2'), Language.getString("TRADING_LIMIT_ORDER")));
			orderTypeVector.add(new KeyValue<>(Character.valueOf('1'), Language.getString("TRADING_MARKET_ORDER")));
			orderTypeVector.add(new KeyValue<>(Character.valueOf('3'), Language.getString("TRADING_STOP_ORDER")));
			orderTypeVector.add(new KeyValue<>(Character.valueOf('4'), Language.getString("TRADING_STOP_LIMIT_ORDER")));

		}
		return orderTypeVector;
	}
}
