/*
 * Serves per-symbol fund detail records from an in-memory two-level table, keyed first by category
 * and then by symbol, and fills a missing entry from the content data server on demand. On a miss,
 * get calls fetchRawResponse, parses the JSON into a FundDetailResponse, and hands it to
 * loadResponse. loadResponse turns each pipe-separated row into a DataObject, typed by the field
 * dictionary, and stores it through storeObject. Callers go through the one shared instance, and
 * the clear methods drop entries so that the next get fetches again.
 */
package com.fenmetor.mutualfund.funddetail;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.UnicodeToNative;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.util.Hashtable;

public class FundDetailCache {

    /**
     * hashtable storing category wise hashtables with symbol as key and DataObject of symbol as value
     */
    private Hashtable<String, Hashtable<String, DataObject>> cache;

    private static FundDetailCache sharedInstance;

    /**
     * The instance is created lazily on the first call, and the private constructor keeps it the
     * only one.
     */
    public static FundDetailCache getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new FundDetailCache();
        }
        return sharedInstance;
    }

    private FundDetailCache() {
        cache = new Hashtable<String, Hashtable<String, DataObject>>();
    }

    /**
     * Returns null when the server gives no response, the load fails, the reply has no rows, or
     * any exception is thrown. After a successful load the table is read again, because
     * loadResponse stores rows through storeObject rather than returning them.
     */
    public DataObject get(String category, String symbol) {
        try {
            Hashtable<String, DataObject> table = getOrCreateTable(category);
            DataObject sectorObj = table.get(symbol);
            if (sectorObj != null) {
                return sectorObj;
            }

            //no data is available, load from server
            String jsonString = fetchRawResponse(category, symbol);
            // sectorObj is still null here, so a failed fetch returns null and caches nothing.
            if (jsonString == null) return sectorObj; //exit
            FundDetailResponse response = SharedMethods.fromJson(jsonString, FundDetailResponse.class);
            if (loadResponse(category, symbol, response)) {
                sectorObj = table.get(symbol);
            }
            return sectorObj;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Synchronized on the instance so that two callers asking for a new category share one inner
     * table instead of each putting its own.
     */
    private final synchronized Hashtable<String, DataObject> getOrCreateTable(String category) {
        try {
            Hashtable<String, DataObject> table = cache.get(category);
            if (table == null) {
                table = new Hashtable<String, DataObject>();
                cache.put(category, table);
            }
            return table;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces any earlier object for the same symbol; errors are logged and not rethrown.
     */
    private final void storeObject(String category, String symbol, DataObject obj) {
        try {
            Hashtable<String, DataObject> table = getOrCreateTable(category);
            table.put(symbol, obj);
        } catch (Exception e) {
            DFNLogger.error(FundDetailCache.class, "[add())]", e);
        }
    }


    /**
     * A missing category or symbol does nothing, and the next get for this pair goes back to the
     * server.
     */
    public void clear(String category, String symbol) {
        try {
            Hashtable<String, DataObject> table = cache.get(category);
            if (table == null) return;
            if (table.containsKey(symbol)) table.remove(symbol);
        } catch (Exception e) {
            DFNLogger.error(FundDetailCache.class, "[clear()]", e);
        }
    }

    /**
     * Empties the category's table but keeps it in the outer map, so later lookups reuse it.
     */
    public void clear(String category) {
        try {
            Hashtable<String, DataObject> table = cache.get(category);
            if (table == null) return;
            table.clear();
        } catch (Exception e) {
            DFNLogger.error(FundDetailCache.class, "[clear()]", e);
        }
    }

    /**
     * Returns true for a status code of "200" even when the header or rows are absent, and false
     * for any other code or for an exception outside the per-field handling.
     */
    private final boolean loadResponse(String category, String symbol, FundDetailResponse response) {
        String compinf = "COMPINF";
        String mutualfund = "MFUND";

        // This is outside the try, so a reply without a STAT map throws into get's catch, which
        // returns null.
        String stat = response.getSTAT().get(compinf);
        try {
            String statCode = SharedMethods.getSplitArray(stat, "|")[0];
            if (!"200".equalsIgnoreCase(statCode)) {
                return false;
            }

            //success - no data
            String hedStr = response.getHED().get(compinf).get(mutualfund);
            String[] values = response.getDAT().get(compinf).get(mutualfund);
            if (hedStr == null || values == null) {
                return true;
            }
            //success - with data
            String[] fieldIds = SharedMethods.getSplitArray(hedStr, "|");
            // Every row is stored under the same symbol key, so with several rows the table keeps
            // the last one.
            for (String row : values) {

                //populate dataobject
                String[] record = SharedMethods.getSplitArray(row, "|");
                DataObject obj = new DataObject();
                // Values match header ids by position; a row longer than the header throws
                // ArrayIndexOutOfBoundsException, and the outer catch turns that into false.
                for (int i = 0; i < record.length; i++) {
                    try {
                        FieldDefinition fd = DictionaryContext.getInstance().getFieldDefinitionById(Integer.parseInt(fieldIds[i]));

                        // The text is converted before the switch, so the numeric cases parse the
                        // converted text.
                        record[i] = UnicodeToNative.getNativeString(record[i]);
                        // dictionary data types: 1 int, 2 and 4 floating point, 3 long, others text
                        switch (fd.getDataType()) {
                            // Unparseable numbers are stored as a zero of the field's type; for
                            // example, "abc" in a type 1 field becomes Integer 0 rather than being
                            // dropped.
                            case 1:
                                try {
                                    obj.put(fd.getCode(), Integer.parseInt(record[i]));
                                } catch (NumberFormatException e) {
                                    obj.put(fd.getCode(), 0);
                                }
                                break;
                            case 2:
                            case 4:
                                try {
                                    obj.put(fd.getCode(), Double.parseDouble(record[i]));
                                } catch (NumberFormatException e) {
                                    obj.put(fd.getCode(), (double) 0);
                                }
                                break;
                            case 3:
                                try {
                                    obj.put(fd.getCode(), Long.parseLong(record[i]));
                                } catch (NumberFormatException e) {
                                    obj.put(fd.getCode(), (long) 0);
                                }
                                break;
                            default:
                                obj.put(fd.getCode(), record[i]);
                                break;
                        }
                    } catch (NullPointerException npe) {
                        DFNLogger.error(FundDetailCache.class, "field not found " + fieldIds[i], npe);
                    }
                }

                // add the obj to cache
                storeObject(category, symbol, obj);
            }
            return true;

        } catch (Exception e) {
            DFNLogger.error(FundDetailCache.class, "cannot process sector overview response", e);
            return false;
        }
    }

    /**
     * Opens a new connection on each call, asks for headers in the current UI language, and
     * returns the raw payload text; any failure is logged and yields null.
     */
    private static String fetchRawResponse(String category, String symbol) {
        String response = null;
        try {
            IContentDataConnection conn = new ContentDataConnection();
            conn.setCharset("UTF-8");
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setEncodeRequired(false);
            requestConfig.setHeaderRequired(true);
            requestConfig.setLanguage(Language.getLanguageTag());
            try {
                response = conn.getMutualFundData(requestConfig, null, category, symbol).getPayload().getRawBuffer();
                DFNLogger.log(FundDetailCache.class, "Fund Detail Response : " + response);
            } catch (MMDIException e) {
                DFNLogger.error(FundDetailCache.class, "[getData()]", e);
            }
        } catch (Exception e) {
            DFNLogger.error(FundDetailCache.class, "[getData()]", e);
        }
        return response;
    }
}
