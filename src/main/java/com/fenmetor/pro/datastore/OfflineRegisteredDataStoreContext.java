/*
 * Keeps a process-wide registry of OfflineSave stores keyed by an int id; callers can walk every
 * registered store by taking the ids from getStoreIDList, a new list copied from the keys in
 * Hashtable order, and fetching each with get.
 */
package com.fenmetor.pro.datastore;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Offline data store contexts registered via "add" method will be added
 * to this class
 */
public class OfflineRegisteredDataStoreContext {
    private static Hashtable<Integer, OfflineSave> offlineDataStoreTable = new Hashtable<Integer, OfflineSave>(5);

    private OfflineRegisteredDataStoreContext() {

    }

    public static void add(int offLineOneTimeID, OfflineSave datastore) {
        // The first registration for an id wins: the null lookup skips duplicates, and the
        // instanceof test also rejects a null store.
        if (datastore instanceof OfflineSave && offlineDataStoreTable.get(offLineOneTimeID) == null) {
            offlineDataStoreTable.put(offLineOneTimeID, datastore);
        }

    }

    public static OfflineSave get(int offLineOneTimeID) {
        return offlineDataStoreTable.get(offLineOneTimeID);
    }

    public static ArrayList<Integer> getStoreIDList() {
        Enumeration keys = offlineDataStoreTable.keys();
        ArrayList<Integer> datastorekeys = new ArrayList<Integer>();
        while (keys.hasMoreElements()) {
            datastorekeys.add((Integer) keys.nextElement());
        }
        return datastorekeys;
    }
}
