/*
 * Holds one unusual-volume row as a map from column heading to raw string value. The map is filled
 * through putData and read only by the symbol, exchange and five-day volume accessors. The
 * interface getters return fixed defaults (0 or null) and never read the map.
 */
package com.fenmetor.pro.datastore;

import java.util.HashMap;

public class UnusualVolume implements DataObjectInterface {


    private HashMap<String, String> dataMap = new HashMap<String, String>();

    public void putData(String key, String value) {
        dataMap.put(key, value);
    }


    @Override
    public int getIntValue(String key) {
        return 0;
    }

    @Override
    public double getDoubleValue(String key) {
        return 0;
    }

    @Override
    public long getLongValue(String key) {
        return 0;
    }

    @Override
    public String getStringValue(String key) {
        return null;
    }

    @Override
    public Boolean getBoolValue(String key) {
        return null;
    }

    @Override
    public Object getIfInAny(String key) {
        return null;
    }


    @Override
    public String getSymbolKey() {
        return null;
    }

    public String getSymbol(){
        return dataMap.get("S");
    }

    public String getExchange(){
        return dataMap.get("E");
    }

    /**
     * Parses the AV5D column again on every call; if the key is absent, null reaches
     * Double.parseDouble, which throws.
     */
    public double get5DVolume(){
        return Double.parseDouble(dataMap.get("AV5D"));
    }



}
