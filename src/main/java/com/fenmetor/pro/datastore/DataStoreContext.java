/*
 * Process-wide static registry that maps integer store IDs to AbstractDataStore instances;
 * registering an ID a second time keeps the first store and only logs.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.DFNLogger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class DataStoreContext {
    private static Hashtable<Integer, AbstractDataStore> dataStoreTable;

    static {
        dataStoreTable = new Hashtable<Integer, AbstractDataStore>(5);
    }

    private DataStoreContext() {
    }

    public static void add(int storeID, AbstractDataStore aStore) {
        AbstractDataStore omMessageStore = dataStoreTable.get(storeID);
        if (omMessageStore == null) {
            dataStoreTable.put(storeID, aStore);
        } else {
            DFNLogger.log(DataStoreContext.class, "The DataStore that you are going to register with type " + storeID + " is already exist");
        }
    }

    public static AbstractDataStore get(int storeID) {
        return dataStoreTable.get(storeID);
    }

    /**
     * The same store can be registered under several IDs, so the values go through a HashSet to
     * list each store once; the result does not keep the table's order.
     */
    public static ArrayList<AbstractDataStore> getDataStoresList() {
        ArrayList<AbstractDataStore> list = new ArrayList<>(dataStoreTable.values());
        Set<AbstractDataStore> uniqueData = new HashSet<>();
        uniqueData.addAll(list);
        list.clear();
        list.addAll(uniqueData);
        return list;
    }

    /**
     * Returns a new list of the registered IDs in Hashtable enumeration order, which is not
     * sorted.
     */
    public static ArrayList<Integer> getStoreIDList(){
        Enumeration<Integer> keys = dataStoreTable.keys();
        ArrayList<Integer> storeIDList = new ArrayList<>();
        while(keys.hasMoreElements()){
             storeIDList.add(keys.nextElement());
        }
        return storeIDList ;
    }

}
