/*
 * Caches price snapshot rows as SymbolTradingSummary objects in one process-wide instance, created
 * on the first getSharedInstance call. Data flows from requestPriceSnapshot through
 * fetchPriceSnapshot, which returns the raw response buffer, then into JSON parsing and
 * getPriceSnapshotData. That method splits the pipe-delimited header and rows stored under the
 * "SS" key, types each value from the field dictionary and stores the result. The cache has two
 * levels: the outer key is the string passed as symbol, and the inner key is each row's SYMBOL
 * field. Both get methods create and store an empty inner table the first time a key is accessed.
 */
package com.fenmetor.symboltradingsummary;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.UnicodeToNative;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.util.Hashtable;

public class PriceSnapshotCache {
    private static PriceSnapshotCache sharedInstance;
    /**
     * Key that picks this data set out of the response's STAT, HED and DAT maps.
     */
    private static final String cacheKey = "SS";
    private Hashtable<String, Hashtable<String, SymbolTradingSummary>> cache = new Hashtable<String, Hashtable<String, SymbolTradingSummary>>();

    public static PriceSnapshotCache getSharedInstance() {
        if (sharedInstance == null)
            sharedInstance = new PriceSnapshotCache();
        return sharedInstance;
    }

    private PriceSnapshotCache() {}

    /**
     * Returns null when the symbol has no entry for identifier or when any exception occurs, such
     * as a null key, which Hashtable rejects with NullPointerException.
     */
    public SymbolTradingSummary get(final String identifier, String symbol) {
        try {
            Hashtable<String, SymbolTradingSummary> uniqueIdCache = cache.get(symbol);
            if (uniqueIdCache == null) {
                uniqueIdCache = new Hashtable<String, SymbolTradingSummary>();
                cache.put(symbol, uniqueIdCache);
            }
            return uniqueIdCache.get(identifier);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Never returns null: an absent symbol gets a new empty table that is stored first, so puts
     * through the returned table land in the cache; a null symbol throws NullPointerException from
     * Hashtable.
     */
    public Hashtable<String, SymbolTradingSummary> get(String symbol) {
        Hashtable<String, SymbolTradingSummary> uniqueIdCache = cache.get(symbol);
        if (uniqueIdCache == null) {
            uniqueIdCache = new Hashtable<String, SymbolTradingSummary>();
            cache.put(symbol, uniqueIdCache);
        }
        return uniqueIdCache;
    }

    /**
     * get never returns null, so this empties the inner table, first creating it if the id was
     * unknown.
     */
    public void clear(String unqiueId) {
        if (get(unqiueId) != null)
            get(unqiueId).clear();
    }

    /**
     * Removes only the listed inner keys; a null or empty indexes array changes nothing, and
     * indexes with no entry are ignored by Hashtable.remove.
     */
    public void clear(String key, String... indexes) {
        if (indexes != null && indexes.length > 0) {
            for (String index : indexes) {
                get(key).remove(index);
            }
        }
    }

    /**
     * Returns false only for a null symbol or when processing throws; a status other than 200
     * stores nothing but still returns true. With clearExisting the symbol's old entries are
     * dropped first, otherwise new rows overwrite entries with the same SYMBOL and keep the rest.
     */
    public boolean getPriceSnapshotData(boolean clearExisting, String symbol, PriceSnapshotResponse priceSnapResponse) {
        String rawStat = priceSnapResponse.getSTAT().get(cacheKey);
        if (clearExisting) {
            clear(symbol);
        }
        if (symbol != null) {
            try {
                String status[] = SharedMethods.getSplitArray(rawStat, "|");
                // STAT holds a pipe-separated status, and its first part must be 200 before HED
                // and DAT are read.
                if ("200".equalsIgnoreCase(status[0])) {
                    String header = priceSnapResponse.getHED().get(cacheKey);
                    String rows[] = priceSnapResponse.getDAT().get(cacheKey);
                    if (header != null && rows != null) {
                        // Header ids line up with row values by position: value i is typed by the
                        // dictionary field for header id i.
                        String headerIds[] = SharedMethods.getSplitArray(header, "|");
                        FieldDefinition field;
                        String values[];

                        // Each row becomes one summary stored under its SYMBOL value, so when a
                        // symbol repeats in the response only its last row is kept.
                        for (String row : rows) {
                            values = SharedMethods.getSplitArray(row, "|");
                            SymbolTradingSummary ss = new SymbolTradingSummary();
                            // A row with more values than header ids throws
                            // ArrayIndexOutOfBoundsException, which the outer catch turns into
                            // false; rows stored before it stay in the cache.
                            for (int i = 0; i < values.length; i++) {
                                try {
                                    values[i] = UnicodeToNative.getNativeString(values[i]);
                                    field = DictionaryContext.getInstance().getFieldDefinitionById(headerIds[i]);
                                    if (field != null) {
                                        // Example: "12.5" under a type 2 field is stored as Double
                                        // 12.5, while "abc" under a type 1 field fails
                                        // Integer.parseInt and that field is left out of the
                                        // summary without logging.
                                        switch (field.getDataType()) {
                                            case 2:
                                            case 4:
                                                try {
                                                    ss.put(field.getCode(), Double.parseDouble(values[i]));
                                                } catch (NumberFormatException e) {
                                                }
                                                break;
                                            case 1:
                                            case 8:
                                                try {
                                                    ss.put(field.getCode(), Integer.parseInt(values[i]));
                                                } catch (NumberFormatException e) {
                                                }
                                                break;
                                            case 3:
                                                try {
                                                    ss.put(field.getCode(), Long.parseLong(values[i]));
                                                } catch (NumberFormatException e) {
                                                }
                                                break;
                                            default:
                                                ss.put(field.getCode(), values[i]);
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    // A NullPointerException while converting one value is logged
                                    // and skips only that value; the remaining values of the row
                                    // are still processed.
                                    DFNLogger.error(PriceSnapshotCache.class, "field not found "+headerIds[i], e);
                                }
                            }
                            get(symbol).put(ss.getSymbol(), ss);
                        }
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(PriceSnapshotCache.class, "cannot process price snapshot response", e);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores results under subscribePrice as the outer key, not under symbol, and never clears
     * existing entries. Returns false when the fetch yields null, JSON parsing throws, or
     * getPriceSnapshotData reports failure.
     */
    public static boolean requestPriceSnapshot(final String subscribePrice, final String symbol) {
        DFNLogger.log(PriceSnapshotCache.class, "Price Snapshot Request For : "+subscribePrice);
        DFNLogger.log(PriceSnapshotCache.class, "Price Snapshot Subscribing For : "+symbol);
        final String priceSnapshotResponse = fetchPriceSnapshot(subscribePrice, symbol);
        if (priceSnapshotResponse != null) {
            try {
                DFNLogger.log(PriceSnapshotCache.class, "Price Snapshot Response : "+priceSnapshotResponse);
                PriceSnapshotResponse pnResponse = SharedMethods.fromJson(priceSnapshotResponse, PriceSnapshotResponse.class);
                return PriceSnapshotCache.getSharedInstance().getPriceSnapshotData(false, subscribePrice, pnResponse);
            } catch (Exception e) {
                DFNLogger.error(PriceSnapshotCache.class, "[requestPriceSnapshot()]", e);
            }
        }
        return false;
    }

    /**
     * Returns the raw response buffer, or null after logging if building the request, sending it
     * or reading its payload throws.
     */
    private static String fetchPriceSnapshot(String subscribePrice, String symbol) {
        String response = null;
        try {
            IContentDataConnection contentDataConnection = new ContentDataConnection();
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setEncodeRequired(false);
            // getPriceSnapshotData needs the HED header to type row values and stores nothing
            // without it.
            requestConfig.setHeaderRequired(true);
            requestConfig.setIncludedFields("TOVR");
            requestConfig.setExcludedFields("SST,OPI,PER,AV7D");
            String urlEncoded = "0";
            String format = "0";
            try {
                response = contentDataConnection.getPriceSnapshot(requestConfig, subscribePrice, urlEncoded, symbol, format).getPayload().getRawBuffer();
            } catch (MMDIException e) {
                DFNLogger.error(PriceSnapshotCache.class, "[getData()]", e);
            }
        } catch (Exception e) {
            DFNLogger.error(PriceSnapshotCache.class, "[getData()]", e);
        }
        return response;
    }
}
