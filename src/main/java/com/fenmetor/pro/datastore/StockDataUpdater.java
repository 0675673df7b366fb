/*
 * Contract for components that dispatch symbol updates and expose their current subscriptions.
 */
package com.fenmetor.pro.datastore;

import java.util.Hashtable;

public interface StockDataUpdater {

	void sendUpdates(String symbolKey, String uniqueId, int dispatchMode, String exchange);

	Hashtable<String, String[]> getSubscriptions();

}
