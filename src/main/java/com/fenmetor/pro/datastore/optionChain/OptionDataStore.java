/*
 * Fetches option-chain data for one underlying through the content data connection and caches the
 * parsed result in a static two-level table. The outer key is the symbol key built from market and
 * sequence, the inner key is the instrument type id, and each value is an OptionTimePeriod.
 * getOptionData decides whether to send a request and sends it with a 1000-row page and the
 * columns "INS,DEX,DES". It then parses the JSON reply, whose STAT, HED and DAT objects each carry
 * an OL and a WOL section. For dataType 1 the rows are packed into a delimited option list stored
 * on the month's node of the option tree; for other types the distinct OPM values become the
 * period list. Callers read the cached results through getOptionStore.
 */
package com.fenmetor.pro.datastore.optionChain;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.DfnStringTokenizer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JOptionPane;

public class OptionDataStore {

    /**
     * Instrument type ids, passed as instrumentID and used as inner keys; "1" is used when the
     * caller passes null.
     */
    public static final String TYPE_REGULAR_OPTIONS = "1";
    public static final String TYPE_ADJUSTED_OPTION = "2";
    public static final String TYPE_MINI_OPTION = "3";
    public static final String TYPE_JUMBO_OPTION = "4";
    private Dictionary dictionary = new Dictionary();
    /**
     * Set once when the class loads; if DictionaryContext.getInstance() fails, the error is logged
     * and context stays null.
     */
    private static DictionaryContext context;
    /**
     * Shared by all callers and never emptied in this class; getOptionData adds entries, and
     * getOptionStore hands out the live table.
     */
    private static Hashtable<String, Hashtable<String, OptionTimePeriod>> optionStore;

    static {
        try {
            context = DictionaryContext.getInstance();
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(OptionDataStore.class, "", e);
        } catch (IOException e) {
            DFNLogger.error(OptionDataStore.class, "", e);
        }
        optionStore = new Hashtable<String, Hashtable<String, OptionTimePeriod>>(0);
    }

    public OptionDataStore() {

    }

    //data contain the data using in OptionChain
    public static boolean getOptionData(String sequence, String market, int count, int dataType, String month, int nearTheMoney, String instrumentID) {
        String response = null;
        String optionMonth = null;
        int insID = -1;
        // A null instrumentID falls back to regular options, so the cache lookup and the request
        // both use "1".
        if (instrumentID == null) {
            instrumentID = TYPE_REGULAR_OPTIONS;
        }
        String optionList = "";
        Hashtable<String, OptionTimePeriod> optionTimePeriodsHashTable = null;
        OptionTimePeriod optionTimePeriod = null;
        // The cached path is taken only when both the symbol entry and its instrument entry exist.
        // The symbol key is rebuilt at each lookup, with sequence passed for both symbol
        // arguments.
        if (optionStore.get(SharedMethods.getSymbolKey(market, sequence, sequence)) != null && optionStore.get(SharedMethods.getSymbolKey(market, sequence, sequence)).get(instrumentID) != null) {
            // if option exist for instrument id
            optionTimePeriodsHashTable = optionStore.get(SharedMethods.getSymbolKey(market, sequence, sequence));
            optionTimePeriod = optionTimePeriodsHashTable.get(instrumentID);
            // In the cached branch, dataType 1 always requests fresh data, whatever is stored.
            if (dataType == 1) {
                // Each request builds its own connection and config, with headers and metadata
                // turned on and a page size of 1000.
                IContentDataConnection contentDataConnection = new ContentDataConnection();
                RequestConfig requestConfig = new RequestConfig();
                requestConfig.setHeaderRequired(true);
                requestConfig.setMetaDataRequired(true);
                requestConfig.setPageSize(1000);
                try {
                    response =
                            contentDataConnection
                                    .getOptionData(
                                            requestConfig,
                                            sequence,
                                            market,
                                            count,
                                            dataType,
                                            month,
                                            nearTheMoney,
                                            "INS,DEX,DES",
                                            instrumentID)
                                    .getPayload()
                                    .getRawBuffer();
                } catch (MMDIException e) {
                    JOptionPane.showMessageDialog(null, Language.getString("OPTION_DATA_NOT_AVAILABLE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                IContentDataConnection contentDataConnection = new ContentDataConnection();
                RequestConfig requestConfig = new RequestConfig();
                requestConfig.setHeaderRequired(true);
                requestConfig.setMetaDataRequired(true);
                requestConfig.setPageSize(1000);

                // With no month, the request is always sent.
                if (month == null) {
                    try {
                        response =
                                contentDataConnection
                                        .getOptionData(
                                                requestConfig,
                                                sequence,
                                                market,
                                                count,
                                                dataType,
                                                month,
                                                nearTheMoney,
                                                "INS,DEX,DES",
                                                instrumentID)
                                        .getPayload()
                                        .getRawBuffer();
                    } catch (MMDIException e) {
                        JOptionPane.showMessageDialog(null, Language.getString("OPTION_DATA_NOT_AVAILABLE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    // if month !=null
                    int optionTimePeriodsHashTableSize = ((optionStore.get(SharedMethods.getSymbolKey(market, sequence, sequence)).get(instrumentID)).getOptionTree().get(month)).getALL_LIMIT();
                    int nearMoneyCount = ((optionStore.get(SharedMethods.getSymbolKey(market, sequence, sequence)).get(instrumentID)).getOptionTree().get(month)).getNEAR_THE_MONEY_LIMIT();
                    // When ALL_LIMIT exceeds NEAR_THE_MONEY_LIMIT, the cached month is reused and
                    // the method returns true at once without a request; for example, limits 40
                    // and 10 return immediately, while 10 and 10 fetch again.
                    if (optionTimePeriodsHashTableSize > nearMoneyCount) {
                        return true;
                    } else {
                        try {
                            response = contentDataConnection.getOptionData(
                                    requestConfig, sequence, market, count, dataType, month, nearTheMoney, "INS,DEX,DES", instrumentID)
                                    .getPayload()
                                    .getRawBuffer();
                        } catch (MMDIException e) {
                            JOptionPane.showMessageDialog(null, Language.getString("OPTION_DATA_NOT_AVAILABLE"),
                                    Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
        } else {
            //if not exist
            if (optionStore.get(SharedMethods.getSymbolKey(market, sequence, sequence)) == null) {
                // A new inner table is made only for an unseen symbol; otherwise the existing
                // table gets the new instrument entry.
                optionTimePeriodsHashTable = new Hashtable<String, OptionTimePeriod>();
            } else {
                optionTimePeriodsHashTable = optionStore.get(SharedMethods.getSymbolKey(market, sequence, sequence));
            }
            // The new period is stored before the request, so a failed request still leaves an
            // empty entry in the cache and later calls take the cached path.
            optionTimePeriod = new OptionTimePeriod();
            optionTimePeriod.isNewItemAdded = true;
            optionTimePeriodsHashTable.put(instrumentID, optionTimePeriod);
            optionStore.put(SharedMethods.getSymbolKey(market, sequence, sequence), optionTimePeriodsHashTable);
            IContentDataConnection contentDataConnection = new ContentDataConnection();
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setHeaderRequired(true);
            requestConfig.setMetaDataRequired(true);
            requestConfig.setPageSize(1000);
            try {
                response =
                        contentDataConnection
                                .getOptionData(
                                        requestConfig,
                                        sequence,
                                        market,
                                        count,
                                        dataType,
                                        month,
                                        nearTheMoney,
                                        "INS,DEX,DES",
                                        instrumentID)
                                .getPayload()
                                .getRawBuffer();
            } catch (MMDIException e) {
                JOptionPane.showMessageDialog(null, Language.getString("OPTION_DATA_NOT_AVAILABLE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            }
        }
        try {
            Hashtable<String, OptionTimePeriod> optionDataHassTable = new Hashtable<String, OptionTimePeriod>();

            String opttionMonth = "";
            String ListNoList = response;
            // With a null response, this parse throws, so a failed request ends in the catch below
            // with false.
            JsonObject resultMap = (JsonObject) new JsonParser().parse(ListNoList);

            int statusCode = -1;

            // Only the first "|" token of STAT.OL is read as the status; an absent section or a
            // non-numeric token yields -1.
            try {
                String statusCodes =
                        new DfnStringTokenizer(resultMap.getAsJsonObject("STAT").get("OL").getAsString(), "|")
                                .nextToken();
                statusCode = Integer.parseInt(statusCodes);
            } catch (Exception ex) {
                statusCode = -1;
            }

            // Only status 200 is processed; any other status adds nothing from the OL section.
            if (statusCode == 200) {
                // HED.OL gives the column order: each DAT.OL row is split on "|", and its n-th
                // token is stored under the n-th header.
                DfnStringTokenizer strTokHeader =
                        new DfnStringTokenizer(resultMap.getAsJsonObject("HED").get("OL").getAsString(), "|");
                List<String> headers = new ArrayList<String>();
                while (strTokHeader.hasMoreTokens()) {
                    headers.add(strTokHeader.nextToken());
                }

                JsonArray array = resultMap.getAsJsonObject("DAT").getAsJsonArray("OL");
                for (JsonElement string : array) {
                    DataObject stockObject = new DataObject();
                    String data = string.getAsString();

                    DfnStringTokenizer strTok = new DfnStringTokenizer(data, "|");
                    for (String header : headers) {
                        // INS is stored as an int and SP as a double; every other header, listed
                        // or not, is stored as its string token.
                        if (header.equals("E") || header.equals("S") || header.equals("OPE") ||
                                header.equals("OPM") || header.equals("CS") || header.equals("PS") ||
                                header.equals("CDES") || header.equals("PDES") || header.equals("CDEX") || header.equals("PDEX")) {
                            stockObject.put(header, strTok.nextToken());
                        } else if (header.equals("INS")) {
                            stockObject.put(header, Integer.parseInt(strTok.nextToken()));
                        } else if (header.equals("SP")) {
                            stockObject.put(header, Double.parseDouble(strTok.nextToken()));
                        } else {
                            stockObject.put(header, strTok.nextToken());
                        }
                    }
                    // dataType 1 turns each row into an option list entry for the requested month;
                    // any other type only gathers OPM values.
                    if (dataType == 1) {

                        // Each entry is "SP|PS|CS|PDES|CDES", and entries are joined with ";".
                        if (optionList == "") {
                            optionList = String.valueOf(stockObject.getDoubleValue("SP"));
                            optionList += "|" + stockObject.getStringValue("PS");
                            optionList += "|" + stockObject.getStringValue("CS");
                            optionList += "|" + stockObject.getStringValue("PDES");
                            optionList += "|" + stockObject.getStringValue("CDES");
                        } else {
                            // Duplicate strike check matches the leading strike field of each
                            // entry in the built list. The
                            // WOL loop below has no such check.
                            if (!(";" + optionList).contains(";" + String.valueOf(stockObject.getDoubleValue("SP")) + "|")) {
                                optionList += ";" + String.valueOf(stockObject.getDoubleValue("SP"));
                                optionList += "|" + stockObject.getStringValue("PS");
                                optionList += "|" + stockObject.getStringValue("CS");
                                optionList += "|" + stockObject.getStringValue("PDES");
                                optionList += "|" + stockObject.getStringValue("CDES");
                            }
                        }

                        // optionMonth, insID and the month node's expiry days are overwritten by
                        // each row, so the last row's values are the ones kept.
                        optionMonth = stockObject.getStringValue("OPE");
                        // Needs a node for month in the option tree; if the tree returns null for
                        // it, this call throws and the method returns false.
                        optionTimePeriod.getOptionTree().get(month).setMonth(month);
                        optionTimePeriod.getOptionTree().get(month).setExpiryDays(stockObject.getStringValue("CDEX"));

                        insID = stockObject.getIntValue("INS");

                    } else {

                        // OPM values are joined with ",", and a value already contained in the
                        // string is skipped.
                        if (opttionMonth == "") {
                            opttionMonth = stockObject.getStringValue("OPM");
                        } else {
                            if (!opttionMonth.contains(stockObject.getStringValue("OPM"))) {
                                opttionMonth += "," + stockObject.getStringValue("OPM");
                            }
                        }
                    }
                }
            }

            // The WOL section has its own status, read independently of OL; its rows are appended
            // to the same optionList and period string.
            int statusCode2 = -1;
            try {
                statusCode2 = Integer.parseInt(new DfnStringTokenizer(resultMap.getAsJsonObject("STAT").get("WOL").getAsString(), "|").nextToken());
            } catch (Exception ex) {
                statusCode2 = -1;
            }

            if (statusCode2 == 200) {
                DfnStringTokenizer strTokHeader =
                        new DfnStringTokenizer(resultMap.getAsJsonObject("HED").get("WOL").getAsString(), "|");
                List<String> headers = new ArrayList<String>();
                while (strTokHeader.hasMoreTokens()) {
                    headers.add(strTokHeader.nextToken());
                }
                JsonArray array = resultMap.getAsJsonObject("DAT").getAsJsonArray("WOL");
                for (JsonElement string : array) {
                    {
                        DataObject stockObject = new DataObject();

                        String data =string.getAsString();
                        DfnStringTokenizer strTok = new DfnStringTokenizer(data, "|");
                        for (String header : headers) {
                            if (header.equals("E") || header.equals("S") || header.equals("OPE") ||
                                    header.equals("OPM") || header.equals("CS") || header.equals("PS") ||
                                    header.equals("CDES") || header.equals("PDES") || header.equals("CDEX") || header.equals("PDEX")) {
                                stockObject.put(header, strTok.nextToken());
                            } else if (header.equals("INS")) {
                                stockObject.put(header, Integer.parseInt(strTok.nextToken()));
                            } else if (header.equals("SP")) {
                                stockObject.put(header, Double.parseDouble(strTok.nextToken()));
                            } else {
                                stockObject.put(header, strTok.nextToken());
                            }
                        }

                        if (dataType == 1) {

                            if (optionList == "") {
                                optionList = String.valueOf(stockObject.getDoubleValue("SP"));
                                optionList += "|" + stockObject.getStringValue("PS");
                                optionList += "|" + stockObject.getStringValue("CS");
                                optionList += "|" + stockObject.getStringValue("PDES");
                                optionList += "|" + stockObject.getStringValue("CDES");
                            } else {
                                optionList += ";" + String.valueOf(stockObject.getDoubleValue("SP"));
                                optionList += "|" + stockObject.getStringValue("PS");
                                optionList += "|" + stockObject.getStringValue("CS");
                                optionList += "|" + stockObject.getStringValue("PDES");
                                optionList += "|" + stockObject.getStringValue("CDES");
                            }

                            optionMonth = stockObject.getStringValue("OPE");
                            optionTimePeriod.getOptionTree().get(month).setMonth(month);
                            optionTimePeriod.getOptionTree().get(month).setExpiryDays(stockObject.getStringValue("CDEX"));

                            insID = stockObject.getIntValue("INS");

                        } else {

                            if (opttionMonth == "") {
                                opttionMonth = stockObject.getStringValue("OPM");
                            } else {
                                if (!opttionMonth.contains(stockObject.getStringValue("OPM"))) {
                                    opttionMonth += "," + stockObject.getStringValue("OPM");
                                }
                            }
                        }
                    }
                }
            }

            // put the option Time per in to option store
            if (opttionMonth != "") {
                // The period string is stored only when at least one OPM value was read, so a
                // reply without any keeps the previous periods.
                optionTimePeriod.setOptionTimePeriods(opttionMonth);
            }
            // set option details in to Option Map
            if (month != null) {
                // remove old Time periods from optionTree
                optionTimePeriod.getOptionTree().get(month).clear();
            }

            // The month's node is cleared just above, and only when month is not null, before the
            // new list is set; the list is set only when at least one dataType 1 row was read.
            if (optionList != "") {
                optionTimePeriod.getOptionTree().get(month).setOptionList(optionList, optionMonth, insID);
            }
            // The period is flagged on every successful parse, including one that read no rows.
            optionTimePeriod.isNewItemAdded = true;
        } catch (Exception e) {
            DFNLogger.error(OptionDataStore.class, "Exception in getOptionData() " , e);
            return false;
        }
        return true;
    }

    /**
     * Returns the live static table, so changes that callers make are seen by getOptionData.
     */
    public static Hashtable<String, Hashtable<String, OptionTimePeriod>> getOptionStore() {
        return optionStore;
    }
}
