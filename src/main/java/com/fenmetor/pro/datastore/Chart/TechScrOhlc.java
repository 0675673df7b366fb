/*
 * Adds a per-instance string map of technical values to IntraDayOHLC; getTechValMap returns that
 * same map, so edits made through it show in getTechVal.
 */
package com.fenmetor.pro.datastore.Chart;

import java.util.HashMap;

public class TechScrOhlc extends IntraDayOHLC {
    private HashMap<String,String> techValMap = new HashMap<String, String>();

    @Override
    public void putTechVal(String key, String value) {
        techValMap.put(key,value);
    }

    @Override
    public String getTechVal(String key) {
        return techValMap.get(key);
    }

    public HashMap<String, String> getTechValMap() {
        return techValMap;
    }
}
