/*
 * Caches value-added data objects in three nested tables: language, then information type ID, then
 * a list of key values. add builds each key list from the information type's key fields, while
 * lookups turn a parameter map into a list of values. get, getObjects and clear redirect the
 * language code FR to the configured default language. add and getByPrimaryKey use the language as
 * given.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.vas.json.Company;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Caches VAS data objects per language and information type,
 * keyed by the values of the information type's key fields.
 */
public class CompanyDataStore extends AbstractDataStore<String, Company> {

    /**
     * Maps language to info type ID to key values to object. Lists serve as keys, so List
     * equality, which compares elements in order, decides whether two keys match.
     */
    private Hashtable<String, Hashtable<String, Hashtable<List<String>, VASDataObject>>> companyTable;

    public CompanyDataStore() {
        companyTable = new Hashtable<String, Hashtable<String, Hashtable<List<String>, VASDataObject>>>();
    }

    /**
     * FR requests are answered from the default language's entries. A missing language or info
     * type gives null, and any exception is logged and also gives null.
     */
    public VASDataObject get(String infoTypeId, Map<String, String> param, String language) {
        try {
            Hashtable<String, Hashtable<List<String>, VASDataObject>> infoTable = null;
            if (language.toUpperCase().equals("FR")) {
                infoTable = companyTable.get(Settings.getDefaultLanguage());
            } else {
                infoTable = companyTable.get(language);
            }

            if (infoTable == null) {
                return null;
            }
            Hashtable<List<String>, VASDataObject> table = infoTable.get(infoTypeId);

            if (table == null) {
                return null;
            }
            List<String> paramList = getKey(infoTypeId, param);

            Set<List<String>> keySet = table.keySet();
            Iterator<List<String>> itr = keySet.iterator();
            List<String> key = null;
            if (itr.hasNext()) {
                key = itr.next();
            } else {
                return null;
            }
            return table.get(key);

        } catch (Exception e) {
            DFNLogger.error(CompanyDataStore.class, "getting vas object failed for " + infoTypeId + " , Params " + param, e);
        }
        return null;
    }

    /**
     * Returns the first entry whose key contains every parameter value in any order. For example,
     * stored key ["A", "2222"] matches parameters {symbol=A}. An empty map matches the first entry
     * visited, and with several matches the Hashtable's unspecified iteration order decides which
     * is returned.
     */
    public VASDataObject getByPrimaryKey(String infoTypeId, Map<String, String> param, String language) {

        try {
            Hashtable<String, Hashtable<List<String>, VASDataObject>> infoTable;

            infoTable = companyTable.get(language);

            if (infoTable == null) {
                return null;
            }
            Hashtable<List<String>, VASDataObject> table = infoTable.get(infoTypeId);

            if (table == null) {
                return null;
            }
            List<String> paramList = getKey(infoTypeId, param);

            Set<List<String>> keySet = table.keySet();
            Iterator<List<String>> itr = keySet.iterator();
            List<String> key = null;
            while (itr.hasNext()) {
                key = itr.next();
                if (key.containsAll(paramList)) {
                    return table.get(key);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(CompanyDataStore.class, "getting vas object failed for " + infoTypeId + " , Params " + param, e);
        }
        return null;
    }

    /**
     * Returns every object of the info type for the language, in no set order. The vector is empty
     * when nothing is cached.
     */
    public Vector<VASDataObject> getObjects(String infoTypeId, Map<String, String> param, String language) {
        Vector<VASDataObject> vdo = new Vector();
        try {
            Hashtable<String, Hashtable<List<String>, VASDataObject>> infoTable = null;
            if (language.toUpperCase().equals("FR")) {
                infoTable = companyTable.get(Settings.getDefaultLanguage());
            } else {
                infoTable = companyTable.get(language);
            }

            if (infoTable == null) {
                return vdo;
            }
            Hashtable<List<String>, VASDataObject> table = infoTable.get(infoTypeId);

            if (table == null) {
                return vdo;
            }

            for (VASDataObject obj : table.values()) {
                vdo.add(obj);
            }
        } catch (Exception e) {
        }
        return vdo;
    }

    /**
     * Creates the language and info type tables on first use. An object with the same key values
     * replaces the earlier one.
     */
    public void add(InformationType type, VASDataObject dataObj, String language) {
        if (companyTable.get(language) == null) {
            companyTable.put(language, new Hashtable<String, Hashtable<List<String>, VASDataObject>>());
        }
        Hashtable<String, Hashtable<List<String>, VASDataObject>> infoTable = companyTable.get(language);
        if (infoTable.get(type.getInfoTypeId()) == null) {
            infoTable.put(type.getInfoTypeId(), new Hashtable<List<String>, VASDataObject>());

        }
        (infoTable.get(type.getInfoTypeId())).put(getKeyByInfoType(type, dataObj), dataObj);
    }

    /**
     * Key values follow the order of the type's key fields and are converted with toString, so a
     * null field value throws NullPointerException.
     */
    private final List<String> getKeyByInfoType(InformationType infoType, VASDataObject dataObj) {
        List<String> keys = new ArrayList<String>(infoType.getKeyFields().size());
        for (String fieldName : infoType.getKeyFields()) {
            keys.add(dataObj.getActualValue(fieldName).toString());
        }
        return keys;

    }

    /**
     * Values follow the map's iteration order. The list is only used for containsAll matching,
     * where order does not matter.
     */
    private final List<String> getKey(String infoTypeId, Map<String, String> params) {
        List<String> key = new ArrayList<String>(params.size());
        for (String name : params.keySet()) {
            key.add(params.get(name));
        }
        return key;
    }

    /**
     * Empties the info type's table but keeps it in place, after redirecting FR to the default
     * language.
     */
    public void clear(String infoTypeId, String language) {
        if (language.toUpperCase().equals("FR")) {
            language = Settings.getDefaultLanguage();
        }
        if (companyTable.get(language) != null) {
            Hashtable<String, Hashtable<List<String>, VASDataObject>> infoTable = companyTable.get(language);
            if (infoTable.get(infoTypeId) != null) {
                infoTable.get(infoTypeId).clear();
            }

        }
    }


}
