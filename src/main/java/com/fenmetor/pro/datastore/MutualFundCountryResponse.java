/*
 * Holds a parsed fund country list response. Its status, header and data maps are nested two
 * levels deep, keyed first by service id and then by info id, as loadFundCountryList reads them.
 */
package com.fenmetor.pro.datastore;

import java.util.LinkedHashMap;

public class MutualFundCountryResponse {
    
    private String RT;
    private LinkedHashMap<String, LinkedHashMap<String, String>> HED;
    /**
     * Each array entry is one pipe-delimited record, whose columns line up with the header string
     * under the same two keys.
     */
    private LinkedHashMap<String, LinkedHashMap<String, String[]>> DAT;
    private LinkedHashMap<String, LinkedHashMap<String, String>> STAT;

    public LinkedHashMap<String, LinkedHashMap<String, String[]>> getDAT() {
        return DAT;
    }

    public LinkedHashMap<String, LinkedHashMap<String, String>> getHED() {
        return HED;
    }
    public String getRT(){
        return RT;
    }

    public LinkedHashMap<String, LinkedHashMap<String, String>> getSTAT() {
        return STAT;
    }
}
