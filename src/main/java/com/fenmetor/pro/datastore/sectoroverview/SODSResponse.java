/*
 * Holds a sector overview response as status, header and data maps keyed by section id. The status
 * and header values and each data row are pipe-separated strings.
 */
package com.fenmetor.pro.datastore.sectoroverview;

import java.util.LinkedHashMap;

public class SODSResponse {

    private LinkedHashMap<String, String[]> DAT; //data body

    private LinkedHashMap<String, String> HED; //header

    private String RT;

    private LinkedHashMap<String, String> STAT; //status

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
