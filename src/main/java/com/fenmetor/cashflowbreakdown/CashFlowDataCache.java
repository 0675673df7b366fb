/*
 * Fetches a symbol's cash flow history for one interval from the content data connection, turns
 * the JSON reply into DataObject rows and keeps them per symbol key and interval. getData first
 * looks in the two-level table. On a miss it requests the data and reads the status from STAT. It
 * then uses the field-name lists under HED to map the values under DAT by position. Each row also
 * gets symbol metadata, a net flow and a cash-in ratio, and the list is sorted newest first by
 * CashFlowDateComparator; only replies with status 200 are stored.
 */
package com.fenmetor.cashflowbreakdown;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

public class CashFlowDataCache {

    /**
     * Outer key is the symbol key and inner key the interval; once a pair is stored, later calls
     * return that same list instance with no new request.
     */
    private Hashtable<String, Hashtable<Integer, List<DataObject>>> dataCache = new Hashtable<String, Hashtable<Integer, List<DataObject>>>();

    private static CashFlowDataCache instance;

    private CashFlowDataCache(){

    }

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static CashFlowDataCache getSharedInstance(){
        if (instance == null){
            instance = new CashFlowDataCache();
        }

        return instance;
    }

    /**
     * Returns cached rows when present, null when the reply payload is empty, and a new empty list
     * that is not stored when the status is not 200.
     */
    public List<DataObject> getData(SymbolSearchObject symbolObject, int interval) {
        if (dataCache.containsKey(symbolObject.getSymbolKey()) && dataCache.get(symbolObject.getSymbolKey()).containsKey(interval)) {
            return dataCache.get(symbolObject.getSymbolKey()).get(interval);
        } else {
            List<DataObject> details = new ArrayList<DataObject>();
            IContentDataConnection contentDataConnection = new ContentDataConnection();
            RequestConfig requestConfig = new RequestConfig();
            // The header block is needed because every later lookup of field positions reads the
            // HED object of the reply.
            requestConfig.setHeaderRequired(true);
            requestConfig.setMetaDataRequired(false);
            String cashFlowItem = contentDataConnection.getCashFlowHistoryData(requestConfig, interval, symbolObject.getExchange(), symbolObject.getSymbol(), symbolObject.getInsType()).getPayload().getRawBuffer();
            if (SharedMethods.isNullOrEmptyString(cashFlowItem)) {
                return null;
            } else {

                JsonParser parser = new JsonParser();
                JsonObject root = (JsonObject)parser.parse(cashFlowItem);
                // STAT.CFH is a "|"-separated string whose first token is the numeric status code.
                String stat = root.getAsJsonObject("STAT").get("CFH").getAsString();

                StringTokenizer tokenizerObj = new StringTokenizer(stat, "|");
                int status = Integer.parseInt(tokenizerObj.nextToken());
                if (status == 200) {

                    // HED.S names the symbol detail values found in DAT.S, in the same order as
                    // those values.
                    tokenizerObj = new StringTokenizer(root.getAsJsonObject("HED").get("S").getAsString(), ",");
                    List<String> detailFields = new ArrayList<String>();
                    while (tokenizerObj.hasMoreTokens()) {
                        detailFields.add(tokenizerObj.nextToken());
                    }

                    // HED.CFH names the columns of each CFH row, so index ci here matches index ci
                    // in every row array.
                    tokenizerObj = new StringTokenizer(root.getAsJsonObject("HED").get("CFH").getAsString(), ",");
                    List<String> cashFlowHeaderFields = new ArrayList<String>();
                    while (tokenizerObj.hasMoreTokens()) {
                        cashFlowHeaderFields.add(tokenizerObj.nextToken());
                    }

                    tokenizerObj = new StringTokenizer(root.getAsJsonObject("DAT").get("S").getAsString(), ",");
                    String exchange = "";
                    String symbol = "";
                    int instrument = 0;
                    // Each pass over detailFields reads one token for each E, INS or S name; if
                    // DAT.S holds several groups, the last group's values are kept.
                    while (tokenizerObj.hasMoreTokens()) {
                        for (String field : detailFields) {
                            if (field.equals("E")) {
                                exchange = tokenizerObj.nextToken();
                            } else if (field.equals("INS")) {
                                instrument = Integer.parseInt(tokenizerObj.nextToken());
                            } else if (field.equals("S")) {
                                symbol = tokenizerObj.nextToken();
                            }
                        }
                    }

                    JsonArray cashItemsArray = root.getAsJsonObject("DAT").get("CFH").getAsJsonArray();

                    for (JsonElement cashItem : cashItemsArray) {

                        DataObject cashFlowObj = new DataObject();
                        for (int ci = 0; ci < cashFlowHeaderFields.size(); ci++) {
                            try {
                                String val = cashFlowHeaderFields.get(ci);
                                // Each cash item is a JSON array; a JSON null cell leaves that key
                                // unset on the row.
                                JsonElement element = ((JsonArray) cashItem).get(ci);
                                if (!element.isJsonNull()) {
                                    // CIT, COT and LTP become doubles, DT and the CIO/COO/CIV/COV
                                    // values become longs, and all other columns stay strings; a
                                    // cell that fails conversion is logged and skipped while the
                                    // remaining columns are still read.
                                    if (val.equals("CIT") || val.equals("COT") || val.equals("LTP")) {
                                        cashFlowObj.put(val, element.getAsBigDecimal().doubleValue());
                                    } else if (val.equals("DT") || val.equals("CIO") || val.equals("COO") || val.equals("CIV") || val.equals("COV")) {
                                        cashFlowObj.put(val, element.getAsLong());
                                    } else {
                                        cashFlowObj.put(val, element.getAsString());
                                    }
                                }
                            } catch (Exception ex) {
                                DFNLogger.error(CashFlowDataCache.class, "Number formatting error", ex);
                            }
                        }

                        // Exchange, instrument and symbol come from the reply, while the
                        // descriptive fields below come from the search object passed in.
                        cashFlowObj.put("E", exchange);

                        cashFlowObj.put("INS", instrument);
                        cashFlowObj.put("S", symbol);
                        cashFlowObj.put("CONTRIBUTOR_CODE", symbolObject.getContributorCode());
                        cashFlowObj.put("SYMBOL_DESCRIPTION", symbolObject.getDescription());

                        cashFlowObj.put("DECIMAL_PLACES", symbolObject.getDecimalCount());
                        cashFlowObj.put("SHRT_DSC", symbolObject.getShortDes());
                        cashFlowObj.put("SECTOR", symbolObject.getSector());
                        cashFlowObj.put("CURRENCY", symbolObject.getCurrency());

                        // Example: CIT 300 and COT 100 give CN 200 and CFR 300*100/400 = 75.
                        double citValue = cashFlowObj.getDoubleValue("CIT");
                        double cotValue = cashFlowObj.getDoubleValue("COT");
                        cashFlowObj.put("CN", citValue - cotValue);

                        // cash-in share of the total flow, -1 when there is no flow at all
                        if ((citValue + cotValue) == 0) {
                            cashFlowObj.put("CFR", -1.0);
                        } else {
                            cashFlowObj.put("CFR", (citValue * 100) / (citValue + cotValue));
                        }

                        details.add(cashFlowObj);
                    }

                    // Sorting before storing means cached and freshly fetched lists come back in
                    // the same newest-first order.
                    Collections.sort(details, new CashFlowDateComparator());
                    // Adding to an existing inner table keeps the lists already stored for the
                    // symbol's other intervals.
                    if (dataCache.containsKey(symbolObject.getSymbolKey())) {
                        dataCache.get(symbolObject.getSymbolKey()).put(interval, details);
                    } else {
                        Hashtable<Integer, List<DataObject>> intervelvise = new Hashtable<Integer, List<DataObject>>();
                        intervelvise.put(interval, details);
                        dataCache.put(symbolObject.getSymbolKey(), intervelvise);
                    }
                }
            }
            // On a non-200 status this is the empty list, which is returned without being cached,
            // so the next call requests again.
            return details;

        }
    }

}
