/*
 * Builds static lookup tables of which exchanges, instrument codes and fields can be contributed,
 * and answers field id, type and format questions from DictionaryContext. Class initialisation
 * fetches the instrument list and then the exchange list through DCPContext.sendData, so first use
 * of this class makes network calls and can end the process on an invalid session. Each reply's
 * DAT array holds strings shaped exchanges|instrumentCode|fields, with comma-separated exchanges
 * and fields. The fallbacks in isContributable and isValidInstrument read the tables filled from
 * those strings.
 */
package com.fenmetor.pro.marketdata.dcp;

import com.fenmetor.pro.shared.DFNLogger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class DCPDataDictionary {

    private final static String instrumentKeyName = "INSTRUMENT";
    private final static String codeKeyName = "CODE";
    private final static String datKeyName = "DAT";
    private final static String instrumentPrefix = "INS:";
    private final static String fieldPrefix = "FLD:";
    private final static String symbolPrefix = "S:";
    private final static String emptyValue = "";
    private final static String commaRegex = "\\,";
    private final static String pipeRegex = "\\|";
    private final static String listSeparatorRegex = "\\,";
    /**
     * Symbol to permitted field names; isContributable, isValidInstrument and getSymbolList read
     * it, and getFieldList returns null while it is unset.
     */
    public static ConcurrentHashMap<String, Vector<String>> dataDictionary;

    /**
     * Exchange entry to its field names, from the instrument list reply.
     */
    private static HashMap<String, String[]> symbolFieldMap = new HashMap<String, String[]>();
    /**
     * Exchange entry to instrument code, from the instrument list reply; a later row for the same
     * entry overwrites an earlier one.
     */
    public static HashMap<String, Integer> instrumentMap = new HashMap<String, Integer>();
    /**
     * Exchange to its instrument codes, from the exchange list reply, with each code listed once.
     */
    public static HashMap<String, List<Integer>> exchangeList = new HashMap<String, List<Integer>>();

    /**
     * Instrument code to its field names; the last row read for a code wins.
     */
    public static HashMap<Integer, List<String>> instrumentFieldMap = new HashMap<Integer, List<String>>();

    static {

        String responseStrippedInstrument;
        String responseStrippedExchange;

        // The two loads are independent: a null reply only logs, and a parse failure in one leaves
        // the other's tables untouched.
        responseStrippedInstrument = fetchInstrumentList();
        loadInstrumentMap(responseStrippedInstrument);

        responseStrippedExchange = fetchExchangeList();
        loadExchangeList(responseStrippedExchange);

    }

    /**
     * fetchInstrumentList
     *
     * @return
     */
    private static String fetchInstrumentList() {
        Map param = new HashMap();
        param.put("RT", "178");
        // RT 178 selects the instrument list; both fetches use the same request type and differ
        // only in RT.
        return DCPContext.sendData(new DCPRequest(DCPRequestType.GET_CONTRIBUTABLE_LIST, param));
    }

    /**
     * fetchExchangeList
     *
     * @return
     */
    private static String fetchExchangeList() {
        Map param = new HashMap();
        param.put("RT", "278");
        // RT 278 selects the exchange list.
        return DCPContext.sendData(new DCPRequest(DCPRequestType.GET_CONTRIBUTABLE_LIST, param));
    }

    /**
     * loadExchangeList
     *
     * @param response
     */
    private static void loadExchangeList(String response) {
        // Row "E1,E2|4|F1,F2" gives exchangeList E1→[4] and E2→[4], and instrumentFieldMap 4→[F1,
        // F2].
        if (response != null) {
            JsonParser vParser = new JsonParser();
            try {
                JsonElement vJsonElement = vParser.parse(response);

                JsonObject vJsonObject = vJsonElement.getAsJsonObject();

                /**
                 * parse dat of the the response
                 */
                if (vJsonObject.has(datKeyName)) {
                    // DAT is parsed again from its text form and must be an array of strings,
                    // since each element is read with getAsString.
                    JsonElement element = vParser.parse(vJsonObject.get(datKeyName).toString());
                    JsonArray array = element.getAsJsonArray();
                    Iterator i = array.iterator();

                    while (i.hasNext()) {
                        JsonElement innerobj = (JsonElement) i.next();
                        String[] elements = innerobj.getAsString().split(pipeRegex);
                        String exchange = elements[0];
                        // No length check is made here, so a row with fewer than three parts
                        // throws inside the loop. The generic catch then stops the remaining rows,
                        // and entries already added stay.
                        String fields = elements[2];
                        String instrumentCode = elements[1];
                        if (exchange != null && fields != null && instrumentCode != null) {
                            String exchangeArray[] = exchange.split(commaRegex);
                            for (String e : exchangeArray) {
                                if (!exchangeList.containsKey(e)) {
                                    List<Integer> InstrumentList = new ArrayList<Integer>();
                                    InstrumentList.add(Integer.parseInt(instrumentCode));
                                    exchangeList.put(e, InstrumentList);
                                } else {
                                    // Codes are compared as Integer values, so a repeated code for
                                    // an exchange is not added twice.
                                    if (!exchangeList.get(e).contains(Integer.parseInt(instrumentCode))) {
                                        exchangeList.get(e).add(Integer.parseInt(instrumentCode));
                                    }
                                }

                                // Runs once per exchange in the row with the same list, so the
                                // row's last exchange leaves the final value.
                                instrumentFieldMap.put(Integer.parseInt(instrumentCode), Arrays.asList(fields.split(listSeparatorRegex)));

                            }

                        }

                    }
                }
            } catch (JsonParseException ex) {
                DFNLogger.error(DCPDataDictionary.class, "Error parsing contributor list json :" + response, ex);
            } catch (Exception ex) {
                DFNLogger.error(DCPDataDictionary.class, "Error :" + response, ex);
            }

        } else {
            DFNLogger.log(DCPDataDictionary.class, "Contributable List response is null");
        }
    }

    /**
     * loadInstrumentMap
     *
     * @postcondition symbolFieldMap and instrumentMap will be populated
     * @param response
     */
    private static void loadInstrumentMap(String response) {
        // Row "E1,E2|4|F1,F2" gives symbolFieldMap E1 and E2 → [F1, F2] and instrumentMap E1 and
        // E2 → 4.
        if (response != null) {
            JsonParser vParser = new JsonParser();
            try {
                JsonElement vJsonElement = vParser.parse(response);

                JsonObject vJsonObject = vJsonElement.getAsJsonObject();

                /**
                 * parse dat of the the response
                 */
                if (vJsonObject.has(datKeyName)) {
                    JsonElement element = vParser.parse(vJsonObject.get(datKeyName).toString());
                    JsonArray array = element.getAsJsonArray();
                    Iterator i = array.iterator();

                    while (i.hasNext()) {
                        JsonElement innerobj = (JsonElement) i.next();
                        String[] elements = innerobj.getAsString().split(pipeRegex);

                        // Rows with fewer than three parts are skipped; a code that is not an
                        // integer throws and stops the rest of the rows.
                        if (elements.length >= 3) {
                            String exchange = elements[0];
                            String fields = elements[2];
                            String instrumentCode = elements[1];

                            if (exchange != null && fields != null && instrumentCode != null) {
                                String exchangeArray[] = exchange.split(commaRegex);
                                for (String e : exchangeArray) {
                                    symbolFieldMap.put(e, fields.split(listSeparatorRegex));
                                    instrumentMap.put(e, Integer.parseInt(instrumentCode));

                                }
                            }
                        }

                    }
                }
            } catch (JsonParseException ex) {
                DFNLogger.error(DCPDataDictionary.class, "Error parsing contributor list json :" + response, ex);
            } catch (Exception ex) {
                DFNLogger.error(DCPDataDictionary.class, "Error :" + response, ex);
            }

        } else {
            DFNLogger.log(DCPDataDictionary.class, "Contributable List response is null");
        }
    }

    public static Enumeration<String> getSymbolList() {
        // Returns the symbol keys of dataDictionary as an enumeration.
        return dataDictionary.keys();

    }

    /**
     * getFieldList
     *
     * @param symbol
     * @return
     */
    public static Vector<String> getFieldList(String symbol) {
        // Returns null both while the dictionary is unset and when the symbol is absent.
        if (dataDictionary == null) {

            return null;
        }
        if (dataDictionary.containsKey(symbol)) {
            return dataDictionary.get(symbol);
        } else {
            DFNLogger.debug(DCPDataDictionary.class, "Symbol not found in data dictionary :" + symbol);
            return null;
        }
    }

    /**
     * getFieldId
     *
     * @param fieldName
     * @return
     */
    public static int getFieldId(String fieldName) {
        // Returns the field id from DictionaryContext, or -1 when the name is undefined or the
        // definition files cannot be loaded.
        try {
            DictionaryContext context = DictionaryContext.getInstance();
            if (context.getFieldDefinitionByName(fieldName) != null) {
                return context.getFieldDefinitionByName(fieldName).getFieldId();
            }
            DFNLogger.debug(DCPDataDictionary.class, "field not found : " + fieldName);
        } catch (IOException ex) {
            DFNLogger.error(DCPDataDictionary.class, "DictionaryContext", ex);
        } catch (DefinitionFilesNotFoundException ex) {
           DFNLogger.error(DCPDataDictionary.class, "DictionaryContext", ex);
        }
        return -1;
    }

    /**
     *
     * @param symbol
     * @return
     */
    public static int getInstrumentType(String symbol) {
        // Keys are the exchange entries from the instrument list, and a missing key gives 0.
        if (instrumentMap.containsKey(symbol)) {
            return instrumentMap.get(symbol);
        } else {
            return 0;
        }
    }

    public static Set<String> getExchangeList() {
        // Returns the live key set of exchangeList, not a copy.
        return exchangeList.keySet();

    }

    /**
     * isContributable
     *
     * @param symbol
     * @param field
     * @return
     */
    public static boolean isContributable(String symbol, String field) {

        // Checks only dataDictionary, without the exchange fallback of the three-argument form.
        if (dataDictionary.containsKey(symbol)) {
            return dataDictionary.get(symbol).contains(field);
        } else {
            DFNLogger.debug(DCPDataDictionary.class, "No permission for Symbol : " + symbol);
            return false;
        }
    }

    /**
     *
     * @param symbol
     * @param field
     * @return
     */
    public static boolean isContributable(String symbol, String field, int instrumentCode) {

        // Falls back to the exchange tables when the symbol is not in dataDictionary: the exchange
        // must list the instrument code, and that code's fields must contain the field.
        if (dataDictionary.containsKey(symbol)) {
            return dataDictionary.get(symbol).contains(field);
        } else {
            if (symbol.indexOf(".") > 0) {
                // The exchange is the text after the last '.', cut at the first '=' when one
                // follows; "ABC.E1=X" gives "E1". A symbol starting with '.' does not enter this
                // branch.
                String exchange = symbol.substring(symbol.lastIndexOf(".") + 1);
                if (exchange.indexOf("=") > 0) {
                    exchange = exchange.substring(0, exchange.indexOf("="));
                }
                if (exchangeList.containsKey(exchange)) {
                    // The int is autoboxed, so contains compares Integer values.
                    if (exchangeList.get(exchange).contains(instrumentCode)) {
                        if (instrumentFieldMap.containsKey(instrumentCode)) {
                            return instrumentFieldMap.get(instrumentCode).contains(field);
                        }
                    }
                }
            }
            DFNLogger.debug(DCPDataDictionary.class, "No permission for Symbol : " + symbol + ", field : " + field);

            DFNLogger.debug(DCPDataDictionary.class, "No permission for Symbol : " + symbol);
            return false;
        }
    }

    /**
     * getFieldDataType
     *
     * @param field
     * @return
     */
    public static int getFieldDataType(String field) {
        // Returns the field's data type from DictionaryContext, and 5 when the field is undefined
        // or the definitions cannot load.
        try {
            DictionaryContext context = DictionaryContext.getInstance();
            FieldDefinition fieldDefinition = context.getFieldDefinitionByName(field);
            if (fieldDefinition == null) {
                return 5;
            } else {
                return context.getFieldDefinitionByName(field).getDataType();
            }
        } catch (IOException ex) {
            DFNLogger.error(DCPDataDictionary.class, "DictionaryContext", ex);
        } catch (DefinitionFilesNotFoundException ex) {
            DFNLogger.error(DCPDataDictionary.class, "DictionaryContext", ex);
        }
        return 5;
    }

    /**
     * @postcondition null can be returned
     * @param field
     * @return
     */
    public static String getFormat(String field) {
        // The formatting string is null when the field is undefined or the definitions fail to
        // load.
        FieldDefinition fieldDefinition;
        String formatting = null;
        try {
            fieldDefinition = DictionaryContext.getInstance().getFieldDefinitionByName(field);
            if (fieldDefinition != null) {
                formatting = fieldDefinition.getFormatting();
            }

        } catch (IOException ex) {
            DFNLogger.error(DCPDataDictionary.class, "DictionaryContext", ex);
        } catch (DefinitionFilesNotFoundException ex) {
           DFNLogger.error(DCPDataDictionary.class, "DictionaryContext", ex);
        }
        return formatting;
    }

    public static boolean isValidInstrument(String symbol) {
        // The fallback uses the same exchange extraction as isContributable but only checks that
        // the exchange is known, not any instrument code.
        if (DCPDataDictionary.dataDictionary.containsKey(symbol)) {
            return true;
        } else {
            if (symbol.indexOf(".") > 0) {
                String exchange = symbol.substring(symbol.lastIndexOf(".") + 1);
                if (exchange.indexOf("=") > 0) {
                    exchange = exchange.substring(0, exchange.indexOf("="));
                }

                return exchangeList.containsKey(exchange);
            } else {
                return false;
            }
        }

    }
}
