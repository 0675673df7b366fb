/*
 * Orders basket orders by comparing their order-id strings lexicographically, through one shared
 * instance. When either id is null or empty, the pair counts as equal.
 */
package com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores;

import com.fenmetor.pro.tradedata.TradeSharedMethods;
import com.fenmetor.trade.sdk.core.OrderDataObject;

import java.util.Comparator;

public class BasketOrderComparator implements Comparator<OrderDataObject> {

	private static BasketOrderComparator instance = new BasketOrderComparator();
	
	public static BasketOrderComparator getInstance(){
		return instance;
	}
	
	public int compare(OrderDataObject o1, OrderDataObject o2) {
		if(!TradeSharedMethods.isNullOrEmptyString(o1.getOrderId()) && !TradeSharedMethods.isNullOrEmptyString(o2.getOrderId())){
			// This is a string comparison, so "10" sorts before "9".
			return o1.getOrderId().compareTo(o2.getOrderId());		
		}else{
			return 0;
		}
	}
}
