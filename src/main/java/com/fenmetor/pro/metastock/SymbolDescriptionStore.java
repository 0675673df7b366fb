/*
 * Holds one lazily created table that maps each market to a map from symbol code to description.
 * fillTable merges per-market Properties into this table, and getSymbolDescription reads single
 * entries back.
 */
package com.fenmetor.pro.metastock;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

public class SymbolDescriptionStore {
    private static SymbolDescriptionStore sharedInstance;
    private Hashtable<String, HashMap<String, String>> symbolDescriptions = new Hashtable<>();

    public static SymbolDescriptionStore getSharedInstance() {
        if (sharedInstance == null) sharedInstance = new SymbolDescriptionStore();
        return sharedInstance;
    }

    private SymbolDescriptionStore() {

    }

    /**
     * Merges into existing data instead of replacing it. A key already present for a market is
     * overwritten, and a market seen for the first time gets a new map. For example, filling
     * market M with {X=a} and then {X=b, Y=c} leaves M mapping X to b and Y to c.
     */
    public void fillTable(Hashtable<String, Properties> mapTable) {
        Enumeration<String> markets = mapTable.keys();
        while (markets.hasMoreElements()) {
            // String.valueOf is used as the key for both the Properties lookup and the stored
            // market entry.
            String market = String.valueOf(markets.nextElement());
            Properties properties = mapTable.get(market);
            Enumeration<?> arrayList = properties.propertyNames();
            while (arrayList.hasMoreElements()) {
                String key = (String) arrayList.nextElement();
                String value = (String) properties.get(key);
                if (symbolDescriptions.containsKey(market)) {
                    symbolDescriptions.get(market).put(key, value);
                } else {
                    HashMap<String, String> symbolDescription = new HashMap<>();
                    symbolDescription.put(key, value);
                    symbolDescriptions.put(market, symbolDescription);
                }
            }
        }
    }

    /**
     * Returns the live table, so caller changes alter the stored descriptions.
     */
    public Hashtable<String, HashMap<String, String>> getSymbolDescriptionStore() {
        return symbolDescriptions;
    }

    /**
     * Returns null when the market is unknown or when it has no description for the code.
     */
    public String getSymbolDescription(String market, String code) {
        if (symbolDescriptions.containsKey(market)) {
            if (symbolDescriptions.get(market).get(code) != null) {
                return symbolDescriptions.get(market).get(code);
            }
            return null;
        }
        return null;
    }

}
