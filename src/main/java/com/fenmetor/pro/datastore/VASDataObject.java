/*
 * Extends DataObject with symbol, company, year and period keys for a record. setKeys reads
 * DUR_YEAR and PERIOD from the record's own values, so those values must be loaded before it is
 * called.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.SharedMethods;

public class VASDataObject extends DataObject {
    private String companyId;
    private String symbolKey;
    private String year;
    private String period;

    public void setKeys(String symbolKey) {
        this.symbolKey = symbolKey;
        // An empty or missing DUR_YEAR or PERIOD falls back to the literal column name, so
        // getPeriodKey still receives a non-empty part after setKeys.
        year = ( SharedMethods.isNullOrEmptyString(getStringValue("DUR_YEAR"))) ? "DUR_YEAR" : getStringValue("DUR_YEAR");
        period = ( SharedMethods.isNullOrEmptyString(getStringValue("PERIOD"))) ? "PERIOD" : getStringValue("PERIOD");
    }

    public void setKeysByCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setSymbolKey(String symbolKey) {
        this.symbolKey = symbolKey;
    }

    public String getPeriod() {
        return period;
    }

    public String getYear() {
        return year;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    @Override
    public String getSymbolKey() {
        return symbolKey;
    }

    /**
     * Joins year and period through SharedMethods.getSymbolKey with a null third part; before
     * setKeys or setPeriod both may be null.
     */
    public String getPeriodKey() {
        return SharedMethods.getSymbolKey(year, period, null);
    }

    public String getCompanyId() {
        return companyId;
    }
}
