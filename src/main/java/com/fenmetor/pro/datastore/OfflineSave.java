package com.fenmetor.pro.datastore;

/**
 * All data stores needed to save data offline can implement this interface
 * 
 * OfflineRegisteredDataStoreContext will add each data store to a hashtable in order 
 * to store DataStores in a single store
 * 
 */
public interface OfflineSave {
	/**
	 * Implementations persist their current state for offline use.
	 */
	public void saveOfflineStatus();
	
	public void loadOfflineStatus();
}
