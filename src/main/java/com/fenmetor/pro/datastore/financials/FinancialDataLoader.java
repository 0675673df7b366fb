/*
 * Fetches company financial data from the financial web service, parses the JSON into a
 * FinancialResponse and turns its quarterly section into a FinancialsStore. Each load method first
 * adds CFT, and optionally CC and DES, to the caller's parameter map, then calls getData; the
 * analysis variant also copies the MINMAX section into the same store. Stores built from quarterly
 * data are registered under sequential ids in a static table so other code can fetch or remove
 * them by id. Errors are logged and turned into a null result instead of an exception.
 */
package com.fenmetor.pro.datastore.financials;

import com.fenmetor.pro.datastore.InformationType;
import com.fenmetor.pro.datastore.InformationTypeStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FinancialDataLoader {

    /**
     * Holds every registered store by id until it is removed; ids come from idSequence, starting
     * at 0.
     */
    private static Hashtable<Integer, FinancialsStore> dataHolders = new Hashtable<Integer, FinancialsStore>();
    private static AtomicInteger idSequence = new AtomicInteger();
    private static Dictionary dictionary = new Dictionary();

    /**
     * Get the next id for data holder
     */
    public static synchronized int nextDataHolderId() {
        return idSequence.getAndIncrement();
    }

    public static FinancialsStore getDataHolder(int id) {
        return dataHolders.get(id);
    }

    public static FinancialsStore removeDataHolder(int id) {
        return dataHolders.remove(id);
    }

    /**
     * Returns false without removing anything when the store is not held; otherwise removes
     * whatever entry sits under the store's id.
     */
    public static boolean removeDataHolder(FinancialsStore obj) {
        if (dataHolders.containsValue(obj)) {
            dataHolders.remove(obj.getId());
            return true;
        } else {
            return false;
        }
    }

    /**
     * The id is set before realizeFieldRelationship and the put, so the store is keyed by the id
     * it reports.
     */
    private static synchronized void registerDataHolder(FinancialsStore obj) {
        obj.setId(nextDataHolderId());
        obj.realizeFieldRelationship();
        dataHolders.put(obj.getId(), obj);
    }

    /**
     * Requests the data from WS and load them to the data holder
     *
     * @param withCode          CC=1
     */
    public static FinancialsStore loadFinancialData(String contentFormatType, String exchange, String contributor, Map<String, String> otherParams, boolean withCode, boolean withDescription) {
        // The caller's map is changed in place, so reusing it keeps these keys; a null map throws
        // here and the method returns null.
        try {
            otherParams.put("CFT", contentFormatType);
            if (withCode) {
                otherParams.put("CC", "1");
            }
            if (withDescription) {
                otherParams.put("DES", "1");
            }
            // getData gives null when the request fails; any exception from parsing or building is
            // logged and null is returned.
            String buffer = FinancialDataLoader.getData(exchange, contributor, otherParams);
            // Building quarterly data
            return buildQuarterlyData(exchange, contributor, SharedMethods.fromJson(buffer, FinancialResponse.class));
        } catch (Exception e) {
            DFNLogger.error(FinancialDataLoader.class, "[loadFinancialData()]", e);
            return null;
        }

    }

    /**
     * Requests the data from WS for financial analysis and load them to the data holder
     *
     * @param withCode          CC=1
     */
    public static FinancialsStore loadFinancialAnalysisData(String contentFormatType, String exchange, String contributor, Map<String, String> otherParams, boolean withCode, boolean withDescription) {
        try {
            otherParams.put("CFT", contentFormatType);
            if (withCode) {
                otherParams.put("CC", "1");
            }
            if (withDescription) {
                otherParams.put("DES", "1");
            }
            String buffer = FinancialDataLoader.getData(exchange, contributor, otherParams);

            // Parsed once and used for both the quarterly build and applyMinMax.
            FinancialResponse financialResponse = SharedMethods.fromJson(buffer, FinancialResponse.class);
            // Building quarterly data
            FinancialsStore finStore = buildQuarterlyData(exchange, contributor, financialResponse);

            // applyMinMax edits and returns the same store, and returns null when
            // buildQuarterlyData gave null.
            finStore = applyMinMax(financialResponse, finStore);
            return finStore;
        } catch (Exception e) {
            DFNLogger.error(FinancialDataLoader.class, "[loadFinancialData()]", e);
            return null;
        }

    }

    /**
     * Requests the data from WS and return the raw data
     *
     * @param withCode          CC=1
     */
    public static String loadFinancialRawData(String contentFormatType, String exchange, String contributor, Map<String, String> otherParams, boolean withCode, boolean withDescription) {
        // No parsing is done, so the caller receives the JSON text as the service sent it.
        try {
            otherParams.put("CFT", contentFormatType);
            if (withCode) {
                otherParams.put("CC", "1");
            }
            if (withDescription) {
                otherParams.put("DES", "1");
            }
            return FinancialDataLoader.getData(exchange, contributor, otherParams);
        } catch (Exception e) {
            DFNLogger.error(FinancialDataLoader.class, "[loadFinancialData()]", e);
            return null;
        }

    }

    /**
     * Requests the data from financial web server
     */
    public static String getData(String exchange, String contributor, Map<String, String> otherParams) {
        // Stays null if either catch runs, and that null is what every caller receives.
        String payload = null;
        try {
            IContentDataConnection contentDataConnection = new ContentDataConnection();
            contentDataConnection.setCharset("UTF-8");
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setEncodeRequired(false);
            requestConfig.setHeaderRequired(true);
            requestConfig.setLanguage(Language.getLanguageTag());
            try {
                // An MMDIException from the request is logged here; any other failure, including
                // connection setup, falls to the outer catch. Both leave payload null.
                payload = contentDataConnection.getFinancialData(requestConfig, contributor, exchange, otherParams).getPayload().getRawBuffer();
            } catch (MMDIException e) {
                DFNLogger.error(FinancialDataLoader.class, "[getData()]", e);
            }
        } catch (Exception e) {
            DFNLogger.error(FinancialDataLoader.class, "[getData()]", e);
        }
        DFNLogger.debug(FinancialDataLoader.class, "Financial Data Response : " + payload);
        return payload;
    }

    private static FinancialsStore applyMinMax(FinancialResponse financialResponse, FinancialsStore finStore) {
        Map<String, String> rawHeader = null;
        Map<String, String[]> rawData = null;
        // The status is the first pipe-separated part of STAT under COMPFIN; only "200" loads the
        // MINMAX headers and values.
        String response_code = SharedMethods.getSplitArray(financialResponse.getSTAT().get("COMPFIN"), "|")[0];
        if ("200".equalsIgnoreCase(response_code)) {
            rawHeader = financialResponse.getHED().get("COMPFIN").get("MINMAX");
            rawData = financialResponse.getDAT().get("COMPFIN").get("MINMAX");
        }

        if (finStore != null) {

            // For each information type the header's field ids are paired by position with the
            // values of its single data row, e.g. header "10|11" with row "5|9" gives {10=5,
            // 11=9}, kept in header order.
            for (InformationType infoType : InformationTypeStore.getSharedInstance().getAllInfoTypes()) {   // infoTypes
                String headers = rawHeader.get(infoType.getInfoTypeId());
                if (headers == null) {
                    continue;
                }

                String[] fieldIds = SharedMethods.getSplitArray(headers, "|");

                // An information type with no min/max rows is skipped.
                String[] valueRows = rawData.get(infoType.getInfoTypeId());
                String values = valueRows == null ? null : valueRows[0]; // min/max data has only one row
                if (values == null) {
					continue;
				}

				String[] fieldValues = SharedMethods.getSplitArray(values, "|");

                Map<String, String> lowHigh = new LinkedHashMap<String, String>();
                for (int i = 0; i < fieldIds.length; i++) {
                    try {
                        // If the row has fewer values than there are ids, reading past its end
                        // throws; that id is logged and left out while the others are kept.
                        lowHigh.put(fieldIds[i], fieldValues[i]);
                    } catch (Exception e) {
                        DFNLogger.error(FinancialDataLoader.class, "Failed to load field definition for " + fieldIds[i], e);
                    }
                }
                finStore.addMinMax(infoType.getInfoTypeId(), lowHigh);
            }
        }

        return finStore;
    }

    /**
     * Builds the store from the QTR section: for each information type it first adds a
     * FinancialField per header id, then one PeriodRecord per data row. The store is registered
     * only when the status is "200" and the QTR headers, data and styles are all present;
     * otherwise null is returned and nothing is registered.
     */
    private static FinancialsStore buildQuarterlyData(String symbol, String exchange, FinancialResponse financialResponse) {
        Map<String, String> rowHeaderList = null;
        Map<String, String[]> rawData = null;
        Map<String, String> rowStyleList = null;

        String response_code = SharedMethods.getSplitArray(financialResponse.getSTAT().get("COMPFIN"), "|")[0];
        if ("200".equalsIgnoreCase(response_code)) {
            rowHeaderList = financialResponse.getHED().get("COMPFIN").get("QTR");
            rawData = financialResponse.getDAT().get("COMPFIN").get("QTR");
            rowStyleList = financialResponse.getSTYLE().get("COMPFIN").get("QTR");
        }

        // Also covers a non-200 status, which leaves all three maps null.
        if (rowHeaderList == null || rawData == null || rowStyleList == null) {
            return null;
        }

        FinancialsStore finStore = new FinancialsStore(symbol, exchange, null);

        for (InformationType infoType : InformationTypeStore.getSharedInstance().getAllInfoTypes()) {   // infoTypes
            String headers = rowHeaderList.get(infoType.getInfoTypeId());
            if (headers == null) {
                continue;
            }

            String[] fieldIds = SharedMethods.getSplitArray(headers, "|");

            String styles = rowStyleList.get(infoType.getInfoTypeId());
            // A type with headers but no styles gets neither fields nor data records.
            if (styles == null) {
                continue;
            }

            String[] fieldStyles = SharedMethods.getSplitArray(styles, "|");

            for (int i = 0; i < fieldIds.length; i++) {
                FinancialField field = null;
                try {
                    // A field id that is not numeric or has no dictionary definition throws, and
                    // only that field is skipped; the rest of the type still loads.
                    FieldDefinition fieldDef = DictionaryContext.getInstance().getFieldDefinitionById(Integer.parseInt(fieldIds[i]));
                    field = new FinancialField(fieldDef);

                    // Splits only at the first comma, so a description may itself contain commas:
                    // "2~1,Sales, net" gives level 2, sub-level 1 and description "Sales, net",
                    // while "3" gives level 3 and no description.
                    String[] styleArr = fieldStyles[i].split(",", 2);

                    if (styleArr != null && styleArr.length > 0) {
                        for (int st = 0; st < styleArr.length; st++) {
                            switch (st)
                            {
                                case 0:
                                    // A non-numeric level or sub-level is ignored, and the field
                                    // is still added.
                                    try {

                                        if (styleArr[st].contains("~")) {
                                            String[] spt = styleArr[st].split("~");
                                            field.setLevel(Integer.parseInt(spt[0]));
                                            field.setSubLevel(Integer.parseInt(spt[1]));
                                        } else {
                                            field.setLevel(Integer.parseInt(styleArr[st]));
                                        }
                                    } catch (NumberFormatException ignore) {
                                    }
                                    break;

                                case 1:
                                    field.setDescription(styleArr[st]);
                                    break;
                            }
                        }
                    }

                    finStore.addField(infoType.getInfoTypeId(), field);
                } catch (DefinitionFilesNotFoundException e) {
                } catch (Exception e) {
                    //Skip exception
                }
            }

            // Pull relevant data records based on field list
            String[] dataRows = rawData.get(infoType.getInfoTypeId());

            // If QTR has headers and styles for this type but no data rows, the type is skipped.
            if (dataRows == null) {
                continue;
            }
            // Values are matched to field ids by position, so each data row must follow the
            // header's order.
            for (String dataRow : dataRows) {
                if (dataRow != null) {
                    String[] dataList = SharedMethods.getSplitArray(dataRow, "|");

                    PeriodRecord rec = new PeriodRecord();
                    for (int i = 0; i < dataList.length; i++) {
                        try {
                            // A value past the last header id throws an index error and is
                            // dropped, as is a value whose field id has no definition.
                            int fieldType = PeriodRecord.identifyFieldType(Integer.parseInt(fieldIds[i]));
                            String fieldKey = DictionaryContext.getInstance().getFieldDefinitionById(Integer.parseInt(fieldIds[i])).getCode();

                            // 1 is stored as an integer, 2 and 4 as decimals, the rest as text
                            switch (fieldType) {
                                case 1:
                                    try {
                                        // A value that does not parse as a number is left out of
                                        // the record instead of being stored as text.
                                        rec.put(fieldKey, Integer.parseInt(dataList[i]));
                                    } catch (NumberFormatException ignore) {
                                    }
                                    break;
                                case 2:
                                    try {
                                        rec.put(fieldKey, Double.parseDouble(dataList[i]));
                                    } catch (NumberFormatException ignore) {
                                    }
                                    break;
                                case 4:
                                    try {
                                        rec.put(fieldKey, Double.parseDouble(dataList[i]));
                                    } catch (NumberFormatException ignore) {
                                    }
                                    break;
                                default:
                                    rec.put(fieldKey, dataList[i]);
                                    break;
                            }
                        } catch (NullPointerException e) {
                            // Field definition not available
                        } catch (Exception e) {
                        }
                    }

                    // The record is added even when every value in the row was dropped.
                    finStore.add(infoType.getInfoTypeId(), rec);
                }
            }
        }

        // Registering last gives the store its id only after all fields and records are in place.
        registerDataHolder(finStore);

        return finStore;
    }
}
