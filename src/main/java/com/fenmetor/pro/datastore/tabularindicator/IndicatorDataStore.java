/*
 * Keeps one shared map from instrument ID to IndicatorRecord, creates a record the first time an
 * ID is looked up, and holds one TabularIndicatorUpdater. Building the single instance first
 * registers a dictionary field for each IndicatorField constant, so those codes resolve in the
 * dictionary before any record is used. processIndicatorData marks an instrument's record enabled,
 * stamps its last visible time and switches on one named field.
 */
package com.fenmetor.pro.datastore.tabularindicator;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;

import java.util.Hashtable;

public class IndicatorDataStore {

    private static IndicatorDataStore sharedInstance;
    private Hashtable<String,IndicatorRecord> dataTable = new Hashtable<String, IndicatorRecord>();
    private TabularIndicatorUpdater dataUpdater;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static  IndicatorDataStore getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new IndicatorDataStore();
        }
        return sharedInstance;
    }

    private IndicatorDataStore() {
        this.addCustomFieldDefinitions2();
        dataUpdater = new TabularIndicatorUpdater();
    }

    // Registers every indicator field as a custom dictionary field, numbered from 50000
    private final void addCustomFieldDefinitions2() {
        int fieldId = 50000;

        for (IndicatorField fld  : IndicatorField.values() ) {
            try {
                FieldDefinition fieldDefinition = new FieldDefinition();

                // IDs follow the enum's declaration order, so the first constant gets 50000 and
                // the second 50001; the post-increment runs here, so a failure on a later line
                // still uses up that ID.
                fieldDefinition.setFieldId(fieldId++);
                fieldDefinition.setCode(fld.name());
                fieldDefinition.setFieldName(Language.getString(fld.getLanguageTag()));
                fieldDefinition.setDataType(fld.getFieldType());

                DictionaryContext.getInstance().setCustomFieldDefinition(fieldDefinition.getFieldId(),
                        fieldDefinition.getCode(), fieldDefinition);
            } catch (Exception e) {
                DFNLogger.error(IndicatorDataStore.class, "[addCustomFieldDefinitions()]", e);
            }
        }
    }

    /**
     * Returns null only for a null ID; any other ID yields a record, because a missing entry is
     * created and stored first.
     */
    public IndicatorRecord get(String instrumentID) {
        if (instrumentID == null) return null;
        IndicatorRecord record = dataTable.get(instrumentID);
        if (record == null) {
            record = new IndicatorRecord(instrumentID);
            dataTable.put(instrumentID, record);
        }
        return record;
    }

    /**
     * Reports whether an entry existed; a null ID throws, because Hashtable rejects null keys.
     */
    public boolean remove(String instrumentID) {
        if (dataTable.containsKey(instrumentID)) {
            dataTable.remove(instrumentID);
            return true;
        }
        return false;
    }

    /**
     * Hands out the live table, so changes a caller makes show up in the store.
     */
    public Hashtable<String, IndicatorRecord> getDataTable() {
        return dataTable;
    }

    public TabularIndicatorUpdater getDataUpdater() {
        return dataUpdater;
    }

    public void processIndicatorData(String insID, String field) {
        IndicatorRecord rec = this.get(insID);
        rec.setEnabled(true);
        rec.setLastVisibleTime(System.currentTimeMillis());
        // valueOf throws IllegalArgumentException when field matches no constant name, and by then
        // the record is already enabled and time-stamped.
        rec.enableIndicatorField(IndicatorField.valueOf(field));
    }
}
