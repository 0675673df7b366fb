/*
 * Maps instrument types to the field codes of their asset class, and fetches metadata lists in a
 * given language for display. loadAssetClassByInstrumentType reads the asset class definitions
 * table through the file subsystem. It matches the instrument type against each row's delimited
 * type list and turns that row's field ids into dictionary codes, caching the result per type. The
 * metadata methods each put a request code into a parameter map and delegate to
 * getSourceMetadataByLanguage or loadModuleMetadata. Both paths end in toKeyValueList, which turns
 * the returned table into pairs of a key and a joined description.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.datastore.MetaDataCategoryStore;
import com.fenmetor.pro.datastore.MetaDataTypes;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.VasSearchDataTable;
import com.fenmetor.pro.vas.VASDataContext;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class AssetClassRegistry {
    private static final String INSTRUMENT_TYPE_LIST_COLUMN = "INST_TYP_LST";
    private static final String FIELD_LIST_COLUMN = "FLD_LST";
    private static final String ASSET_CLASS_TABLE = "ASSET_CLASS_DEFINITIONS";
    /**
     * Holds the results of loadAssetClassByInstrumentType per type; once a type is stored, later
     * calls return that list without querying again, even when the stored list is empty.
     */
    private static final Map<Integer,List<String>> assetClassCache = new HashMap<Integer, List<String>>();

    public static List<String> loadAssetClassByInstrumentType(int instrumentType){
        // A cached list is returned as the same object each time, so every caller for that type
        // shares one list.
        if (assetClassCache.get(instrumentType) != null)
            return assetClassCache.get(instrumentType);

        List<String> assets = new ArrayList<String>();

        DFNLogger.log(AssetClassRegistry.class, "INSTYPE:"+instrumentType);
        //load assets for this instrument type
        FileContextRegister.workingDirectory = PropertyContext.getContext().getProperty("APP_DATA_META_FILE_PATH").toString();
        FileSubSystem mmdiFileSubSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        ResultSet rs;
        // A type of -1 yields a fresh empty list that is not cached.
        if (instrumentType == -1)
            return assets;
        try {
            rs = mmdiFileSubSystem.excecuteQuery(FileSystemManager.get_DICTIONARY_META(), "SELECT " + INSTRUMENT_TYPE_LIST_COLUMN + "," + FIELD_LIST_COLUMN + "  FROM  " + ASSET_CLASS_TABLE);
            String instType = String.valueOf(instrumentType);
            while (rs != null && rs.next()) {
                if (rs.getString(FIELD_LIST_COLUMN) != null && rs.getString(INSTRUMENT_TYPE_LIST_COLUMN) != null) {
                    StringTokenizer instrumentTypeList = new StringTokenizer(rs.getString(INSTRUMENT_TYPE_LIST_COLUMN), "\u001c");
                    StringTokenizer fields = new StringTokenizer(rs.getString(FIELD_LIST_COLUMN), "\u001c");
                    boolean found = false;
                    while (instrumentTypeList.hasMoreTokens()) {
                        if (instType.equals(instrumentTypeList.nextToken())) { found = true; break;}
                    }
                    // Every matching row adds its fields, so codes from several rows are appended
                    // in table order.
                    if (found) {
                        while (fields.hasMoreTokens()) {
                            String field = fields.nextToken();
                            try {
                                if (field != null && field.length() >0) {
                                    // Tokens are trimmed before parsing; a token that is not an
                                    // integer is logged and skipped, while the rest of the row's
                                    // fields are still read.
                                    int fieldID = Integer.parseInt(field.trim());
                                    assets.add(DictionaryContext.getInstance().getFieldDefinitionById(fieldID).getCode());
                                }
                            } catch (NumberFormatException e) {
                                DFNLogger.error(AssetClassRegistry.class, "", e);
                            }
                        }
                    }
                    DFNLogger.log(AssetClassRegistry.class, "fields:"+fields.countTokens());
                }
            }
        } catch (Exception e) {
            // Any other failure stops reading, but the codes gathered so far are still cached and
            // returned below.
            DFNLogger.error(AssetClassRegistry.class, "", e);
        }
        assetClassCache.put(instrumentType, assets);
        return assets;
    }

    /**
     * Writes UE, AE, MT and L into the caller's map, so the map passed in is changed and keeps
     * these entries afterwards. A null or empty exchanges argument is replaced by the user
     * exchange list from ProUser. MetaDataCategoryStore supplies the key column and the
     * description columns for the meta type, and toKeyValueList uses them to shape the result.
     */
    public static List<KeyValue<String>> getSourceMetadataByLanguage (HashMap<String, String> exParameters, String language, MetaDataTypes metaType,
                                                          String exchanges) {

        exParameters.put("UE", SharedMethods.isNullOrEmptyString(exchanges) ? ProUser.getSharedInstance().getUserExchangeList() : exchanges);
        exParameters.put("AE", "1");
        exParameters.put("MT", metaType.getMetaCode());
        exParameters.put("L", language);

        String key = MetaDataCategoryStore.getModuleKey(metaType);
        String[] desArray = MetaDataCategoryStore.getModuleDescription(metaType);
        VasSearchDataTable staticCategoryData = VASDataContext.getStaticCategoryData(exParameters, metaType);
        // Converting VasSearchDataTable to List<KeyValue<String>>.
        return toKeyValueList(staticCategoryData, key, desArray);
    }

    /**
     * This method and the index and sector variants differ only in the RT value put into a new map
     * before delegating.
     */
    public static List<KeyValue<String>> getSourceDetailsMetadataByLanguage(String language, MetaDataTypes metaType, String exchanges) {
        HashMap<String, String> exParameters = new HashMap<String, String>();
        exParameters.put("RT", "50");
        return getSourceMetadataByLanguage(exParameters, language, metaType, exchanges);
    }

    public static List<KeyValue<String>> getIndexMetadataByLanguage (String language, MetaDataTypes metaType, String exchanges){
        HashMap<String, String> exParameters = new HashMap<String, String>();
        exParameters.put("RT", "54");
        return getSourceMetadataByLanguage(exParameters, language, metaType, exchanges);
    }

    public static List<KeyValue<String>> getSectorMetadataByLanguage (String language, MetaDataTypes metaType, String exchanges){
        HashMap<String, String> exParameters = new HashMap<String, String>();
        exParameters.put("RT", "51");
        return getSourceMetadataByLanguage(exParameters, language, metaType, exchanges);
    }

    /**
     * Unlike getSourceMetadataByLanguage, this sends the meta code as MOD rather than MT and adds
     * no UE or AE entries.
     */
    private static List<KeyValue<String>> loadModuleMetadata(HashMap<String, String> exParameters, String language, MetaDataTypes metaType) {
        exParameters.put("MOD", metaType.getMetaCode());
        exParameters.put("L", language);

        String key = MetaDataCategoryStore.getModuleKey(metaType);
        String[] desArray = MetaDataCategoryStore.getModuleDescription(metaType);
        VasSearchDataTable staticCategoryData = VASDataContext.getStaticCategoryData(exParameters, metaType);
        return toKeyValueList(staticCategoryData, key, desArray);
    }


    public static List<KeyValue<String>> getStaticMetadataByLanguage (String language, MetaDataTypes metaType){
        HashMap<String, String> exParameters = new HashMap<String, String>();
        exParameters.put("RT", "301");
        return loadModuleMetadata(exParameters, language, metaType);
    }

    /**
     * Builds one pair per row, taking the key from the key column and the value from the desArray
     * columns in order, joined by " : ". For example, desArray {"DES","SYM"} with row values
     * "Bank" and "BK" gives "Bank : BK". A null table or one with no rows yields an empty list.
     */
    private static List<KeyValue<String>> toKeyValueList(VasSearchDataTable dataTable, String key, String[] desArray) {
        List<KeyValue<String>> keyValueList = new ArrayList<KeyValue<String>>();
        if (dataTable == null || dataTable.getRowCount() <= 0) {
            return keyValueList;
        }

        // Getting column index by column name.
        int keyColumnIndex = dataTable.getColumnIndex(key);

        for (int i = 0; i < dataTable.getRowCount(); i++) {
            StringBuilder sbDescription = new StringBuilder();
            for (int j = 0; j < desArray.length; j++) {
                // Every value gets a leading " : "; the substring(3) below removes the first one,
                // so the separator appears only between values.
                sbDescription.append(" : ");
                sbDescription.append(dataTable.getValueAt(i, dataTable.getColumnIndex(desArray[j])));
            }
            keyValueList.add(new KeyValue(dataTable.getValueAt(i, keyColumnIndex), sbDescription.toString().substring(3)));
        }
        return keyValueList;
    }

}
