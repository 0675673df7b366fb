/*
 * Holds one dividend or corporate-action record as raw text values keyed by column tag. putData
 * fills it, and the named getters read it back.
 */
package com.fenmetor.pro.datastore;

import java.util.HashMap;

/**
 * Models a divident or action
 */
public class DividentAndAction implements DataObjectInterface {
    /**
     * Keys are the tags passed to putData; a repeated tag keeps the last value, and a getter whose
     * tag was never put returns null.
     */
    HashMap<String, String> dataMap = new HashMap<String, String>();

    public void putData(String tag, String value) {
        dataMap.put(tag, value);
    }

    /**
     * The DataObjectInterface accessors ignore the key and return fixed defaults of 0 or null, so
     * record values are reachable only through the named getters below.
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
    public Object getIfInAny(String field) {
        return null;
    }

    @Override
    public String getSymbolKey() {
        return null;
    }


    /**
     * @return Action Name
     */
    public String getActionName() {
        return dataMap.get("ACTION_TYPE_NAME");
    }

    /**
     * @return Announcing Date
     */
    public String getAnnouncingDate() {
        return dataMap.get("ANNOUNCE_DATE");
    }

    /**
     * @return The Effective Date
     */
    public String getEffectiveDate() {
        return dataMap.get("EFFECTIVE_DATE");
    }

    /**
     * @return Split Factor
     */
    public String getFactor() {
        return dataMap.get("SPLIT_FACTOR");
    }

    /**
     * @return Completion Date
     */
    public String getCompletionDate() {
        return dataMap.get("COMPLETION_DATE");
    }

    /**
     * @return The Currency
     */
    public String getCurrency() {
        return dataMap.get("CURRENCY");
    }

    /**
     * @return The Divident Amount
     */
    public double getDividentAmount() {
        // Double.parseDouble throws NullPointerException if DIVIDEND_AMOUNT was never put and
        // NumberFormatException for non-numeric text; for example, "0.75" gives 0.75.
        return Double.parseDouble(dataMap.get("DIVIDEND_AMOUNT"));
    }

    /**
     * @return the action type
     */
    public int getActionType() {
        // Integer.parseInt throws NumberFormatException when CORP_ACT_TYPE is missing or is not an
        // integer.
        return Integer.parseInt(dataMap.get("CORP_ACT_TYPE"));
    }
}
