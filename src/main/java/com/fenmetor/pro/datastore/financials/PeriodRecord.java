/*
 * Adds period identity to a DataObject. setKeys copies the owning symbol key and reads the year
 * and period from the record's own string fields. getPeriodKey turns those into the key
 * FinancialsStore files the record under, unless an explicit key was set. isFieldIdAvailable
 * reports whether any of the typed value maps holds a given field.
 */
package com.fenmetor.pro.datastore.financials;

import com.fenmetor.pro.datastore.DataObject;
import com.mubasher.mmdi.dictionary.Dictionary;

public class PeriodRecord extends DataObject {

    private String symbolKey;
    private String year;
    private String period;
    private String periodKey;

    /**
     * Must run after the year and period fields are loaded, because it copies their current
     * values. Later changes to those fields are not seen until it runs again.
     */
    public void setKeys(String symbolKey) {
        this.symbolKey = symbolKey;
        year = getStringValue(FinancialConstants.yearFieldKey);
        period = getStringValue(FinancialConstants.quaterFieldKey);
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
     * Returns the explicit key if one was set. Otherwise it composes year and period, giving null
     * when either is missing; that null is what makes FinancialsStore.add fall back to the date.
     */
    public String getPeriodKey() {
        if (periodKey != null) {
            return periodKey;
        }
        return FinancialConstants.getPeriodKey(year, period);
    }

    public void setPeriodKey(String periodKey) {
        this.periodKey = periodKey;
    }

    /**
     * The dictionary data type of a field id, or -1 when the dictionary does not know it.
     */
    public static int identifyFieldType(int fieldId) {
        return new Dictionary().identifyFieldType(fieldId);
    }

    /**
     * Looks in the boolean, double, int, long and string maps in that order and stops at the first
     * hit.
     */
    public boolean isFieldIdAvailable(String fieldId) {
        if (getHashBoolValues().containsKey(fieldId))
            return true;
        if (getHashDoubleValues().containsKey(fieldId))
            return true;
        if (getHashIntValues().containsKey(fieldId))
            return true;
        if (getHashLongValues().containsKey(fieldId))
            return true;
        if (getHashStrings().containsKey(fieldId))
            return true;
        return false;
    }
}
