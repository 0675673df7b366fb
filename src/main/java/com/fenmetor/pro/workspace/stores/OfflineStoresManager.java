/*
 * Saves and restores the offline state of data stores through one lazily created shared instance.
 * Saving asks every registered offline store to save itself, then separately saves the stores held
 * under context IDs 5 and 98 and, when a setting allows, 2, each only if it has the expected type.
 * One exception during saving stops the rest of the save. Loading walks only the registered
 * offline stores and handles a failure in each store separately.
 */
package com.fenmetor.pro.workspace.stores;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.BroadcastMessageStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.OfflineRegisteredDataStoreContext;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;

import java.util.Hashtable;

public class OfflineStoresManager {

	private static OfflineStoresManager instance;
	private Hashtable<Integer, Object[]> stores = new Hashtable<>();
	private UserStores userStores;
	private String userId;

	public static OfflineStoresManager getSharedInstance() {
		if (instance == null) {
			instance = new OfflineStoresManager();
		}
		return instance;
	}

	public void saveUserStores() {
		try {
			userStores = new UserStores();
			userStores.setUserID(ProUser.getSharedInstance().getUserID());
			
			for (Integer storeID : OfflineRegisteredDataStoreContext.getStoreIDList()) {
				OfflineRegisteredDataStoreContext.get(storeID).saveOfflineStatus();
			}
			
			// The instanceof checks turn a missing (null) store or a store of another type into a
			// no-op rather than a failure.
			AbstractDataStore dStore = DataStoreContext.get(5);
			if (dStore instanceof MarketSummeryDataStore) {
				((MarketSummeryDataStore) dStore).saveOfflineStatus();
			}
			
			AbstractDataStore bcStore = DataStoreContext.get(98);
			if (bcStore instanceof BroadcastMessageStore) {
				((BroadcastMessageStore) bcStore).saveOfflineStatus();
			}
			
			// The time-and-sales store is saved only when this setting is on.
			if(Settings.isMtnsDataSave()) {
				AbstractDataStore timeNSales = DataStoreContext.get(2);
				if (timeNSales instanceof TimeNSalesDataStore) {
					((TimeNSalesDataStore) timeNSales).saveOfflineStatus();
				}
			}
			
		} catch (Exception e) {
			// Any failure lands here and skips every save step after it, unlike loading, which
			// carries on past a failing store.
			DFNLogger.error(OfflineStoresManager.class, "", e);
		}
	}

	public void loadUserStores() {

		for (Integer storeID : OfflineRegisteredDataStoreContext.getStoreIDList()) {
			// The try sits inside the loop, so one store that fails to load is logged and the
			// remaining stores still load.
			try {
				OfflineRegisteredDataStoreContext.get(storeID).loadOfflineStatus();
			} catch (Exception e) {
				DFNLogger.error(OfflineStoresManager.class, "", e);
			}
		}

	}

}
