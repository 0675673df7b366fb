/*
 * Holds per-broker field values in a two-level table, mapping broker code to field name to value,
 * through one lazily created instance. setBrokerData creates the inner table on first use, and
 * getBrokerDataString reads it back.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.SharedMethods;

import java.util.Hashtable;

public class BrokerCodesStore {
    private Hashtable<String, Hashtable<String, String>> brokerData = new Hashtable<String, Hashtable<String, String>>();
    private static BrokerCodesStore instance;

    private BrokerCodesStore() {

    }

    public static BrokerCodesStore getInstance() {
        if (instance == null) {
            instance = new BrokerCodesStore();
        }
        return instance;
    }

    /**
     * A later value for the same broker and field overwrites the earlier one. Hashtable rejects
     * null keys and values, so null input throws NullPointerException.
     */
    public void setBrokerData(String brokerCode, String field, String value) {
        if (brokerData.containsKey(brokerCode)) {
            brokerData.get(brokerCode).put(field, value);
        } else {
            Hashtable<String, String> innerHash = new Hashtable<String, String>();
            innerHash.put(field, value);
            brokerData.put(brokerCode, innerHash);
        }
    }

    /**
     * Returns an empty string for a null or empty argument, an unknown broker or an unknown field.
     */
    public String getBrokerDataString(String brokerCode, String field) {
        String result = "";
        if (SharedMethods.isNullOrEmptyString(brokerCode) || SharedMethods.isNullOrEmptyString(field)) {
            return result;
        } else {
            if (brokerData.containsKey(brokerCode)) {
                Hashtable<String, String> innerHash = brokerData.get(brokerCode);
                if(innerHash.containsKey(field)){
                   return innerHash.get(field);
                }
            }
        }
        return result;
    }
}
