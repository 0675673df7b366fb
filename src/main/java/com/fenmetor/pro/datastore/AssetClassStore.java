/*
 * Loads asset classes and instrument types from the dictionary metadata tables and keeps them in a
 * process-wide singleton. init must run before any lookup. It first reads the instrument type
 * table into itMap, keyed by numeric id. It then reads the asset class table, creating one
 * AssetClass per row and attaching instrument types from itMap along with its main and contract
 * field id lists. The lookup methods scan the loaded vector linearly.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.PropertyContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class AssetClassStore {
    /**
     * Filled only by init through addAssetClass, in table row order; lookups return the first
     * match in this order.
     */
    private Vector<AssetClass> assetClasses = new Vector<AssetClass>(10);
    /**
     * Null until init runs, and rebuilt on each init, so instrument types from an earlier load are
     * not reused.
     */
    private HashMap<Integer, InstrumentType> itMap;
    private static AssetClassStore instance;
    private String instrumentTypeField = "INST_TYP_LST";
    private String assetClassDefinitionsTable = "ASSET_CLASS_DEFINITIONS";
    private String assetClassDescriptionField = "AST_CLS_DSC";
    private String assetClassIdField = "AST_CLS";
    private String instrumentTypeDefinitionsTable = "INSTRUMENT_TYPE_DEFINITIONS";
    private final String fieldIdField = "FLD_LST";
    private final String contFieldList = "CNTR_FLD_LST";

    public static final int EQUITY = 1;
    public static final int WARRANT = 2;
    public static final int OPTIONS = 3;
    public static final int FUTURES = 4;
    public static final int MUTUAL_FUNDS = 5;
    public static final int FIXED_INCOME = 6;
    public static final int FOREX = 7;
    public static final int INDEX = 8;
    public static final int MONEY_MARKET = 9;
    public static final int COMMODITY = 10;
    public static final int INDEX_OPTION = 72;

    private AssetClassStore() {
    }

    public static AssetClassStore getInstance() {
        if (instance == null)
            instance = new AssetClassStore();
        return instance;
    }

    /**
     * Returns the first loaded class with that id, or null when none matches or init has not run.
     */
    public AssetClass getAssetClassById(int assetClass) {
        for (AssetClass ac : getAssetClasses()) {
            if (ac.getAssetClassId() == assetClass) {
                return ac;
            }

        }
        return null;
    }

    public void init() {
        // Cleared first, so calling init again replaces the loaded classes instead of appending
        // duplicates.
        assetClasses.clear();
        itMap = new HashMap<Integer, InstrumentType>();
        // Points the metadata file context at the configured path before the file subsystem is
        // queried.
        FileContextRegister.workingDirectory = PropertyContext.getContext().getProperty("APP_DATA_META_FILE_PATH").toString();
        FileSubSystem fileSubSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        ResultSet rs = null;
        try {
            rs = fileSubSystem.excecuteQuery(FileSystemManager.get_DICTIONARY_META(), "SELECT * FROM  " + instrumentTypeDefinitionsTable);
            if (rs != null) {
                while (rs.next()) {
                    String typeId = rs.getString("INSTRUMENT_TYPE");
                    String desc = Language.getNativeString(rs.getString("INST_TYP_DSC"));
                    // Rows with an empty type id are skipped silently, and a non-numeric id is
                    // logged and skipped, while the rest of the table still loads.
                    if (typeId != null && typeId.length() > 0) {
                        try {
                            InstrumentType it = new InstrumentType();
                            int id = Integer.parseInt(typeId);
                            it.setInstrumentTypeId(id);
                            it.setDescription(desc);
                            itMap.put(id, it);
                        } catch (NumberFormatException r) {
                            DFNLogger.error(getClass(), "", r);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }

        // Runs after the instrument type table, so asset class rows share the InstrumentType
        // objects already in itMap.
        try {
            rs = fileSubSystem.excecuteQuery(FileSystemManager.get_DICTIONARY_META(), "SELECT * FROM  " + assetClassDefinitionsTable);
            while (rs != null && rs.next()) {
                String description = Language.getNativeString(rs.getString(assetClassDescriptionField));
                String instrumentTypes = rs.getString(instrumentTypeField);
                String fields = rs.getString(fieldIdField);
                String contractFields = null;
                // The contract field column is optional: if reading it fails, the error is ignored
                // and contractFields stays null, which leaves the contract list empty.
                try {
                    contractFields = rs.getString(contFieldList);
                } catch (Exception r) {
                }
                int assetClassId = rs.getInt(assetClassIdField);

                AssetClass p_ac = new AssetClass();
                p_ac.setDescription(description);
                p_ac.setAssetClassId(assetClassId);
                // Added before its lists are parsed, so the class still appears even when all of
                // its type or field tokens are invalid.
                addAssetClass(p_ac);

                //instrument types
                if (description != null && instrumentTypes != null) {
                    StringTokenizer st = new StringTokenizer(instrumentTypes, "\u001c");
                    while (st.hasMoreTokens()) {
                        try {
                            // Tokens are not trimmed here, unlike the field lists, so a token with
                            // surrounding spaces fails to parse and is logged and skipped.
                            int id = Integer.valueOf(st.nextToken());
                            InstrumentType it = itMap.get(id);
                            // An id listed by an asset class but absent from the type table gets a
                            // bare InstrumentType holding only its id, and that object is also
                            // stored in itMap.
                            if (it == null) {
                                it = new InstrumentType();
                                it.setInstrumentTypeId(id);
                                itMap.put(id, it);
                            }

                            p_ac.addInstrumentType(it);

                        } catch (NumberFormatException r) {
                            DFNLogger.error(getClass(), "", r);
                        }
                    }
                }
                //main fields
                if (fields != null && fields.length() > 0) {
                    StringTokenizer fieldSt = new StringTokenizer(fields, "\u001c");

                    while (fieldSt.hasMoreTokens()) {
                        try {
                            String fieldToken = fieldSt.nextToken();
                            // Each token is trimmed and parsed; a bad token is logged and skipped
                            // without dropping the other fields.
                            p_ac.getFieldList().add(Integer.valueOf(fieldToken.trim()));
                        } catch (Exception rr) {
                            DFNLogger.error(getClass(), "", rr);
                        }
                    }
                }

                //contract fields
                if (contractFields != null && contractFields.length() > 0) {
                    StringTokenizer fieldSt = new StringTokenizer(contractFields, "\u001c");

                    while (fieldSt.hasMoreTokens()) {
                        try {
                            String fieldToken = fieldSt.nextToken();
                            p_ac.getContFieldList().add(Integer.valueOf(fieldToken.trim()));
                        } catch (Exception rr) {
                            DFNLogger.error(getClass(), "", rr);
                        }
                    }
                }

            }
        } catch (Exception r) {
            DFNLogger.error(getClass(), "", r);
        }
    }

    public AssetClass getAssetClassByInstrumentType(int instrumentType) {
        AssetClass defaultAssetClass = null;
        // Returns the first asset class, in load order, whose instrument types include the id, so
        // a type listed under two classes resolves to the earlier one; returns null when none
        // match.
        for (int azc = 0; azc < getAssetClasses().size(); azc++) {
            AssetClass ac = getAssetClasses().get(azc);
            for (int it = 0; it < ac.getInstrumentTypes().size(); it++) {
                if (ac.getInstrumentTypes().get(it).getInstrumentTypeId() == instrumentType) {
                    return ac;
                }
            }
        }

        return defaultAssetClass;
    }

    public Vector<AssetClass> getAssetClasses() {
        return assetClasses;
    }

    public void addAssetClass(AssetClass ac) {
        assetClasses.add(ac);
    }

    public HashMap<Integer, InstrumentType> getItMap() {
        return itMap;
    }
}
