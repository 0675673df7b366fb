/*
 * Holds one record's fields as typed key/value pairs, with a separate Hashtable for int, double,
 * long, String and Boolean values. Writers pick the table through the put overload that matches
 * the Java type. Readers either name the type with a typed getter, which returns 0, an empty
 * string or false when the key is absent, or let get and getActualValue choose the table from the
 * data type code that DictionaryContext gives for the key. getIfInAny searches all tables, and
 * clone gives a copy with its own tables.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public class DataObject implements Serializable, DataObjectInterface {

    private Hashtable<String, Integer> intValues;
    private Hashtable<String, Double> doubleValues;
    private Hashtable<String, Long> longValues;
    private Hashtable<String, String> stringValue;
    private Hashtable<String, Boolean> boolValues;
    /**
     * Only a flag stored with the object and copied by clone; nothing else in this class reads it.
     */
    private boolean realTimeUpdated;

    public boolean isRealTimeUpdated() {
        return realTimeUpdated;
    }

    public void setRealTimeUpdated(boolean realTimeUpdated) {
        this.realTimeUpdated = realTimeUpdated;
    }

    public DataObject() {
        // Hashtable rejects null keys and values, so the String and Boolean puts replace a null
        // value before storing it.
        boolValues = new Hashtable<String, Boolean>(10);
        intValues = new Hashtable<String, Integer>(10);
        doubleValues = new Hashtable<String, Double>(10);
        longValues = new Hashtable<String, Long>(10);
        stringValue = new Hashtable<String, String>(10);
    }


    public void put(String key, int value) {
        // A null key makes Hashtable.put throw NullPointerException, which is caught and logged,
        // and nothing is stored; the long and double puts below behave the same way.
        try {
            intValues.put(key, value);
        } catch (Exception ex) {

            DFNLogger.error(Stock.class, "DataObject put method ", ex);
        }
    }

    public void put(String key, long value) {
        try {
            longValues.put(key, value);
        } catch (Exception ex) {

            DFNLogger.error(Stock.class, "DataObject put method 2", ex);
        }

    }

    public void put(String key, double value) {
        try {
            doubleValues.put(key, value);
        } catch (Exception ex) {

            DFNLogger.error(Stock.class, "DataObject put method 3", ex);
        }
    }

    public void put(String key, String value) {
        // A null value is stored as a single space, so it later reads back as " " from
        // getStringValue, while a never-set key reads back as "". There is no catch here, so a
        // null key throws.
        if (value != null) {
            stringValue.put(key, value);
        } else {
            stringValue.put(key, " ");
        }
    }

    public void put(String key, Boolean value) {
        // A null Boolean is stored as false, so it reads the same as an absent key.
        if (value != null) {
            boolValues.put(key, value);
        } else {
            boolValues.put(key, false);
        }
    }

    /**
     * The getActual*Value methods return the stored boxed value, or null when the key is absent.
     */
    public Object getActualIntValue(String key) {
        return intValues.get(key);
    }

    public Object getActualDoubleValue(String key) {
        return doubleValues.get(key);
    }

    public Object getActualLongValue(String key) {
        return longValues.get(key);
    }

    public Object getActualStringValue(String key) {
        return stringValue.get(key);
    }

    public Object getActualBoolValue(String key) {
        return boolValues.get(key);
    }

    /**
     * Absent keys read as 0 here and in getLongValue and getDoubleValue, so a stored 0 and a
     * missing field look the same.
     */
    public int getIntValue(String key) {
        int val = 0;
        Integer value = intValues.get(key);
        if (value != null) {
            val = value.intValue();
        }
        return val;
    }

    public double getDoubleValue(String key) {
        double ret = 0;
        try {
            Double returnVal = doubleValues.get(key);
            if (returnVal != null) {
                ret = returnVal.doubleValue();
            }
        } catch (Exception ex) {
            DFNLogger.error(Stock.class, ex.getMessage(), ex);
        }
        return ret;

    }

    public long getLongValue(String key) {
        long val = 0;
        Long value = longValues.get(key);
        if (value != null) {
            val = value.longValue();
        }
        return val;
    }

    public String getStringValue(String key) {
        String value = stringValue.get(key);
        if (value == null) {
            value = "";
        }
        return value;
    }

    public Boolean getBoolValue(String key) {
        Boolean value = boolValues.get(key);
        if (value == null) {
            value = Boolean.FALSE;
        }
        return value;
    }

    /**
     * Builds the key from the SYMBOL, EXCHANGE and CONTRIBUTOR_CODE strings, any of which is ""
     * when unset.
     */
    public String getSymbolKey() {
        return SharedMethods.getSymbolKey(getStringValue("SYMBOL"), getStringValue("EXCHANGE"), getStringValue("CONTRIBUTOR_CODE"));
    }

    /**
     * Every branch, the default included, returns stock.get(key), so the result does not depend on
     * the type code. A failed dictionary lookup is only logged, and a null stock is caught as
     * NullPointerException and gives null.
     */
    public Object getNewActualValue(Stock stock, String key) {
        int type = 0;
        try {
            type = DictionaryContext.getInstance().getDataTypeByName(key);
        } catch (IOException e) {
            DFNLogger.error(DataObject.class, key, e);
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(DataObject.class, key, e);
        } catch (Exception e) {
            DFNLogger.error(DataObject.class, key, e);
        }
        Object obj = null;
        try {
            switch (type) {
                case 1:
                    obj = stock.get(key);
                    break;
                case 2:
                    obj = stock.get(key);
                    break;
                case 3:
                    obj = stock.get(key);
                    break;
                case 4:
                    obj = stock.get(key);
                    break;
                case 5:
                    obj = stock.get(key);
                    break;
                case 6:
                    obj = stock.get(key);
                    break;
                case 7:
                    obj = stock.get(key);
                    break;
                case 8:
                    obj = stock.get(key);
                    break;
                case 15:
                    obj = stock.get(key);
                    break;
                case 16:
                    obj = stock.get(key);
                    break;
                default:
                    obj = stock.get(key);
            }
        } catch (NullPointerException ex) {
            DFNLogger.error(DataObject.class, "", ex);
        }
        return obj;
    }

    public Object getActualValue(String key) {
        // Type 0 is left when the dictionary lookup fails, and it falls to the default branch,
        // which reads the String table.
        int type = 0;
        try {
            type = DictionaryContext.getInstance().getDataTypeByName(key);
        } catch (IOException e) {
            DFNLogger.error(DataObject.class, key, e);
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(DataObject.class, key, e);
        } catch (Exception e) {
            DFNLogger.error(DataObject.class, key, e);
        }
        Object obj = null;
        try {
            // Codes 1 and 8 read the int table, 2 and 4 the double table, 3, 7, 15 and 16 the long
            // table, and 5, 6 and any other code the String table; no code reaches the Boolean
            // table. Example: a key of type 3 stored only with put(key, 5) lands in the int table,
            // is not found in the long table, and null is returned.
            switch (type) {
                case 1:
                    obj = intValues.get(key);
                    break;
                case 2:
                    obj = doubleValues.get(key);
                    break;
                case 3:
                    obj = longValues.get(key);
                    break;
                case 4:
                    obj = doubleValues.get(key);
                    break;
                case 5:
                    obj = stringValue.get(key);
                    break;
                case 6:
                    obj = stringValue.get(key);
                    break;
                case 7:
                    obj = longValues.get(key);
                    break;
                case 8:
                    obj = intValues.get(key);
                    break;
                case 15:
                    obj = longValues.get(key);
                    break;
                case 16:
                    obj = longValues.get(key);
                    break;
                default:
                    obj = stringValue.get(key);
            }
        } catch (NullPointerException ex) {
            DFNLogger.error(DataObject.class, "", ex);
        }
        return obj;
    }

    /**
     * Like getActualValue but goes through the defaulting getters, so it never returns null for
     * types 1 to 4. Types 7, 8, 15 and 16 read the same tables as in getActualValue.
     */
    public Object get(String key) {
        int type = 0;
        try {
            type = DictionaryContext.getInstance().getDataTypeByName(key);
        } catch (IOException e) {
            DFNLogger.error(DataObject.class, "", e);
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(DataObject.class, "", e);
        } catch (Exception e) {
            DFNLogger.error(DataObject.class, "", e);
        }
        Object obj = null;
        try {
            // Results are boxed by type: for a key of type 3 with no value stored, getLongValue
            // gives 0 and the method returns Long 0, where getActualValue returns null.
            switch (type) {
                case 1:
                    obj = getIntValue(key);
                    break;
                case 2:
                    obj = getDoubleValue(key);
                    break;
                case 3:
                    obj = getLongValue(key);
                    break;
                case 4:
                    obj = getDoubleValue(key);
                    break;
                case 5:
                    obj = getStringValue(key);
                    break;
                case 6:
                    obj = getStringValue(key);
                    break;
                case 7:
                    obj = getLongValue(key);
                    break;
                case 8:
                    obj = getIntValue(key);
                    break;
                case 15:
                    obj = getLongValue(key);
                    break;
                case 16:
                    obj = getLongValue(key);
                    break;
                default:
                    obj = getStringValue(key);
            }
        } catch (NullPointerException ex) {
            // A null key makes the Hashtable lookup throw NullPointerException, which is logged
            // here, so get(null) returns null.
            DFNLogger.error(DataObject.class, "", ex);
        }
        return obj;
    }

    public Object getIfInAny(String key) {
        Object value = null;
        // Tables are checked in the order String, double, int, long, Boolean, and the first that
        // holds the key wins, so a key stored both as String and int returns the String; null if
        // it is in none.
        if (stringValue.containsKey(key)) {
            value = stringValue.get(key);
        } else if (doubleValues.containsKey(key)) {
            value = doubleValues.get(key);
        } else if (intValues.containsKey(key)) {
            value = intValues.get(key);
        } else if (longValues.containsKey(key)) {
            value = longValues.get(key);
        } else if (boolValues.containsKey(key)) {
            value = boolValues.get(key);
        }

        return value;
    }

    /**
     * The getHash methods return the object's own tables, so changes made through them change this
     * object.
     */
    public Hashtable<String, Boolean> getHashBoolValues() {
        return boolValues;
    }

    public Hashtable<String, Double> getHashDoubleValues() {
        return doubleValues;
    }

    public Hashtable<String, Integer> getHashIntValues() {
        return intValues;
    }

    public Hashtable<String, Long> getHashLongValues() {
        return longValues;
    }

    public Hashtable<String, String> getHashStrings() {
        return stringValue;
    }

    /**
     * Lists String, double, int and long entries as "key : value , ", each table in Hashtable
     * order; Boolean entries are left out, and an object with none of these gives "".
     */
    public String toString(){        
        String objectVal ="";        
        for(Map.Entry entry : stringValue.entrySet()){
            objectVal += entry.getKey() + " : " + entry.getValue() +" , ";    
        }
        for(Map.Entry entry : doubleValues.entrySet()){
            objectVal += entry.getKey() + " : " + entry.getValue() +" , ";    
        }
        for(Map.Entry entry : intValues.entrySet()){
            objectVal += entry.getKey() + " : " + entry.getValue() +" , ";    
        }
        for(Map.Entry entry : longValues.entrySet()){
            objectVal += entry.getKey() + " : " + entry.getValue() +" , ";    
        }
        return  objectVal;
    
    }
    
    protected DataObject clone() throws CloneNotSupportedException {
        DataObject obj = null;
        obj = (DataObject) super.clone();

        // Each table is cloned so the copy can be changed without touching the original;
        // Hashtable.clone is shallow, but the keys and values are strings and immutable wrappers.
        obj.boolValues = (Hashtable<String, Boolean>) boolValues.clone();
        obj.doubleValues = (Hashtable<String, Double>) doubleValues.clone();
        obj.intValues = (Hashtable<String, Integer>) intValues.clone();
        obj.longValues = (Hashtable<String, Long>) longValues.clone();
        obj.stringValue = (Hashtable<String, String>) stringValue.clone();
        obj.realTimeUpdated = realTimeUpdated;
        return obj;
    }
}
