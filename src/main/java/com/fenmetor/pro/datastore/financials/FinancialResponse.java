/*
 * Holds the financial service's JSON response; with no setters, its fields are set only by
 * deserialization. HED and STYLE map a top-level key such as COMPFIN to a section such as QTR or
 * MINMAX, then an information type id to a pipe-separated string, DAT ends in an array of
 * pipe-separated rows, and STAT maps each top-level key to a pipe-separated status whose first
 * part is the code.
 */
package com.fenmetor.pro.datastore.financials;

import java.util.LinkedHashMap;

public class FinancialResponse {

    private String RT;
    private String LANG;
    private LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>> HED;
    private LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>> STYLE;
    private LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String[]>>> DAT;
    private LinkedHashMap<String, String> STAT;

    public LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String[]>>> getDAT() {
        return DAT;
    }

    public LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>> getHED() {
        return HED;
    }

    public LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>> getSTYLE() {
        return STYLE;
    }

    public String getRT() {
        return RT;
    }

    public String getLANG() {
        return LANG;
    }

    public LinkedHashMap<String, String> getSTAT() {
        return STAT;
    }
}
