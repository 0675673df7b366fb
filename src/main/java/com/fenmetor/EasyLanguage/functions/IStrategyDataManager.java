/*
 * Gives access to the on-close and next-bar order lists and the order archive, with position
 * constants flat 0, long 1 and short -1.
 */
package com.fenmetor.EasyLanguage.functions;

import com.fenmetor.EasyLanguage.strategy.OrderData;
import com.fenmetor.EasyLanguage.strategy.OrderList;

import java.util.List;

public interface IStrategyDataManager
{
	final static int FLAT = 0;

	final static int LONG = 1;

	final static int SHORT = -1;

	public OrderList getOnCloseOrders();

	public OrderList getNextBarOrders();

	public List<OrderData> getOrderArchive();

}
