/*
 * Holds top-stock lists for the UI in nested hashtables keyed by exchange, numeric ranking type
 * and table type, plus a second store of plain symbol lists keyed by exchange, market and type.
 * getTopStocksData finds or creates the target list through get and add, requests the ranking from
 * the content data connection, and parses the pipe-delimited JSON sections into DataObject rows.
 * It then formats the decimal fields of each row and attaches symbol descriptions. setMessage
 * instead rebuilds a symbol list from streamed OMM entries, and getTopStockList hands that list
 * out. An INITIALIZE critical event empties an exchange's lists in place, and offline
 * notifications requeue stored requests on the handler thread that the constructor starts.
 */
package com.fenmetor.pro.datastore.topstock;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.OfflineRequestNotification;
import com.fenmetor.pro.shared.OfflineRequestNotificationContext;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class TopStocksStore extends AbstractDataStore<String, DataObject> implements OfflineRequestNotification, CriticalEventListener {
    public static final String FS = ",";
    /**
     * Assigned by the constructor, so getSharedInstance returns the first instance once it has
     * been built.
     */
    static TopStocksStore self = null;
    private static Dictionary dictionary;
    /**
     * Maps exchange to ranking type number to table type to rows. The row lists are created by add
     * and are emptied, not removed, by initializeDataStore, so references handed out by get stay
     * attached to the store.
     */
    private Hashtable<String, Hashtable<Integer, Hashtable<String, List<DataObject>>>> exchangeTable;
    /**
     * Return channel between add and get: add assigns the new list here and get returns it.
     * getTopStocksData shadows it with a local variable of the same name.
     */
    private List<DataObject> topStocks;
    private OMM omm;
    private TopStockRequestHandler requestHandler;
    private DictionaryContext dictionaryContext;
    private Thread threadRequest;
    private DfnDecimalFormat numberFormat;
    /**
     * Cleared on every 50th call of getTopStocksData; nothing else in this class reads or writes
     * it.
     */
    private Hashtable<String, Integer> symbolValidationAttemptsMap = new Hashtable<String, Integer>();

    /**
     * Maps exchange to market (the empty string when a message has none) to ranking type as a
     * decimal string to symbols. setMessage fills it and getTopStockList reads it.
     */
    private Hashtable<String, Hashtable<String, Hashtable<String, ArrayList<String>>>> mainStockList;
    /**
     * Counts getTopStocksData calls to time the periodic clear of symbolValidationAttemptsMap.
     */
    private long updateCount = 0;

    /**
     * Sets self before starting anything, then registers with the 500 ms thread group and the
     * offline notification context. It also starts the request handler on its own thread, so each
     * construction starts one more handler thread.
     */
    private TopStocksStore() {
        exchangeTable = new Hashtable<String, Hashtable<Integer, Hashtable<String, List<DataObject>>>>();
        dictionary = new Dictionary();
        self = this;
        omm = new OMM();
        mainStockList = new Hashtable<String, Hashtable<String, Hashtable<String, ArrayList<String>>>>();

        this.setName("TopStock DataStore Processing");
        this.addToThreadGroup(Constants.ThreadTypes.FIVE_HUNDRED_MILLISECONDS, this);
        OfflineRequestNotificationContext.getSharedInstance().register(this);
        requestHandler = new TopStockRequestHandler();
        threadRequest = new Thread(requestHandler, "TopStock Request Handler");
        threadRequest.start();
    }

    /**
     * Returns the cached instance, or builds the first one, which stores itself in self during
     * construction.
     */
    public static TopStocksStore getSharedInstance() {
        if (self != null) {
            return self;
        } else {
            return new TopStocksStore();
        }
    }

    public TopStockRequestHandler getRequestHandler() {
        return requestHandler;
    }

    /**
     * Interrupts the handler thread; getOfflineRequestNotification calls this once after queuing
     * requests.
     */
    public void interruptRequestHandler() {
        threadRequest.interrupt();
    }

    @Override
    public void getOfflineRequestNotification() {
        // Copies every stored offline request into the live request table under the same counter
        // key and marks the handler active, then interrupts its thread once. Entries are not
        // removed from the offline table here.
        Hashtable offlineRequestTable = getRequestHandler().getOfflineRequestTable();
        Enumeration enumeration = offlineRequestTable.keys();
        while (enumeration.hasMoreElements()) {
            int requestCounter = (Integer) enumeration.nextElement();
            String request = (String) offlineRequestTable.get(requestCounter);
            getRequestHandler().getRequestTable().put(requestCounter, request);
            getRequestHandler().setActive(true);
        }
        interruptRequestHandler();
    }


    /**
     * Only INITIALIZE events act; every other event is ignored.
     */
    @Override
    public void onCriticalEvent(CriticalEvent event) {
        if (event.getEvent() == CriticalEvent.Event.INITIALIZE) {
            initializeDataStore(event.getExchange());
        }
    }

    /**
     * Empties every row list for the exchange while keeping the lists and their keys, so anyone
     * holding a list from get sees it empty until the next fetch refills it. An unknown exchange
     * is a no-op.
     */
    public void initializeDataStore(String exchange) {

        Hashtable marketTable = exchangeTable.get(exchange);
        if (marketTable != null) {
            Set<Integer> keyset = marketTable.keySet();
            Iterator<Integer> itr = keyset.iterator();
            while (itr.hasNext()) {
                int tableType = itr.next();
                if (marketTable.containsKey(tableType)) {
                    Hashtable typeTable = (Hashtable) marketTable.get(tableType);
                    Set<String> keys = typeTable.keySet();
                    Iterator<String> it1 = keys.iterator();
                    while (it1.hasNext()) {
                        String market = it1.next();

                        if (typeTable.containsKey(market)) {
                            List list = (List) typeTable.get(market);
                            // Clearing in place rather than removing the entry means get finds the
                            // existing list instead of creating a new one.
                            list.clear();

                        }
                    }
                }

            }
        }

    }

    /**
     * Returns the row list for an exchange, ranking type and table type, creating an empty
     * synchronized list through add if any level is missing. market is passed on but is not part
     * of the key. Example: the first call for exchange X, type 0, table T builds all three levels
     * and returns the new empty list.
     */
    @Override
    public List<DataObject> get(String exchange, String market, int topStockType, String tableType) {
        Hashtable marketTable = exchangeTable.get(exchange);
        if (marketTable != null) {
            Hashtable typeTable = (Hashtable) marketTable.get(topStockType);
            if (typeTable == null) {
                // add assigns the new list to the topStocks field, which is what this method
                // returns.
                add(exchange, market, topStockType, tableType);
            } else {
                List list = (List) typeTable.get(tableType);
                if (list == null) {
                    add(exchange, market, topStockType, tableType);
                } else {
                    topStocks = list;
                }
            }
        } else { //Market Table null
            // After add the whole path exists, so the recursive call takes the lookup branch and
            // returns the stored list.
            add(exchange, market, topStockType, tableType);
            topStocks = get(exchange, market, topStockType, tableType);
        }
        return topStocks;
    }

    /**
     * Stores a fresh empty synchronized list under the key, replacing any list already there, and
     * leaves it in topStocks for get.
     */
    @Override
    public void add(String exchange, String market, int topStockType, String tableType) {

        Hashtable marketTable = exchangeTable.get(exchange);

        topStocks = Collections.synchronizedList(new ArrayList<DataObject>());
        if (marketTable == null) {
            Hashtable typeTable = new Hashtable();
            Hashtable tempTypeTable = (Hashtable) typeTable.get(topStockType);
            if (tempTypeTable == null) {//Both Market table and Subtable null
                // Builds the ranking type to table type to list path for an exchange seen for the
                // first time.
                Hashtable tableTypeTbl = new Hashtable();
                tableTypeTbl.put(tableType, topStocks);
                typeTable.put(topStockType, tableTypeTbl);
                exchangeTable.put(exchange, typeTable);
            } else { //Market Table is null but table Type not null

                tempTypeTable.put(tableType, topStocks);
            }
        } else { // Market Table contains mapping for that perticular  market
            // The exchange exists: create a table-type map for a new ranking type, or put the list
            // into the existing map.
            Hashtable tempTypeTable = (Hashtable) marketTable.get(topStockType);
            if (tempTypeTable == null) { //Market Table mapping not null , but type table mapping null
                Hashtable tableTypeTbl = new Hashtable();
                tableTypeTbl.put(tableType, topStocks);
                marketTable.put(topStockType, tableTypeTbl);
                exchangeTable.put(exchange, marketTable);
            } else {
                tempTypeTable.put(tableType, topStocks);

            }
        }
    }

    /**
     * Being synchronized, fetches run one at a time against the shared dictionaryContext and
     * numberFormat fields. Returns true when the response parsed, including when the status is not
     * 200 or -119, in which case the list is left as it was. Returns false when the request or the
     * parsing throws.
     */
    public synchronized boolean getTopStocksData(String exchange, String market, String tableType, int topStockType) {
        // Collected across all rows of this response, so each set is reformatted for every later
        // row.
        Set decimalPlaceTypes = new HashSet();  //Codes of floating-point fields
        String mmdiOutPut = null;
        String topStockTypeString = null;
        // This local shadows the topStocks field; it is the stored list, which is filled in place.
        List topStocks = get(exchange, market, topStockType, tableType);
        String fields = "VOL,DEP,TOVR";

        // Example: calls 50, 100 and 150 clear the attempts map before fetching.
        updateCount++;
        if (updateCount % 50 == 0) {
            symbolValidationAttemptsMap.clear();
        }
        // On failure the previous dictionaryContext is kept, which is null before the first
        // success. A null context makes the per-field lookups throw into the outer catch.
        try {
            dictionaryContext = DictionaryContext.getInstance();
        } catch (IOException e) {
            DFNLogger.error(TopStocksStore.class, "", e);
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(TopStocksStore.class, "", e);
        }

        IContentDataConnection connection = new ContentDataConnection();
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setHeaderRequired(true);
        requestConfig.setMetaDataRequired(true);

        // Maps the ranking type number to the key used in the request and in every JSON section.
        // -1 means no type, and any number not listed leaves the key null.
        switch (topStockType) {
            case -1:
                topStockTypeString = "";
                break;
            case 0:
                topStockTypeString = "TGVC";
                break;
            case 1:
                topStockTypeString = "TGC";
                break;
            case 2:
                topStockTypeString = "TLVC";
                break;
            case 3:
                topStockTypeString = "TLC";
                break;
            case 4:
                topStockTypeString = "MAV";
                break;
            case 5:
                topStockTypeString = "MAT";
                break;
            case 6:
                topStockTypeString = "MAP";
                break;
            case 7:
                topStockTypeString = "LR52L";
                break;
            case 8:
                topStockTypeString = "HR52H";
                break;
            case 9:
                topStockTypeString = "MAVA";
                break;
        }

        try {
            // A table type of -1 is sent as an empty string; the stored list keeps -1 as its key
            // because the lookup already happened above.
            if(tableType.equals("-1")){
                tableType = "";
            }
            // If the request throws, mmdiOutPut stays null and the parse below throws into the
            // outer catch, so the method returns false.
            mmdiOutPut = connection.getTopStocksData(requestConfig, exchange, market, tableType, topStockTypeString, fields).getPayload().getRawBuffer();
        } catch (MMDIException e) {
            DFNLogger.error(TopStocksStore.class, "Error", e);
        }

        ArrayList<String> dataListStrings = new ArrayList<String>(16);
        try {
            Hashtable<String, String> metaDataTable = new Hashtable<String, String>();
            String databseT = "";
            String marketTime = "";
            JsonParser parser = new JsonParser();
            JsonObject jsnRspObj = (JsonObject) parser.parse(mmdiOutPut);

            // STAT.TOP[0] maps the type key to a pipe-separated status whose first token is the
            // code. An empty TOP array skips parsing and still returns true.
            if(jsnRspObj.getAsJsonObject("STAT").get("TOP").getAsJsonArray().size() > 0 ){
                String resp = jsnRspObj.getAsJsonObject("STAT").get("TOP").getAsJsonArray().get(0).getAsJsonObject().get(topStockTypeString).getAsString();
                StringTokenizer stat = new StringTokenizer(resp, "|");
                int status = Integer.parseInt(stat.nextToken());
                // Only 200 and -119 clear and rebuild the list; other codes leave the previous
                // rows in place.
                if (status == 200 || status == -119) {
                    topStocks.clear();
                    // HED gives the pipe-separated field ids in the column order that every DAT
                    // row follows.
                    String header = jsnRspObj.getAsJsonObject("HED").get("TOP").getAsJsonArray().get(0).getAsJsonObject().get(topStockTypeString).getAsString();
                    StringTokenizer headerTokenizers = new StringTokenizer(header, "|");
                    List<String> dataListHeader = new ArrayList<String>();
                    while (headerTokenizers.hasMoreTokens()) {
                        dataListHeader.add(headerTokenizers.nextToken());
                    }

                    if(jsnRspObj.getAsJsonObject("HED").get("TOP").getAsJsonArray().size() > 0 ){
                        // Each DAT element is one row string, and its pipe-separated tokens are
                        // read in header order.
                        JsonArray jarr = jsnRspObj.getAsJsonObject("DAT").get("TOP").getAsJsonArray().get(0).getAsJsonObject().get(topStockTypeString).getAsJsonArray();
                        Iterator<JsonElement> jarrIt = jarr.iterator();
                        while(jarrIt.hasNext()){
                            JsonElement je = jarrIt.next();
                            DataObject topStock = new DataObject();
                            String changeStr = "";
                            String changePerStr = "";
                            // The row is added before it is filled, so it appears in the list even
                            // if one of its fields fails to parse.
                            topStocks.add(topStock);
                            StringTokenizer token = new StringTokenizer(je.getAsString(), "|");

                            for(String field : dataListHeader){
                                FieldDefinition fieldDefinition = dictionaryContext.getFieldDefinitionById(field);
                                // An unknown field id still consumes its token, so later columns
                                // stay aligned.
                                if(fieldDefinition == null){
                                    token.nextToken();
                                    continue;
                                }
                                String fieldCode = fieldDefinition.getCode();
                                int fieldId = fieldDefinition.getFieldId();
                                // The dictionary type decides the parsing: 1 is int, 3 is long, 2
                                // and 4 are double (and are also queued for decimal formatting),
                                // and 5 is string.
                                int type = dictionary.identifyFieldType(fieldId);
                                try{
                                    switch (type) {
                                        case 1:
                                            topStock.put(fieldCode, Integer.parseInt(token.nextToken()));
                                            break;
                                        case 3:
                                            topStock.put(fieldCode, Long.parseLong(token.nextToken()));
                                            break;
                                        case 2:
                                            topStock.put(fieldCode, Double.parseDouble(token.nextToken()));
                                            decimalPlaceTypes.add(fieldCode);
                                            break;
                                        case 4:
                                            topStock.put(fieldCode, Double.parseDouble(token.nextToken()));
                                            decimalPlaceTypes.add(fieldCode);
                                            break;
                                        case 5:
                                            String tempStr = token.nextToken();
                                            topStock.put(fieldCode, tempStr);
                                            // SYMBOL_ORIGINAL keeps the bare symbol for later
                                            // lookups. The delayed marker is appended only if
                                            // EXCHANGE was already set, that is, only if EXCHANGE
                                            // comes earlier in the header.
                                            if (fieldCode.equals("SYMBOL")) {
                                                topStock.put("SYMBOL_ORIGINAL", tempStr);
                                                String topStockExchange = topStock.getStringValue("EXCHANGE");
                                                if (!SharedMethods.isNullOrEmptyString(topStockExchange) && ExchangeStore.getSharedInstance().getExchange(topStockExchange).isDelayed()) {
                                                    topStock.put("SYMBOL", tempStr + " " + Language.getDelayedIndicator());
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (Exception e) {
                                    DFNLogger.error(TopStocksStore.class, "", e);
                                }
                            }
                            // Uses the row's own DECIMAL_PLACES, so each row can be formatted to a
                            // different precision.
                            setDecimalformat(decimalPlaceTypes, (Integer) topStock.get("DECIMAL_PLACES"), topStock);

                            // Descriptions may be filled later by a background thread, after this
                            // method has returned.
                            initSymbolState(topStock);
                        }
                        return true;
                    }else if (status == -119) {
                        DFNLogger.log(TopStocksStore.class, "Data Not Available!");
                        return false;
                    }
                }
            }
            // Reached when STAT.TOP is empty or when the status is neither 200 nor -119.
            return true;
        } catch (Exception e) {
            DFNLogger.error(TopStocksStore.class, "Exception in getTopStocksData() ", e);
        }
        return false;
    }

    /**
     * Replaces each listed double with its formatted string at the given number of places,
     * treating a negative count as 0. Example: a DECIMAL_PLACES of 2 formats every listed field to
     * two places.
     */
    private final void setDecimalformat(Set<String> decimalPlaceTypes, int decimalPlaceValue, DataObject tempStock) {
        if (decimalPlaceValue < 0) {
            decimalPlaceValue = 0;
        }
        numberFormat = DfnRenderingManger.getDecimalFormat(decimalPlaceValue);
        for (String c : decimalPlaceTypes) {
            tempStock.put(c, numberFormat.format(tempStock.getDoubleValue(c)));
        }
    }


    /**
     * Needs both EXCHANGE and SYMBOL_ORIGINAL. A symbol already in ValidatedSymbolStore fills
     * SHRT_DSC, COMPANY_CODE and SYMBOL_DESCRIPTION at once. Otherwise a new thread per row looks
     * the symbol up and fills them when it returns, leaving them unset if nothing is found.
     */
    private final void initSymbolState(DataObject averageValue) {
        if (!SharedMethods.isNullOrEmptyString(averageValue.getStringValue("EXCHANGE"))
                && !SharedMethods.isNullOrEmptyString(averageValue.getStringValue("SYMBOL_ORIGINAL"))) {
            final String exchange = averageValue.getStringValue("EXCHANGE");
            final String symbol = averageValue.getStringValue("SYMBOL_ORIGINAL");
            // A null key skips the description lookup entirely.
            final String symbolKey = SharedMethods.getSymbolKey(symbol, exchange, null);
            if (symbolKey != null) {
                SymbolSearchObject validatedSymbolSearchObject = ValidatedSymbolStore.getSharedInstance().getObject(symbolKey);
                if (validatedSymbolSearchObject == null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(symbol, exchange, null, true);
                            if (symbolSearchObject != null) {
                                averageValue.put("SHRT_DSC", Language.getNativeString(symbolSearchObject.getShortDes()));
                                averageValue.put("COMPANY_CODE", Language.getNativeString(symbolSearchObject.getCompanyCode()));
                                averageValue.put("SYMBOL_DESCRIPTION", Language.getNativeString(symbolSearchObject.getDescription()));
                            }
                        }
                    }).start();

                } else {
                    averageValue.put("SHRT_DSC", Language.getNativeString(validatedSymbolSearchObject.getShortDes()));
                    averageValue.put("COMPANY_CODE", Language.getNativeString(validatedSymbolSearchObject.getCompanyCode()));
                    averageValue.put("SYMBOL_DESCRIPTION", Language.getNativeString(validatedSymbolSearchObject.getDescription()));
                }
            }
        }
    }

    /**
     * Rebuilds the symbol list for the message's exchange, market and ranking type from the SYMBOL
     * string entries of its nested field list, in message order. Other fields are ignored.
     */
    @Override
    public void setMessage(OMMMsgContext ommMsg) {
        OMMMsg topStocksMsg = omm.getOMM(ommMsg);
        Object o = null;
        Object l = null;
        String exchange = topStocksMsg.getExchange();
        // Missing levels are created first so the list below always has somewhere to live.
        if (mainStockList.get(exchange) == null) {
            mainStockList.put(exchange, new Hashtable<String, Hashtable<String, ArrayList<String>>>());
        }
        String market = topStocksMsg.getMarketCode();
        // A null market is stored under the empty string, which getTopStockList callers must pass
        // to read it.
        if (market == null) {
            market = "";
        }
        if (mainStockList.get(exchange).get(market) == null) {
            mainStockList.get(exchange).put(market, new Hashtable<String, ArrayList<String>>());
        }
        ArrayList<String> tempList = mainStockList.get(exchange).get(market).get(topStocksMsg.getTopStockType());
        // A new list is stored under the type's decimal string, the same key getTopStockList uses.
        if (tempList == null) {
            tempList = new ArrayList<String>();
            mainStockList.get(exchange).get(market).put(Integer.toString(topStocksMsg.getTopStockType()), tempList);

        }

        // As in getTopStocksData, a failed lookup only logs; the per-entry lookup below handles
        // missing definitions on its own.
        try {
            dictionaryContext = DictionaryContext.getInstance();
        } catch (IOException e) {
            DFNLogger.error(TopStocksStore.class, "", e);
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(TopStocksStore.class, "", e);
        }

        Iterator iterator = topStocksMsg.getOmmNestedFieldList().getData().iterator();
        // The list is emptied before refilling, so it holds only this message's symbols, and
        // readers holding it from getTopStockList see the change.
        tempList.clear();
        while (iterator.hasNext()) {
            Iterator iterator2 = ((LinkedList) iterator.next()).iterator();
            while (iterator2.hasNext()) {
                OMMEntry ommEntry = (OMMEntry) iterator2.next();
                int fieldId = ommEntry.getId(); // field ID
                int type = dictionary.identifyFieldType(fieldId);
                String fieldCode = "";
                try {
                    // Looking up the definition again per entry; if it is not found the code
                    // stays empty.
                    FieldDefinition fieldDefinition = DictionaryContext.getInstance().getFieldDefinitionById(fieldId);
                    if (fieldDefinition != null) {
                        fieldCode = fieldDefinition.getCode();
                    }
                } catch (IOException e) {
                    DFNLogger.error(TopStocksStore.class, "", e);
                } catch (DefinitionFilesNotFoundException e) {
                    DFNLogger.error(TopStocksStore.class, "", e);
                }
                // Entries of type -1 are skipped before any decoding.
                if (type == -1) {   //  field id not in dictionary
                    DFNLogger.log(TopStocksStore.class, "Field id not found in the dictionary, may be its not uptodated");
                    continue;
                }
                try {

                    switch (type) {
                        case 5:
                            // Only string fields whose code is SYMBOL are kept; an entry without a
                            // definition has an empty code and is dropped.
                            if (fieldCode.equals("SYMBOL")) {
                                tempList.add(ommEntry.decodeStringValue());
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    DFNLogger.error(TopStocksStore.class, "Error in updating topstock object", e);
                }
            }
        }
    }

    /**
     * Returns the live list that setMessage clears and refills, or a new empty list, which is not
     * stored, when none exists. The type number is converted to its decimal string to match the
     * stored key.
     */
    public ArrayList<String> getTopStockList(String exchange, int topStockType, String market) {
        ArrayList<String> list = null;
        if (mainStockList.get(exchange) != null) {
            if (mainStockList.get(exchange).get(market) != null) {
                list = mainStockList.get(exchange).get(market).get(Integer.toString(topStockType));
            }
        }
        if (list == null) {
            list = new ArrayList<String>();
        }
        return list;
    }
}
