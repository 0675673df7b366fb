/*
 * Turns sector overview responses into per-exchange tables of RealTimeIndex or RealTimeSector
 * objects and serves them from one shared instance. getSectorOverviewData clears the table for an
 * exchange and type, then splits each data row on pipes. It maps each column to a FieldDefinition
 * by the header name in the same position, converts the value by that definition's type and stores
 * the object through add. Data is nested as exchange, then type, then the row's lookup key, and
 * the get methods create empty tables as they go, so reads also add entries.
 */
package com.fenmetor.pro.datastore.sectoroverview;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.datastore.Sector;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.UnicodeToNative;

import java.util.Hashtable;
import java.util.LinkedHashMap;

@SuppressWarnings({"UnusedDeclaration"})
public class SectorOverviewDataStore {

    private static final String KEY_INDEX = "SECI";
    private static final String KEY_SECTOR = "SECP";
    private static SectorOverviewDataStore self;
    // Maps exchange to type to lookup key; the innermost LinkedHashMap keeps rows in the order
    // they were first stored.
    private Hashtable<String, Hashtable<String, LinkedHashMap<String, DataObject>>> dataTable;

    private SectorOverviewDataStore() {
        dataTable = new Hashtable<String, Hashtable<String, LinkedHashMap<String, DataObject>>>();
    }

    // Lazily creates the single store on the first call; later callers share the same tables.
    public static SectorOverviewDataStore getSharedInstance() {
        if (self == null) {
            self = new SectorOverviewDataStore();
        }
        return self;
    }

    // Creates missing exchange and type tables before the lookup, so a miss still leaves empty
    // tables behind; a null key makes Hashtable throw, which is caught and turned into null.
    public DataObject get(String exchange, String key, String subKey) {
        try {
            Hashtable<String, LinkedHashMap<String, DataObject>> subTable = dataTable.get(exchange);
            if (subTable == null) {
                subTable = new Hashtable<String, LinkedHashMap<String, DataObject>>();
                dataTable.put(exchange, subTable);
            }
            LinkedHashMap<String, DataObject> subSubTable = subTable.get(key);
            if (subSubTable == null) {
                subSubTable = new LinkedHashMap<String, DataObject>();
                subTable.put(key, subSubTable);
            }
            return subSubTable.get(subKey);

        } catch (Exception e) {
            return null;
        }
    }

    // Returns the live type table for an exchange, creating an empty one if none exists, so
    // changes the caller makes reach the store.
    public Hashtable<String, LinkedHashMap<String, DataObject>> get(String exchange) {
        try {
            Hashtable<String, LinkedHashMap<String, DataObject>> subTable = dataTable.get(exchange);
            if (subTable == null) {
                subTable = new Hashtable<String, LinkedHashMap<String, DataObject>>();
                dataTable.put(exchange, subTable);
            }
            return subTable;
        } catch (Exception e) {
            return null;
        }
    }

    // Creates any missing tables, then stores the object; a repeated subKey replaces the old
    // object but keeps its first insertion position. Failures such as null keys are logged, not
    // thrown.
    public void add(String exchange, String key, String subKey, DataObject object) {
        try {
            Hashtable<String, LinkedHashMap<String, DataObject>> subTable = dataTable.get(exchange);
            if (subTable == null) {
                subTable = new Hashtable<String, LinkedHashMap<String, DataObject>>();
                dataTable.put(exchange, subTable);
            }
            LinkedHashMap<String, DataObject> subSubTable = subTable.get(key);
            if (subSubTable == null) {
                subSubTable = new LinkedHashMap<String, DataObject>();
                subTable.put(key, subSubTable);
            }
            subSubTable.put(subKey, object);
        } catch (Exception e) {
            DFNLogger.error(SectorOverviewDataStore.class, "[add())]", e);
        }
    }

    // Empties the row map for one exchange and type but keeps the map itself; an unknown exchange
    // or type does nothing.
    public void clear(String exchange, String key) {
        try {
            Hashtable<String, LinkedHashMap<String, DataObject>> subTable = dataTable.get(exchange);
            if (subTable == null) {
                return;
            }

            if (subTable.get(key) == null) {
                return;
            }

            LinkedHashMap<String, DataObject> subSubTable = subTable.get(key);
            subSubTable.clear();
        } catch (Exception e) {
            DFNLogger.error(SectorOverviewDataStore.class, "[clear()]", e);
        }
    }

    // Returns false when the exchange is unknown or processing inside the try throws; a non-200
    // status or a missing header or data entry still returns true, with the table left empty.
    public boolean getSectorOverviewData(String exchange, String type, SODSResponse resp) {

        // Any type other than INDEX reads the sector section, and only INDEX and SECTOR build
        // objects, so other types store nothing.
        String id = KEY_INDEX;
        if ("INDEX".equals(type)) {
            id = KEY_INDEX;
        } else {
            id = KEY_SECTOR;
        }

        String sts = resp.getSTAT().get(id);
        // Clearing runs before the exchange check, so an unknown exchange still loses its previous
        // rows for this type.
        clear(exchange, type);

        //getting the exchange object
        Exchange exg = ExchangeStore.getSharedInstance().getExchange(exchange);
        if (exg == null) {
            return false;
        }
        try {

            String tmp[] = SharedMethods.getSplitArray(sts, "|");
            // only a "200" status carries data to process
            if ("200".equalsIgnoreCase(tmp[0])) {
                String hed = resp.getHED().get(id);
                String dat[] = resp.getDAT().get(id);

                if (hed == null || dat == null) {
                    return true;
                }
                
                    
                String hedArray[] = SharedMethods.getSplitArray(hed, "|");
                for (String s : dat) {

                    tmp = SharedMethods.getSplitArray(s, "|");
                    DataObject dao = null;
                    String cLookUpKey = null;
                    if ("INDEX".equals(type)) {
                        // The lookup key comes from a fixed column, the second for indexes and the
                        // third for sectors, and it also keys the stored object.
                        cLookUpKey = tmp[1];
                        dao = new RealTimeIndex(exg.getIndexes().get(cLookUpKey));
                    } else if ("SECTOR".equals(type)) {
                        cLookUpKey = tmp[2];
                        dao = new RealTimeSector(exg.getSectors().get(cLookUpKey));
                    }
                
                    if (dao == null) {
                        continue;
                    }
                    // Columns pair with header names by position; in a row longer than the header,
                    // each extra column throws on hedArray and is logged and skipped.
                    for (int i = 0; i < tmp.length; i++) {
                        try {
                        	tmp[i] = UnicodeToNative.getNativeString(tmp[i]);
                            
                            // Header names with no FieldDefinition, matched exactly and
                            // case-sensitively, are dropped without logging.
                            FieldDefinition fd = FieldDefinition.getDefinition(hedArray[i]);
                            if (fd != null) {
                                // Types 2 and 4 store doubles, 3 stores longs, 1 and 8 store ints
                                // and anything else keeps the string. A value that fails to parse
                                // is stored as zero of that type, so IDX with the text abc becomes
                                // 0.0.
                                switch (fd.getFieldType()) {
                                    case 2:
                                    case 4:
                                    {
                                        try {
                                            dao.put(fd.getFieldId(), Double.parseDouble(tmp[i]));
                                        } catch (NumberFormatException e) {
                                            dao.put(fd.getFieldId(), 0D);
                                        }
                                    }
                                    break;
                                    case 3: {
                                        try {
                                            dao.put(fd.getFieldId(), Long.parseLong(tmp[i]));
                                        } catch (NumberFormatException e) {
                                            dao.put(fd.getFieldId(), 0L);
                                        }
                                    }
                                    break;
                                    case 1:
                                    case 8: {
                                        try {
                                            dao.put(fd.getFieldId(), Integer.parseInt(tmp[i]));
                                        } catch (NumberFormatException e) {
                                            dao.put(fd.getFieldId(), 0);
                                        }
                                    }
                                    break;
                                    default:
                                        dao.put(fd.getFieldId(), tmp[i]);
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            // The message names the header column when one exists and otherwise
                            // gives the column's index.
                            DFNLogger.error(SectorOverviewDataStore.class, "field not found " + (i < hedArray.length ? hedArray[i] : String.valueOf(i)), e);
                        }//end try; catch
                    }//end for   

                    // The row is stored even when some of its fields failed to convert.
                    add(exchange, type, cLookUpKey, dao);

                }//end for
            }//end if
        } catch (Exception e) {
            DFNLogger.error(SectorOverviewDataStore.class, "cannot process sector overview response", e);
            return false;
        }
        return true;
    }

    // Maps each header column name to the key its value is stored under and to a type code that
    // chooses the conversion in getSectorOverviewData.
    public enum FieldDefinition {

        EXC("E", 5),
        INS("INS", 1),
        SYM("S", 5),
        SEC("SEC", 5),
        DESC("DESC", 5),
        IDX("IDX", 2),
        TOVR("TOVR", 2),
        VOL("VOL", 3),
        HIG("HIG", 4),
        LOW("LOW", 4),
        TII("TII", 2),
        PCP("PCP", 2),
        COMP("COMP", 1),
        UPS("UPS", 1),
        FLT("FLT", 1),
        DWN("DWN", 1),
        /**
         * This NCHG column is the one RealTimeIndex.getChange reads.
         */
        CHG("NCHG", 4),
        PCHG("PCHG", 4),
        CFR("CFR", 2),
        NOT("NOT", 1);
        private String fieldId;
        private int fieldType;

        private FieldDefinition(String fieldId, int fieldType) {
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
         * Scans the constants in declaration order and returns the first whose id equals fid, or
         * null when none does, including for a null fid.
         */
        public static FieldDefinition getDefinition(String fid) {
            for (FieldDefinition fde : FieldDefinition.values()) {
                if (fde.getFieldId().equals(fid)) {
                    return fde;
                }
            }
            return null;
        }
    }
}
