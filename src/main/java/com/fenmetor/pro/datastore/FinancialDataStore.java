package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.SharedMethods;

import java.util.Hashtable;

/**
 * Holds the financial statement records of companies, by information type (such as "BS"), then by
 * company and market, then by year and period.
 */
public class FinancialDataStore extends AbstractDataStore<String, VASDataObject> {

    /**
     * Three levels: information type id, then "symbol~marketCode", then the record's period key.
     * Hashtable refuses null keys and values, so a null id, symbol key or record throws
     * NullPointerException.
     */
    private Hashtable<String, Hashtable<String, Hashtable<String, VASDataObject>>> financialTable;

    public FinancialDataStore() {
        financialTable = new Hashtable<String, Hashtable<String, Hashtable<String, VASDataObject>>>();
    }

    /**
     * Stores the record under the year and period it carries (DUR_YEAR and PERIOD); a record for
     * the same period replaces the earlier one.
     */
    public synchronized void add(String infoTypeId, String symbol, String marketCode, VASDataObject financialData) {
        // The record's keys use the same "symbol~marketCode" form that getPeriodTable uses as the
        // company key.
        financialData.setKeys(symbol + "~" + marketCode);
        getPeriodTable(infoTypeId, symbol, marketCode, true).put(financialData.getPeriodKey(), financialData);
    }

    /**
     * Returns the record for the year and period, or null.
     */
    public synchronized VASDataObject get(String infoTypeId, String symbol, String marketCode, String year, String period) {
        Hashtable<String, VASDataObject> periods = getPeriodTable(infoTypeId, symbol, marketCode, false);
        if (periods == null) {
            return null;
        }
        // A record is found only when its getPeriodKey gives the same string as getSymbolKey(year,
        // period, null). A null key gives null, not an exception.
        String periodKey = SharedMethods.getSymbolKey(year, period, null);
        return periodKey == null ? null : periods.get(periodKey);
    }

    /**
     * Removes the record for the year and period before fresh figures for it are loaded.
     */
    public synchronized void clear(String infoTypeId, String symbol, String marketCode, String year, String period) {
        Hashtable<String, VASDataObject> periods = getPeriodTable(infoTypeId, symbol, marketCode, false);
        String periodKey = SharedMethods.getSymbolKey(year, period, null);
        if (periods != null && periodKey != null) {
            periods.remove(periodKey);
        }
    }

    /**
     * With create false, nothing is added, and null is returned when either level is missing. Only
     * the synchronized methods call it, so the nested tables change under the store's lock.
     */
    private final Hashtable<String, VASDataObject> getPeriodTable(String infoTypeId, String symbol, String marketCode, boolean create) {
        Hashtable<String, Hashtable<String, VASDataObject>> companies = financialTable.get(infoTypeId);
        if (companies == null) {
            if (!create) {
                return null;
            }
            companies = new Hashtable<String, Hashtable<String, VASDataObject>>();
            financialTable.put(infoTypeId, companies);
        }
        String companyKey = symbol + "~" + marketCode;
        Hashtable<String, VASDataObject> periods = companies.get(companyKey);
        if (periods == null && create) {
            periods = new Hashtable<String, VASDataObject>();
            companies.put(companyKey, periods);
        }
        return periods;
    }
}
