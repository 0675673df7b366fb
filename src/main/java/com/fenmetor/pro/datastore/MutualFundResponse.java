/*
 * Holds a parsed per-country fund response whose status, header and data maps are keyed one level
 * deep; loadMutualFundData reads them under "SS".
 */
package com.fenmetor.pro.datastore;

import java.util.LinkedHashMap;

public class MutualFundResponse {
    
    private String RT;
    private LinkedHashMap<String, String> HED;
    private LinkedHashMap<String, String[]> DAT;
    private LinkedHashMap<String, String> STAT;

    /**
     * Each array entry is one pipe-delimited record, with columns matching the header string.
     */
    public LinkedHashMap<String, String[]> getDAT() {
        return DAT;
    }

    public LinkedHashMap<String, String> getHED() {
        return HED;
    }
    public String getRT(){
        return RT;
    }

    public LinkedHashMap<String, String> getSTAT() {
        return STAT;
    }
}
