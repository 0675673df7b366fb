/*
 * Keeps one instrument's financial data in four tables keyed by a symbol key: period records,
 * field styles, a realized field list and min-max values. Callers add records with add and fields
 * with addField, then call realizeFieldRelationship to append each style map's non-zero-level
 * fields to the realized list. The get, getFields and getRealizedFields lookups create an empty
 * synchronized map or list on first access, so later calls for the same key share and fill the
 * same container. Inner maps are LinkedHashMaps, so iteration follows insertion order.
 */
package com.fenmetor.pro.datastore.financials;

import com.fenmetor.pro.shared.SharedMethods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinancialsStore {

    /**
     * Maps a symbol key to a map from period key to record; FinancialConstants.getPeriodKey gives
     * the key format.
     */
    private Hashtable<String, Map<String, PeriodRecord>> symbolDataTable;
    /**
     * Maps a symbol key to a map from field definition code to field, filled by addField.
     */
    private Hashtable<String, Map<String, FinancialField>> symbolStyleTable;
    private Hashtable<String, List<FinancialField>> realizedFieldStructureTable;
    private Hashtable<String, Map<String, String>> symbolMinMaxTable;

    private String symbol;
    private String exchange;
    private String contributor;
    private int recordId;

    /**
     * A null or empty contributor is replaced by the exchange, so getSymbolKey then receives the
     * exchange in both positions.
     */
    public FinancialsStore(String symbol, String exchange, String contributor) {
        this.symbol = symbol;
        this.exchange = exchange;
        if (SharedMethods.isNullOrEmptyString(contributor)) {
            this.contributor = exchange;
        } else {
            this.contributor = contributor;
        }
        symbolDataTable = new Hashtable<>();
        symbolStyleTable = new Hashtable<>();
        realizedFieldStructureTable = new Hashtable<>();
        symbolMinMaxTable = new Hashtable<>();
    }

    /**
     * Only the data table is created here. The style, realized-structure and min-max tables stay
     * null until their setters are called, and any method using them needs that done first.
     */
    public FinancialsStore() {
        symbolDataTable = new Hashtable<>();
    }

    public String getSymbolKey() {
        return SharedMethods.getSymbolKey(symbol, exchange, contributor);
    }

    public String getContributor() {
        return contributor;
    }

    public String getExchange() {
        return exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getId() {
        return recordId;
    }

    public void setId(int recordId) {
        this.recordId = recordId;
    }

    public Hashtable<String, Map<String, String>> getSymbolMinMaxTable() {
        return symbolMinMaxTable;
    }

    public Hashtable<String, Map<String, FinancialField>> getSymbolStyleTable() {
        return symbolStyleTable;
    }

    public Hashtable<String, List<FinancialField>> getRealizedFieldStructureTable() {
        return realizedFieldStructureTable;
    }

    public void setSymbolDataTable(Hashtable<String, Map<String, PeriodRecord>> symbolDataTable) {
        this.symbolDataTable = symbolDataTable;
    }

    public void setSymbolStyleTable(Hashtable<String, Map<String, FinancialField>> symbolStyleTable) {
        this.symbolStyleTable = symbolStyleTable;
    }

    public void setRealizedFieldStructureTable(Hashtable<String, List<FinancialField>> realizedFieldStructureTable) {
        this.realizedFieldStructureTable = realizedFieldStructureTable;
    }

    public void setSymbolMinMaxTable(Hashtable<String, Map<String, String>> symbolMinMaxTable) {
        this.symbolMinMaxTable = symbolMinMaxTable;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setContributor(String contributor) {
        this.contributor = contributor;
    }

    /**
     * Returns null for a null or empty key. Otherwise it stores an empty synchronized map on first
     * use, so the result is never null for a non-empty key.
     */
    public Map<String, PeriodRecord> get(String symbolKey) {
        if (SharedMethods.isNullOrEmptyString(symbolKey))
            return null;
        Map<String, PeriodRecord> periodRecords = symbolDataTable.get(symbolKey);
        if (periodRecords == null) {
            periodRecords = Collections.synchronizedMap(new LinkedHashMap<String, PeriodRecord>());
            symbolDataTable.put(symbolKey, periodRecords);
        }
        return periodRecords;
    }

    public Hashtable<String, Map<String, PeriodRecord>> getSymbolDataTable(){
        return symbolDataTable;
    }

    /**
     * Builds the key from year and period only, so a record filed under its date fallback key is
     * not found here. Also returns null when nothing is stored under the key.
     */
    public PeriodRecord get(String symbolKey, String year, String period) {
        if (!SharedMethods.isNullOrEmptyString(symbolKey) && !SharedMethods.isNullOrEmptyString(year) && !SharedMethods.isNullOrEmptyString(period)) {
            Map<String, PeriodRecord> periodRecordMap = get(symbolKey);
            String periodKey = FinancialConstants.getPeriodKey(year, period);
            return periodRecordMap.get(periodKey);
        }
        return null;
    }

    /**
     * The record's keys come from this store's own getSymbolKey; the symbolKey argument only
     * chooses the map. An explicit period key wins. Otherwise year and period form the key, and if
     * either is missing the DATE string is used, with false returned when that is missing too. A
     * record with the same key replaces the earlier one. An empty symbolKey makes get return null,
     * and the exception from put is turned into false.
     */
    public boolean add(String symbolKey, PeriodRecord periodRecord) {
        periodRecord.setKeys(getSymbolKey());
        if (periodRecord.getPeriodKey() == null) {
            if (periodRecord.getStringValue(FinancialConstants.dateFieldKey) == null) {
                return false;
            }
            periodRecord.setPeriodKey(periodRecord.getStringValue(FinancialConstants.dateFieldKey));
        }
        try {
            Map<String, PeriodRecord> map = get(symbolKey);
            map.put(periodRecord.getPeriodKey(), periodRecord);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null for a null or empty key; otherwise returns the shared map, created empty if
     * needed.
     */
    public Map<String, FinancialField> getFields(String symbolKey) {
        if (SharedMethods.isNullOrEmptyString(symbolKey))
            return null;
        return ensureFields(symbolKey);
    }

    /**
     * Unlike getFields this does no key check, and a null key makes the Hashtable throw
     * NullPointerException.
     */
    private Map<String, FinancialField> ensureFields(String symbolKey) {
        Map<String, FinancialField> fieldsMap = symbolStyleTable.get(symbolKey);
        if (fieldsMap == null) {
            fieldsMap = Collections.synchronizedMap(new LinkedHashMap<String, FinancialField>());
            symbolStyleTable.put(symbolKey, fieldsMap);
        }
        return fieldsMap;
    }

    /**
     * Fields are keyed by their definition code. A second field with the same code replaces the
     * first but keeps the first one's position in the LinkedHashMap. A null field, a field without
     * a definition or a null key ends in an exception, and the method returns false.
     */
    public boolean addField(String symbolKey, FinancialField field) {
        try {
            Map<String, FinancialField> fieldsMap = ensureFields(symbolKey);
            fieldsMap.put(field.getFieldDefinition().getCode(), field);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replaces any earlier map for the key. Hashtable rejects a null key or a null map, and that
     * case returns false here.
     */
    public boolean addMinMax(String symbolKey, Map<String, String> minMaxMap) {
        try {
            symbolMinMaxTable.put(symbolKey, minMaxMap);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Does no key check, so a null key throws from the Hashtable lookup.
     */
    public List<FinancialField> getRealizedFields(String symbolKey) {
        List<FinancialField> targetList = realizedFieldStructureTable.get(symbolKey);
        if (targetList == null) {
            targetList = Collections.synchronizedList(new ArrayList<FinancialField>());
            realizedFieldStructureTable.put(symbolKey, targetList);
        }
        return targetList;
    }

    /**
     * Walks every style map and appends each field whose level is not 0 to that key's realized
     * list, in the style map's insertion order; level-0 fields are left out. The list is not
     * cleared first, so each further call appends the same fields again.
     */
    public void realizeFieldRelationship() {
        if (!symbolStyleTable.isEmpty()) {
            Set<String> styleKeySet = symbolStyleTable.keySet();
            String styleKey;
            Iterator<String> styleKeyItr = styleKeySet.iterator();
            while (styleKeyItr.hasNext()) {
                styleKey = styleKeyItr.next();
                Map<String, FinancialField> fieldMap = symbolStyleTable.get(styleKey);
                if (!fieldMap.isEmpty()) {
                    Collection<FinancialField> fieldList = fieldMap.values();
                    List<FinancialField> realizedFieldList = getRealizedFields(styleKey);
                    for (FinancialField field : fieldList) {
                        if (field.getLevel() == 0) {
                            continue;
                        }
                        realizedFieldList.add(field);
                    }
                }
            }
        }
    }

    /**
     * Empties the period records and field styles for the key, creating them empty if absent. The
     * realized list and the min-max map are left as they are.
     */
    public void clear(String symbolKey) {
        if (SharedMethods.isNullOrEmptyString(symbolKey))
            return;
        get(symbolKey).clear();
        ensureFields(symbolKey).clear();
    }

    /**
     * Removes only the record stored under the year-and-period key; a record filed under a date
     * fallback key is not reached this way.
     */
    public void clear(String symbolKey, String year, String period) {
        if (SharedMethods.isNullOrEmptyString(symbolKey) || SharedMethods.isNullOrEmptyString(year) ||
                SharedMethods.isNullOrEmptyString(period)) {
            return;
        }
        get(symbolKey).remove(FinancialConstants.getPeriodKey(year, period));
    }
}
