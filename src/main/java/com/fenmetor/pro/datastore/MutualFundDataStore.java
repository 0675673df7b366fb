/*
 * Loads mutual fund records per country from a content service, caches them, and offers filtered
 * views of them. get(countryCode) reads the cache; on a miss it calls getData, which sends at most
 * one request per country. The JSON reply is parsed into a MutualFundResponse, and
 * loadMutualFundData splits its pipe-delimited header and records into MFDataObjects. While
 * loading, it also fills per-country currency and fund class sets. The fund country list follows
 * the same fetch, parse and load pattern through the static getData and loadFundCountryList, while
 * the filter overloads and the exchange/symbol lookup all build on get(countryCode).
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class MutualFundDataStore {

    /**
     * contains all mutual fund data objects by their country code
     */
    private Hashtable<String, List<DataObject>> dataTable;
    /**
     * Per-country currency pairs taken from the CURRENCIES metadata category and filled while
     * records load; the set stays empty until that country's data has loaded.
     */
    private Hashtable<String, Set<KeyValue<String>>> currencyTable;
    /**
     * Per-country fund class number paired with its short description, added only when a record
     * carries FCLASS before FC_SDES.
     */
    private Hashtable<String, Set<KeyValue<Integer>>> fundClassTable;
    /**
     * Filled once by loadFundCountryList; while it stays empty, every getFundCountryList call
     * fetches again.
     */
    private List<KeyValue<String>> fundCountryList;
    /**
     * Single instance, created lazily by getSharedInstance.
     */
    public static MutualFundDataStore self;

    private DictionaryContext dictionaryContext;
    private static Dictionary dictionary;
    private DfnDecimalFormat numberFormat;
    /**
     * Countries already requested, whether or not the request succeeded; getData returns null for
     * these, so a failed fetch is not retried.
     */
    private ArrayList<String> requestedCountryList;

    public static MutualFundDataStore getSharedInstance() {
        if (self == null) {
            self = new MutualFundDataStore();
        }
        return self;
    }

    /**
     * If DictionaryContext cannot load, the error is logged and dictionaryContext stays null, but
     * construction still completes.
     */
    private MutualFundDataStore() {
        dataTable = new Hashtable<String, List<DataObject>>();
        currencyTable = new Hashtable<String, Set<KeyValue<String>>>();
        fundClassTable = new Hashtable<String, Set<KeyValue<Integer>>>();
        requestedCountryList = new ArrayList<String>();
        fundCountryList = new ArrayList<KeyValue<String>>();
        dictionary = new Dictionary();
        try {
            dictionaryContext = DictionaryContext.getInstance();
        } catch (IOException e) {
            DFNLogger.error(MutualFundDataStore.class, "", e);
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(MutualFundDataStore.class, "", e);
        }
    }

    /**
     * Returns the cached list, or null when nothing loaded. Example: the first call for a country
     * fetches and parses the data; if the status is not 200 or parsing fails, it returns null, and
     * later calls also return null because getData skips countries already requested.
     */
    public List<DataObject> get(String countryCode) {
        List<DataObject> list = dataTable.get(countryCode);
        if (list == null) {
            String jsonResponse = MutualFundDataStore.this.getData(countryCode);
            if (jsonResponse != null) {
                try {
                    // loadMutualFundData also returns true when header or data is missing, in
                    // which case the table has no entry and list stays null.
                    if (loadMutualFundData(countryCode, SharedMethods.fromJson(jsonResponse,
                            MutualFundResponse.class))) {
                        list = dataTable.get(countryCode);
                    }
                } catch (Exception e) {
                    DFNLogger.error(MutualFundDataStore.class, "", e);
                }
            }
        }
        return list;
    }

    /**
     * Keeps records whose CUR string equals currency exactly; it returns an empty list, never
     * null, when the country has no data.
     */
    public List<DataObject> get(String countryCode, String currency) {
        List<DataObject> originalList = get(countryCode);
        List<DataObject> filteredList = new ArrayList<DataObject>();
        if (originalList != null) {
            for (DataObject obj : originalList) {
                if (obj.getStringValue(MutualFundFields.CUR.name()).equals(currency)) {
                    filteredList.add(obj);
                }
            }

        }
        return filteredList;
    }

    /**
     * Keeps records whose FCLASS parses to fundClass; records with a missing or non-numeric class
     * are dropped by the caught exception, and so is every record if fundClass is null, because
     * unboxing throws inside the try.
     */
    public List<DataObject> get(String countryCode, Integer fundClass) {
        List<DataObject> originalList = get(countryCode);
        List<DataObject> filteredList = new ArrayList<DataObject>();
        if (originalList != null) {
            for (DataObject obj : originalList) {
                try {
                    if (Integer.parseInt(obj.getStringValue(MutualFundFields.FCLASS.name())) == fundClass) {
                        filteredList.add(obj);
                    }
                } catch (Exception ignore) {
                }
            }

        }
        return filteredList;
    }

    /**
     * "ALL" for currency and -1 for fund class act as wildcards. Example: ("X", "ALL", -1) returns
     * the full cached list, which may be null, while ("X", "USD", 2) returns records present in
     * both filtered lists.
     */
    public List<DataObject> get(String countryCode, String currency, Integer fundClass) {

        if (currency.equals("ALL") && fundClass==-1) {
            return get(countryCode);
        } else if (currency.equals("ALL")) {
            return get(countryCode, fundClass);
        } else if (fundClass==-1) {
            return get(countryCode, currency);
        }
        
        List<DataObject> byCurrency = get(countryCode, currency);
        List<DataObject> byFundClass = get(countryCode, fundClass);
        List<DataObject> rs = new ArrayList<DataObject>();
        for (DataObject obj : byCurrency) {
            // Both filtered lists hold references from the same cached list, so contains finds the
            // shared objects; the check costs one scan of byFundClass per record.
            if (byFundClass.contains(obj)) {
                rs.add(obj);
            }
        }
        return rs;
    }
    
    /**
     * Linear scan for a matching exchange and symbol; any exception, including a null list when
     * the country has no data, yields null.
     */
    public synchronized DataObject get(String countryCode, String exchange, String symbol) {
        try {
            for (DataObject obj : get(countryCode)) {
                if (((MFDataObject) obj).getExchange().equals(exchange)
                        && ((MFDataObject) obj).getSymbol().equals(symbol)) {
                    return obj;
                }
            }
        } catch (Exception ignore) {

        }
        return null;
    }

    /**
     * Returns the live stored list, so callers see later additions and may change it.
     */
    public List<KeyValue<String>> getFundCountryList() {
        if (fundCountryList.size() == 0) {
            String jsonResponse = MutualFundDataStore.getData();
            if (jsonResponse != null) {
                try {
                    loadFundCountryList(SharedMethods.fromJson(jsonResponse, MutualFundCountryResponse.class));
                } catch (Exception e) {
                    DFNLogger.error(MutualFundDataStore.class, "", e);
                }
            }
        }
        return fundCountryList;
    }

    /**
     * Creates an empty set on first request, so the result is never null; loadMutualFundData adds
     * to the returned set, which is the stored one.
     */
    public Set<KeyValue<String>> getAvailableCurrencyList(String countryCode) {
        if (currencyTable.get(countryCode) == null) {
            Set<KeyValue<String>> set = new HashSet<KeyValue<String>>();
            currencyTable.put(countryCode, set);
        }
        return currencyTable.get(countryCode);
    }

    public Set<KeyValue<Integer>> getAvailableFundClassList(String countryCode) {
        if (fundClassTable.get(countryCode) == null) {
            Set<KeyValue<Integer>> set = new HashSet<KeyValue<Integer>>();
            fundClassTable.put(countryCode, set);
        }
        return fundClassTable.get(countryCode);
    }

    /**
     * Creates a synchronized list for the country on first use, then appends to it.
     */
    private final void add(String countryCode, DataObject obj) {
        List<DataObject> list = dataTable.get(countryCode);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<DataObject>());
            dataTable.put(countryCode, list);
        }
        list.add(obj);
    }

    /**
     * Reads everything under the key "SS" and requires the first pipe-delimited status token to be
     * "200". Example: a status of "200|..." proceeds, while "404|..." returns false. Each header
     * column name becomes the key for the same column of every record.
     */
    private final boolean loadMutualFundData(String countryCode, MutualFundResponse response) {
        boolean isOk = false;
        String statKey = "SS";
        // Read outside the try, so a missing STAT map throws to get, which logs it.
        String stat = response.getSTAT().get(statKey);
        try {
            String[] token = SharedMethods.getSplitArray(stat, "|");
            if (!"200".equalsIgnoreCase(token[0])) {
                return false;
            }
            String header = response.getHED().get(statKey);
            String[] singleRecord = response.getDAT().get(statKey);
            if ((null != header) && (null != singleRecord)) {

                String[] dataFeilds = SharedMethods.getSplitArray(header, "|");
                for (String fields : singleRecord) {
                    String[] singleRecordFields = SharedMethods.getSplitArray(fields, "|");
                    MFDataObject dataObject = new MFDataObject();
                    // Holds the fund class from the FCLASS column until FC_SDES supplies its
                    // description; it is recorded only if FCLASS comes first in the record.
                    KeyValue<Integer> fClassSdesPair = null;
                    // Loops over the record's own column count, so a record longer than the header
                    // raises an index error. The outer handler catches it, stops loading, and
                    // returns false, while records added earlier stay cached.
                    for (int col = 0; col < singleRecordFields.length; col++) {

                        try {
                            String value = singleRecordFields[col];
                            dataObject.put(dataFeilds[col], value);

                            if (dataFeilds[col].equals(MutualFundFields.CUR.name())) {// build currency list of
                                                                                      // given country
                                for (KeyValue<String> pair : MetaDataCategoryStore.getSharedInstance().getCategory(
                                        MetaDataTypes.CURRENCIES)) {
                                    if (pair.getKey().equals(value)) {
                                        getAvailableCurrencyList(countryCode).add(pair);
                                        break;
                                    }
                                }
                            } else if (dataFeilds[col].equals(MutualFundFields.FCLASS.name())) {
                                try {
                                    // The raw text fills the value until FC_SDES replaces it; a
                                    // non-numeric value leaves the pair null, so no fund class is
                                    // recorded for this record.
                                    fClassSdesPair = new KeyValue<Integer>(Integer.parseInt(value), value);
                                } catch (NumberFormatException nex) {
                                    // non-numeric fund class is skipped
                                }
                            } else if (dataFeilds[col].equals(MutualFundFields.FC_SDES.name())) {
                                if (fClassSdesPair != null) {
                                    fClassSdesPair.setValue(value);
                                    getAvailableFundClassList(countryCode).add(fClassSdesPair);
                                    fClassSdesPair = null;
                                }
                            }

                        } catch (NullPointerException e) {

                            DFNLogger.error(MutualFundDataStore.class, "field not found " + dataFeilds[col], e);
                        }
                    }
                    // Called once all columns of the record are stored, before the object joins
                    // the cache.
                    dataObject.init();
                    add(countryCode, dataObject);
                }
            }
            // Also reached when header or data is missing, so true does not mean any record was
            // added.
            isOk = true;

        } catch (Exception e) {
            DFNLogger.error(MutualFundDataStore.class, "cannot process sector overview response", e);
        }
        return isOk;
    }

    /**
     * Synchronized, so concurrent misses for the same country send only one request; later callers
     * see the country as requested and get null.
     */
    private final synchronized String getData(String countryCode) {
        String jsonResponse = null;
        if (requestedCountryList.contains(countryCode)) {
            return jsonResponse;
        } else {
            try {
                IContentDataConnection connection = new ContentDataConnection();
                connection.setCharset("UTF-8");
                RequestConfig reqConfig = new RequestConfig();
                reqConfig.setEncodeRequired(false);
                reqConfig.setHeaderRequired(true);
                reqConfig.setLanguage(Language.getLanguageTag());
                try {
                    jsonResponse = connection.getMutualFundCountryData(reqConfig, countryCode).getPayload()
                            .getRawBuffer();
                    DFNLogger.log(MutualFundDataStore.class, "Fund Detail Response : " + jsonResponse);
                } catch (MMDIException e) {
                    DFNLogger.error(MutualFundDataStore.class, "[getData()]", e);
                }
            } catch (Exception e) {
                DFNLogger.error(MutualFundDataStore.class, "[getData()]", e);
            }
            // don't request again
            requestedCountryList.add(countryCode);
        }
        return jsonResponse;
    }

    /**
     * Looks up status, header and data under service "CDS" and info "FNDCN". Header tokens are
     * numeric field ids that DictionaryContext turns into field codes, and each record yields a
     * pair of CTRY_CODE with the native country name.
     */
    private final boolean loadFundCountryList(MutualFundCountryResponse response) {
        boolean isOk = false;
        String serviceId = "CDS";
        String infoId = "FNDCN";
        // Runs outside the try, so a missing "CDS" entry throws to getFundCountryList, which logs
        // it.
        String stat = response.getSTAT().get(serviceId).get(infoId);
        try {
            String[] token = SharedMethods.getSplitArray(stat, "|");
            if (!"200".equalsIgnoreCase(token[0])) {
                return false;
            }
            String header = response.getHED().get(serviceId).get(infoId);

            String[] singleRecord = response.getDAT().get(serviceId).get(infoId);
            if ((null != header) && (null != singleRecord)) {
                String[] dataFeilds = SharedMethods.getSplitArray(header, "|");
                for (String fields : singleRecord) {
                    String[] singleRecordFields = SharedMethods.getSplitArray(fields, "|");
                    Hashtable<String, String> record = new Hashtable<String, String>();

                    // Records with one field or fewer are skipped.
                    if (singleRecordFields != null && singleRecordFields.length > 1) {
                        for (int col = 0; col < singleRecordFields.length; col++) {
                            // A non-numeric header id makes parseInt throw; the outer handler logs
                            // it and ends the load, keeping the pairs already added.
                            record.put(DictionaryContext.getInstance().getFieldDefinitionById(Integer.parseInt(dataFeilds[col]))
                                    .getCode(), singleRecordFields[col]);
                        }

                        KeyValue<String> pair = new KeyValue<String>(record.get("CTRY_CODE"), Language.getNativeString(record
                                .get("COUNTRY_NAME")));
                        fundCountryList.add(pair);
                    }
                }
            }
            isOk = true;

        } catch (Exception e) {
            DFNLogger.error(MutualFundDataStore.class, "cannot process fund country list response", e);
        }
        return isOk;
    }

    /**
     * Requests the country list with Unicode enabled and a page size of 200; unlike the
     * per-country getData, it has no once-only guard.
     */
    private static String getData() {
        String jsonResponse = null;
        try {
            IContentDataConnection connection = new ContentDataConnection();
            connection.setCharset("UTF-8");
            RequestConfig reqConffig = new RequestConfig();
            reqConffig.setEncodeRequired(false);
            reqConffig.setUnicodeEnabled(true);
            reqConffig.setHeaderRequired(true);
            reqConffig.setLanguage(Language.getLanguageTag());
            DFNLogger.log(MutualFundDataStore.class, "Language tag : " + Language.getLanguageTag());
            reqConffig.setPageSize(200);
            try {
                jsonResponse = connection.getMutualFundCountryList(reqConffig).getPayload().getRawBuffer();
                DFNLogger.log(MutualFundDataStore.class, "Fund Detail Response : " + jsonResponse);
            } catch (MMDIException e) {
                DFNLogger.error(MutualFundDataStore.class, "[getData()]", e);
            }
        } catch (Exception e) {
            DFNLogger.error(MutualFundDataStore.class, "[getData()]", e);
        }
        return jsonResponse;
    }

    /**
     * Acts only on MFDataObject; it writes NAV into the trade price, VWAP and previous close
     * fields, and CHG and PCHG into the change fields. A missing stock or a value that does not
     * parse as a number is logged, and any fields already written stay on the stock.
     */
    public void feedDataForStockObject(DataObject dataObj) {

        try {
            if (dataObj instanceof MFDataObject) {
                DFNLogger.log(MutualFundDataStore.class, "Going to feed Mutual Fund data to Stock Object");
                Stock stock = StockDataStore.getSharedInstance().get(((MFDataObject) dataObj).getExchange(),
                        ((MFDataObject) dataObj).getExchange(), ((MFDataObject) dataObj).getSymbol());
                stock.put("TRADE_PRICE", Double.parseDouble((dataObj.getStringValue("NAV"))));// TRADE_PRICE = NAV
                stock.put("TRADE_VWAP", Double.parseDouble(dataObj.getStringValue("NAV")));// TRADE_VWAP = NAV
                stock.put("PREV_CLOSED", Double.parseDouble(dataObj.getStringValue("NAV")));// PREV_CLOSED = NAV
                stock.put("PREV_CLOSED", Double.parseDouble(dataObj.getStringValue("NAV")));// PREV_CLOSED = NAV
                stock.put("CHANGE", Double.parseDouble((dataObj.getStringValue("CHG"))));// CHANGE = CHG
                stock.put("PCT_CHANGE", Double.parseDouble(dataObj.getStringValue("PCHG")));// PCT_CHANGE = PCHG

            }
        } catch (Exception e) {
            DFNLogger.error(MutualFundDataStore.class, "Exception in feedDataForStockObject()-", e);
        }

    }

    /**
     * Constant names match header column names and are used as record keys through name().
     */
    public enum MutualFundFields {

    E, INS, S, NAV, MPCG, QP, YPCG, YTDP, CUR,FCLASS,SDES, LUD,CHG, PCHG, FC_SDES;
    }

}
