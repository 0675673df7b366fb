/*
 * Receiver of Time and Sales trades through sendUpdates that also exposes its subscriptions;
 * instances are registered with TimeNSalesFilterStore.
 */
package com.fenmetor.pro.datastore.timeNSales;

import com.fenmetor.pro.datastore.TimeNSalesObject;

import java.util.Hashtable;
import java.util.List;

public interface RealTimeUpdater {
    public void sendUpdates(TimeNSalesObject timeNSalesObject);

    public Hashtable<String, List<String>> getTimeNSaleSubscriptions();
}
