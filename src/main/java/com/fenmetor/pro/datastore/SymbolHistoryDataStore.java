/*
 * Holds history objects in a two-level table, from symbol key to period to one VASDataObject. add
 * stamps the object with its key and period and replaces any earlier object for that period; the
 * getters create an empty period table for a missing symbol key before reading, and clear empties
 * a symbol's periods but keeps its entry. FieldDefinition maps history field codes to their type
 * numbers.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.SharedMethods;

import java.util.Hashtable;

public class SymbolHistoryDataStore extends AbstractDataStore<String,VASDataObject> {

    public static SymbolHistoryDataStore self;

    /**
     * The outer key is the symbol key, the inner key the period; both levels are Hashtables, so
     * null keys and values are rejected.
     */
    private Hashtable<String, Hashtable<String, VASDataObject>> symbolTable = new Hashtable<String, Hashtable<String, VASDataObject>>();
    
    private SymbolHistoryDataStore() {
    }

    public static SymbolHistoryDataStore getSharedInstance() {
        if (self == null) {
            self = new SymbolHistoryDataStore();
        }
        return self;
    }

    public void add(String exchange, String symbol, String period, VASDataObject object) {
        object.setSymbolKey(SharedMethods.getSymbolKey(symbol, exchange, null));
        object.setPeriod(period);
        // The inner table is created on the first object for a key, so a later period for the same
        // symbol lands beside it.
        if (symbolTable.get(object.getSymbolKey()) == null) {
            symbolTable.put(object.getSymbolKey(), new Hashtable<String, VASDataObject>());
        }
        try {
            symbolTable.get(object.getSymbolKey()).put(period, object);
        } catch (Exception e) {
        }
    }

    @Override
    public VASDataObject get(String exchange, String symbol, String period) {
        try {
            // A missing symbol key gets an empty table stored for it, so after this call the key
            // exists even though the result is null; any exception also yields null.
            Hashtable<String, VASDataObject> symbolPeriodTable = symbolTable.get(SharedMethods.getSymbolKey(exchange, symbol, null));
            if (symbolPeriodTable == null) {
                symbolPeriodTable = new Hashtable<String, VASDataObject>();
                symbolTable.put(SharedMethods.getSymbolKey(exchange, symbol, null), symbolPeriodTable);
            }
            return symbolPeriodTable.get(period);
        } catch (Exception e) {
        }
        return null;
    }

    public Hashtable<String, VASDataObject> get(String exchange, String symbol) {
        try {
            Hashtable<String, VASDataObject> symbolPeriodTable = symbolTable.get(SharedMethods.getSymbolKey(exchange, symbol, null));
            if (symbolPeriodTable == null) {
                symbolPeriodTable = new Hashtable<String, VASDataObject>();
                symbolTable.put(SharedMethods.getSymbolKey(exchange, symbol, null), symbolPeriodTable);
            }
            // The live inner table is returned, so changes the caller makes to it change the
            // store.
            return symbolPeriodTable;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * This method will clear the stored history of the symbol
     *
     * @param exchange
     * @param symbol
     */
    public void clear(String exchange, String symbol) {
        String key = SharedMethods.getSymbolKey(exchange, symbol, null);
        // Unknown keys are left untouched rather than being created.
        if (symbolTable.get(key) == null) {
            return;
        }
        try {
            symbolTable.get(key).clear();
        } catch (Exception e) {
        }
    }

    public enum FieldDefinition {

        EXC("E", 5),
        INS("INS", 1),
        SYM("S", 5),
        CLS("CLS", 4),
        HIG("HIG", 4),
        LOW("LOW", 4),
        AVGV("AVGV", 2),
        AVGT("AVGT", 2),
        CHG("CHG", 4),
        PCHG("PCHG", 4),
        VWAP("VWAP", 4),
        SD_CLS("SD_CLS", 4),
        ED_CLS("ED_CLS", 4),
        SD_HIG("SD_HIG", 4),
        ED_HIG("ED_HIG", 4),
        SD_LOW("SD_LOW", 4),
        ED_LOW("ED_LOW", 4),
        SD_VWAP("SD_VWAP", 4),
        ED_VWAP("ED_VWAP", 4);
        private String fieldId;
        private int fieldType;

        FieldDefinition(String fieldId, int fieldType) {
            this.fieldId = fieldId;
            this.fieldType = fieldType;
        }

        public String getFieldId() {
            return fieldId;
        }

        public int getFieldType() {
            return fieldType;
        }

        /**
         * Linear, case-sensitive search over all constants; an unknown or null id returns null.
         */
        public static FieldDefinition getDefinition(String fieldId) {
            for (FieldDefinition definition : FieldDefinition.values()) {
                if (definition.getFieldId().equals(fieldId)) {
                    return definition;
                }
            }
            return null;
        }
    }
}
