/*
 * Exposes four fields through getters only. The LinkedHashMap fields keep their entries in
 * insertion order.
 */
package com.fenmetor.symboltradingsummary;

import java.util.LinkedHashMap;

public class PriceSnapshotResponse {

    private String RT;
    private LinkedHashMap<String,String> HED;
    /**
     * Each key maps to an array of strings, unlike the single-string maps HED and STAT.
     */
    private LinkedHashMap<String,String[]> DAT;
    private LinkedHashMap<String,String> STAT;

    public LinkedHashMap<String, String[]> getDAT() {
        return DAT;
    }

    public LinkedHashMap<String, String> getHED() {
        return HED;
    }

    public String getRT() {
        return RT;
    }

    public LinkedHashMap<String, String> getSTAT() {
        return STAT;
    }
}
