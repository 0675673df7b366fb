package com.fenmetor.pro.datastore;

import java.util.HashMap;

/**
 * One research house's fair value for a symbol: one reply row keyed by the column headings of the
 * fair value response (DATE, RESEARCH_HOUSE, RECOMMENDATION, TARGET_PRICE, RATING_SCORE, DOC_ID).
 */
public class FairValue implements DataObjectInterface {

    /**
     * Keys are the response headings. A heading the reply lacks reads as null.
     */
    private HashMap<String, String> dataMap = new HashMap<String, String>();

    public void putData(String key, String value) {
        dataMap.put(key, value);
    }

    /**
     * The date as yyyyMMdd.
     */
    public String getDate() {
        return dataMap.get("DATE");
    }

    public String getResearchHouse() {
        return dataMap.get("RESEARCH_HOUSE");
    }

    public String getRecommendation() {
        return dataMap.get("RECOMMENDATION");
    }

    public double getTargetPrice() {
        // An absent or non-numeric value reads as 0.
        return toDouble(dataMap.get("TARGET_PRICE"));
    }

    /**
     * The recommendation as a score from 0 (sell) to 5 (buy).
     */
    public double getRatingScore() {
        return toDouble(dataMap.get("RATING_SCORE"));
    }

    /**
     * The id of the research document, or null when the row has none.
     */
    public Integer getDocId() {
        try {
            // Absent, blank, non-numeric or non-positive ids give null. For example, " 42 " gives
            // 42 and "0" gives null.
            int docId = Integer.parseInt(dataMap.get("DOC_ID").trim());
            return docId > 0 ? docId : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static double toDouble(String value) {
        try {
            // A null value throws here and is caught, so it also gives 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The interface getters are not backed by dataMap; each gives 0 or null.
     */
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
}
