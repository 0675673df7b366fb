/*
 * Holds the parsed JSON reply that FundDetailCache reads: STAT maps a section to a pipe-separated
 * status, HED maps a section and subsection to a pipe-separated header, and DAT maps them to rows.
 */
package com.fenmetor.mutualfund.funddetail;

import java.util.LinkedHashMap;

public class FundDetailResponse {
    private String RT;
    private LinkedHashMap<String, LinkedHashMap<String, String>> HED;
    private LinkedHashMap<String, LinkedHashMap<String, String[]>> DAT;
    private LinkedHashMap<String, String> STAT;

    public LinkedHashMap<String, LinkedHashMap<String, String[]>> getDAT() {
        return DAT;
    }

    public LinkedHashMap<String, LinkedHashMap<String, String>> getHED() {
        return HED;
    }

    public String getRT() {
        return RT;
    }

    public LinkedHashMap<String, String> getSTAT() {
        return STAT;
    }
}
