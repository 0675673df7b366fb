/*
 * Collects time-and-sales trade records from live market messages and from bulk text responses,
 * files them in a three-level table keyed by contributor, exchange and symbol, and can write one
 * exchange's trades to a dated cache folder on disk. setMessage and processTNSResponse each build
 * a TimeNSalesObject field by field and pass it to addToStore. addToStore creates the per-symbol
 * store on demand through getStoreForKey, forwards live records to the filter store and registered
 * updaters, and then updates the highest-sequence trade tracking. One shared instance comes from
 * getSharedInstance, and the trade table is static, so offline save and load swap it for every
 * caller. setFullMarketReqIncrement must run for an exchange before writeTNSFile or the
 * per-exchange lastRecord tracking do anything for it.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.datastore.offline.OfflineInMemUtil;
import com.fenmetor.pro.datastore.offline.TNSOfflineDataSave;
import com.fenmetor.pro.datastore.timeNSales.RealTimeUpdater;
import com.fenmetor.pro.datastore.timeNSales.TimeNSalesFilterStore;
import com.fenmetor.pro.marketdata.historydata.HistoryCsvReader;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.omm.IOMM;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Single shared store. As a CriticalEventListener it clears an exchange's trades on INITIALIZE,
 * and as an OfflineSave it hands its contributor table to, and takes it back from,
 * OfflineInMemUtil.
 */
public class TimeNSalesDataStore extends AbstractDataStore implements CriticalEventListener, OfflineSave, Serializable {

    /**
     * Lazily created by getSharedInstance; the constructor is private, so this is the only
     * instance.
     */
    private static TimeNSalesDataStore self;

    /**
     * Decoder that turns a message context into an OMMMsg for setMessage; it is rebuilt whenever
     * the constructor runs.
     */
    static IOMM omm;

    static Dictionary dictionary;

    /**
     * Maps field names from bulk responses to numeric field ids. setMessage fetches it on every
     * message, and processTNSResponse fetches it only while it is still null.
     */
    private DictionaryContext dataDictionary;
    List<FieldDefinition> recentlyUsedDictionary;

    /**
     * contributor -> exchange -> symbol -> SymbolTradeStore. Entries are created on demand by
     * getStoreForKey and are never pruned one by one. Because the field is static,
     * loadOfflineStatus replacing it changes what every caller sees.
     */
    private static Hashtable<String, Hashtable<String, Hashtable<String, SymbolTradeStore>>> contributorTable;
    private static Hashtable<String, Hashtable<String, SymbolTradeStore>> exchangeTable;
    private static Hashtable<String, SymbolTradeStore> symbolTable;
    /**
     * Formats the zone-adjusted trade time; colons are stripped from its output before it is
     * stored on the record.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");

    /**
     * Keyed by exchange and then symbol in addToLastRecordedTrade. Holds the highest-sequence
     * record per symbol, but only for symbols that have an active live request.
     */
    private Hashtable<String, Hashtable<String, TimeNSalesObject>> lastRecordedTrade;     //last recoded data
    /**
     * Highest-sequence record per exchange, updated only while that exchange's full-market request
     * count is positive.
     */
    private Hashtable<String, TimeNSalesObject> lastRecord;

    /**
     * Only ever increased in this class, so once an exchange is marked, isFullMarketTNSReqSent
     * stays true for it.
     */
    private Hashtable<String, Integer> fullMarketReqStatus;  //full market request count per exchange

    /**
     * Pieces of the cache layout: <history path>/today_tns/<exchange>/<date>/ holds the trade CSV
     * and the file with the last written sequence.
     */
    private final String TODAY_TNS = "today_tns";
    private final String TODAY_TNS_FILE = "today_tns.csv";
    private final String TODAY_TNS_LAST_SEQ = "tns_seq.txt";
    /**
     * Formats the exchange-local date used as the folder name when the market summary has no
     * current date.
     */
    protected SimpleDateFormat dateFormater = new SimpleDateFormat("");
    int testSequence = 0;
    double testPrice = 0.0;
    int testQty = 0;
    int testTime = 20480;

    /**
     * Synchronized so that two threads racing on the first call cannot create two stores.
     */
    public static synchronized TimeNSalesDataStore getSharedInstance() {
        if (self == null) {
            self = new TimeNSalesDataStore();
        }
        return self;
    }

    /**
     * Resets the static contributor table, so it must run only once, which the private access and
     * getSharedInstance ensure. It registers itself for critical events and joins the thread group
     * given by Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS.
     */
    private TimeNSalesDataStore() {
        contributorTable = new Hashtable<String, Hashtable<String, Hashtable<String, SymbolTradeStore>>>();
        lastRecordedTrade = new Hashtable<String, Hashtable<String, TimeNSalesObject>>();
        lastRecord = new Hashtable<String, TimeNSalesObject>();

        fullMarketReqStatus = new Hashtable<String, Integer>();
        omm = new OMM();
        this.setName("T&S DataStore Processing");
        CriticalEventListenerStore.addCriticalEventListener(this);
        this.addToThreadGroup(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
    }

    /**
     * Decodes one live message into a TimeNSalesObject. Each entry id selects a setter and ids not
     * listed are ignored. A decoding failure in one entry is logged and skipped, so one bad field
     * does not drop the whole trade. The finished record is then labelled with exchange, symbol
     * and contributor and filed.
     */
    @Override
    public void setMessage(OMMMsgContext context) {

        OMMMsg msg = omm.getOMM(context);
        int id;

        //taking the dictionary
        try {
            // A failure here is only logged; the message is still decoded, because the switch
            // below works on numeric ids and never uses the dictionary.
            dataDictionary = DictionaryContext.getInstance();
        } catch (IOException ex) {
            DFNLogger.error(TimeNSalesDataStore.class, "IOException", ex);
        } catch (DefinitionFilesNotFoundException ex) {
            DFNLogger.error(TimeNSalesDataStore.class, "DefinitionFilesNotFoundException", ex);
        } catch (Exception ex) {
            DFNLogger.error(TimeNSalesDataStore.class, "Exception", ex);
        }

        Iterator it = msg.getOmmFieldList().getData();
        TimeNSalesObject tns = new TimeNSalesObject();

        while (it.hasNext()) {

            OMMEntry entry = (OMMEntry) it.next();
            id = entry.getId();
            try {
                // The message model is set on every pass, always to the same value. addToStore
                // later uses it to decide whether the record goes to live subscribers.
                tns.setMessageModel(msg.getMessageModel());
                switch (id) {
                    // Example: "093015" sets 09:30:15 on today's date in the JVM's default zone.
                    // The exchange's DST-adjusted offset is then added, and the formatted result
                    // has its colons removed. Both the raw millis and the adjusted millis stay on
                    // the record.
                    case 53: {                         // trade time
                        String tmp = entry.decodeStringValue();
                        try {
                            tns.setInputTradeTime(tmp);
                            long tmpTime = getTradeTimeInMillis(tmp);
                            tns.setOriginalTradeTime(tmpTime);
                            long tradetime = TimeZoneContext.getDSTAdjustedTimeZoneOffset(context.getExchange(), tmpTime) + tmpTime;
                            tns.setOriginalZoneAdjustTradeTime(tradetime);
                            tns.setTradeTime(simpleDateFormat.format(tradetime).replace(":", ""));
                        } catch (Exception ex) {
                            DFNLogger.error(TimeNSalesDataStore.class, "DateTime : ", ex);
                        }
                        break;
                    }
                    case 54: {                         //trade sequence
                        tns.setTradeSequence(entry.decodeInteger32Data());
                        break;
                   }
                    case 55: {                         //Trade Price
                        tns.setTradePrice(entry.decodeDoubleValue());
                        break;
                    }
                    case 56: {                         //Trade Quantity
                        tns.setTradeQTY(entry.decodeInteger32Data());
                        break;
                    }
                    case 57: {                         //OddLot
                        tns.setOddLot(entry.decodeInteger32Data());
                        break;
                    }
                    case 67: {                        //Transaction Type
                        tns.setTransactionType(entry.decodeStringValue());
                        break;
                    }
                    case 52: {                          //SPLIT
                        tns.setTradeSplit(entry.decodeInteger32Data());
                        break;
                    }
                    case 65: {                          //Buyer Code
                        tns.setBuyerCode(entry.decodeStringValue());
                        break;
                    }
                    case 63: {                          //seller Code
                        tns.setSellerCode(entry.decodeStringValue());
                        break;
                    }
                    case 69: {                          //originalSequence
                        tns.setOriginalSequence(entry.decodeInteger32Data());
                        break;
                    }
                    //pctchange
                    case 35: {
                        tns.setPctChange(entry.decodeDoubleValue());
                        break;
                    }
                    //change
                    case 34: {
                        tns.setChange(entry.decodeDoubleValue());
                        break;
                    }
                    //trade VWAP
                    case 62: {
                        tns.setTradeVWAP(entry.decodeDoubleValue());
                        break;
                    }
                    //trade Type
                    case 27851: {
                        tns.setTradeType(entry.decodeInteger32Data());
                        break;
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(TimeNSalesDataStore.class, "", e);

            }
        }
        tns.setExchange(context.getExchange());
        // If the exchange is unknown the record keeps an empty symbol. addToStore still receives
        // the raw context symbol, so the store key and the record's own symbol can differ.
        Exchange exchange = ExchangeStore.getSharedInstance().getExchange(context.getExchange());
        String symbol = "";
        if (exchange != null) {
            if (exchange.isDelayed()) {
                // The delayed indicator is joined directly to the symbol here, while
                // processTNSResponse puts a space in front of it. Subscription matching in
                // addToStore uses this record symbol.
                symbol = context.getSymbol().concat(Language.getDelayedIndicator());
            } else {
                symbol = context.getSymbol();
            }
        }
        tns.setSymbol(symbol);

        tns.setContributorCode(context.getContributorCode());
        addToStore(context.getContributorCode(), context.getExchange(), context.getSymbol(), tns);

    }

    /**
     * Splits the key into contributor, exchange and symbol, then creates whichever of the three
     * table levels are missing. A non-empty key therefore always yields a store, and repeated
     * calls return the same object. The method is synchronized so concurrent first lookups of one
     * symbol do not each create their own store.
     */
    public synchronized SymbolTradeStore getStoreForKey(String symbolKey) {

        if (!SharedMethods.isNullOrEmptyString(symbolKey)) {

            String contributor = SharedMethods.getContributorFromKey(symbolKey);
            String exchange = SharedMethods.getExchangeFromKey(symbolKey);
            String symbol = SharedMethods.getSymbolFromKey(symbolKey);

            exchangeTable = null;
            symbolTable = null;
            if (contributorTable.containsKey(contributor)) {
                Hashtable<String, Hashtable<String, SymbolTradeStore>> tnbl = contributorTable.get(contributor);
                if (tnbl.containsKey(exchange)) {
                    Hashtable<String, SymbolTradeStore> sbl = tnbl.get(exchange);
                    if (!sbl.containsKey(symbol)) {
                        sbl.put(symbol, new SymbolTradeStore(exchange, symbol, contributor));
                    }
                } else {
                    Hashtable<String, SymbolTradeStore> sbl = new Hashtable<String, SymbolTradeStore>();
                    sbl.put(symbol, new SymbolTradeStore(exchange, symbol, contributor));
                    tnbl.put(exchange, sbl);
                }
            } else {
                Hashtable<String, Hashtable<String, SymbolTradeStore>> tnbl = new Hashtable<String, Hashtable<String, SymbolTradeStore>>();
                Hashtable<String, SymbolTradeStore> sbl = new Hashtable<String, SymbolTradeStore>();
                sbl.put(symbol, new SymbolTradeStore(exchange, symbol, contributor));

                tnbl.put(exchange, sbl);
                contributorTable.put(contributor, tnbl);
            }
            // By this point every level exists, whichever branch ran above, so this chained lookup
            // cannot hit a missing table.
            return contributorTable.get(contributor).get(exchange).get(symbol);
        }
        return null;

    }

    /**
     * A plain lookup still creates an empty store for an unseen key; only a null or empty key
     * returns null.
     */
    public List<TimeNSalesObject> getTradeStoreForKey(String symbolKey) {
        SymbolTradeStore symbolMap = getStoreForKey(symbolKey);
        if (symbolMap == null) {
            return null;
        } else {
            return symbolMap.getTradeList();
        }
    }

    /**
     * Answers 0 whenever no record exists, and also when any lookup along the way throws; the
     * exception is logged and swallowed. On the exchange path the stored sequence is returned only
     * when the matching store holds more than 10 trades, otherwise 0.
     */
    public int getLastTradeSequence(String contributor, String exchange) {

        try {
            if ((lastRecordedTrade.get(contributor) != null) && (lastRecordedTrade.get(contributor).get(exchange) != null)) {
                if (exchange.equals("")) {
                    return lastRecord.get(contributor).getTradeSequence();
                } else {
                    Hashtable<String, SymbolTradeStore> sbl = contributorTable.get(contributor).get(contributor);
                    int tnsSize = sbl.get(exchange).getSize();
                    if (tnsSize <= 10) {
                        return 0;
                    }
                    return lastRecordedTrade.get(contributor).get(exchange).getTradeSequence();
                }
            } else {
                //no such record found for the symbol or exchange
                return 0;
            }
        } catch (Exception e) {
            DFNLogger.error(TimeNSalesDataStore.class, "Exception in getLastTradeSequence", e);
        }
        return 0;
    }

    /**
     * A blank contributor falls back to the exchange, so such trades and all bulk-loaded trades
     * end up under exchange -> exchange -> symbol. Only records whose model is not 161 reach the
     * filter lists and updaters. The last-trade tracking runs for both kinds.
     */
    private final void addToStore(String contributor, String exchange, String symbol, TimeNSalesObject record) {
        if (SharedMethods.isNullOrEmptyString(contributor)) {
            contributor = exchange;
        }
        SymbolTradeStore symbolMap = getStoreForKey(SharedMethods.getSymbolKey(symbol, exchange, contributor));
        if (symbolMap != null) {
            symbolMap.addTrade(record);
        }

        if (record.getMessageModel() != 161) {

            //adding trades to time & sales real time and historical filters ////////
            synchronized (TimeNSalesFilterStore.getSharedInstance()) {
                TimeNSalesFilterStore.getSharedInstance().addToRealtimeFilteredLists(record, SharedMethods.getSymbolKey(symbol, exchange, contributor));

                if (TimeNSalesFilterStore.getSharedInstance().getDataUpdaterRegister() != null) {
                    for (RealTimeUpdater updater : TimeNSalesFilterStore.getSharedInstance().getDataUpdaterRegister()) {
                        // Updaters are matched by a key built from the record's own exchange and
                        // symbol, which includes any delayed indicator, rather than from the raw
                        // symbol.
                        if (updater != null && updater.getTimeNSaleSubscriptions().get(SharedMethods.getKey(record.getExchange(), record.getSymbol(), 0)) != null) {
                            updater.sendUpdates(record);

                        }
                    }
                }
            }
        }

        addToLastRecordedTrade(exchange, symbol, record);
    }

    /**
     * Does nothing unless the request publisher reports a positive count for this exchange and
     * symbol with type 1. Only a strictly higher sequence replaces the stored record: with 120
     * stored, 118 or 120 is ignored and 121 replaces it.
     */
    private final void addToLastRecordedTrade(String exchange, String symbol, TimeNSalesObject record) {
        int recordCount = RealTimePriceDataContext.getRequestPublisher().getRequestCount(exchange, symbol, 1);
        if (recordCount > 0) {
            if (lastRecordedTrade.get(exchange) == null) {
                Hashtable<String, TimeNSalesObject> tbl = new Hashtable<String, TimeNSalesObject>();
                lastRecordedTrade.put(exchange, tbl);
            }

            if (lastRecordedTrade.get(exchange).containsKey(symbol)) {
                TimeNSalesObject tobj = lastRecordedTrade.get(exchange).get(symbol);
                if (record.getTradeSequence() > tobj.getTradeSequence()) {
                    lastRecordedTrade.get(exchange).put(symbol, record);
                }
            } else {
                lastRecordedTrade.get(exchange).put(symbol, record);
            }

            // separate for full market request
            int marketReqCount = 0;
            // The per-exchange record follows the same higher-sequence rule, but only while a
            // full-market request count above zero is recorded for the exchange.
            if (fullMarketReqStatus.containsKey(exchange)) {
                marketReqCount = fullMarketReqStatus.get(exchange);
                if (marketReqCount > 0) {
                    if (!lastRecord.containsKey(exchange)) {
                        lastRecord.put(exchange, record);
                    } else {
                        TimeNSalesObject tobj = lastRecord.get(exchange);
                        if (record.getTradeSequence() > tobj.getTradeSequence()) {
                            lastRecord.put(exchange, record);
                        }
                    }
                }

            }

        }
    }

    /**
     * Reads hours from characters 0-1, minutes from 2-3 and seconds from the rest, onto today's
     * date in the default zone. Milliseconds keep whatever the current time has. "1405" has no
     * seconds, so the parse fails and seconds become 0. Input shorter than four characters throws
     * out of the method.
     */
    public static long getTradeTimeInMillis(String systemTime) {
        long times = 0;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(systemTime.substring(0, 2)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(systemTime.substring(2, 4)));
        try {
            calendar.set(Calendar.SECOND, Integer.parseInt(systemTime.substring(4)));
        } catch (Exception e) {
            calendar.set(Calendar.SECOND, 0);
        }
        Date tradeDate = calendar.getTime();
        return tradeDate.getTime();
    }

    /**
     * Computes exactly the same value as getTradeTimeInMillis for the same input.
     */
    public static long getRealTimeTradeTimeInMillis(String systemTime) {
        long times = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(systemTime.substring(0, 2)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(systemTime.substring(2, 4)));
        try {
            calendar.set(Calendar.SECOND, Integer.parseInt(systemTime.substring(4)));
        } catch (Exception e) {
            calendar.set(Calendar.SECOND, 0);
        }
        Date tradeDate = calendar.getTime();
        return tradeDate.getTime();
    }

    /**
     * Looks only under the exchange-as-contributor entry, which is where bulk-loaded and
     * contributor-less trades live. It clears that symbol's store in place and drops its
     * last-recorded trade. A missing exchange or symbol returns quietly.
     */
    public void clearTimeAndSales(String exchange, String symbol) {
        if (!contributorTable.containsKey(exchange)) {
            return;
        }
        if (!contributorTable.get(exchange).containsKey(exchange)) {
            return;
        }
        Hashtable<String, SymbolTradeStore> sbl = contributorTable.get(exchange).get(exchange);
        if (sbl.containsKey(symbol)) {
            SymbolTradeStore tS = sbl.get(symbol);
            tS.clear();
            if (lastRecordedTrade.get(exchange) != null) {
                lastRecordedTrade.get(exchange).remove(symbol);
            }
        }
    }

    /**
     * INITIALIZE empties every symbol store of the event's exchange under its
     * exchange-as-contributor entry. The stores stay in the table, so references held elsewhere
     * remain valid. The last-trade maps are then cleared for all exchanges, not just this one.
     * Other event types are ignored.
     */
    @Override
    public void onCriticalEvent(CriticalEvent event) {
        if (event.getEvent() == CriticalEvent.Event.INITIALIZE) {

            if (contributorTable.containsKey(event.getExchange())) {
                if (contributorTable.get(event.getExchange()).containsKey(event.getExchange())) {

                    Hashtable<String, SymbolTradeStore> symbolTradeTable = contributorTable.get(event.getExchange()).get(event.getExchange());

                    for (String symb : symbolTradeTable.keySet()) {
                        symbolTradeTable.get(symb).clear();
                    }

                }
            }

            lastRecordedTrade.clear();
            lastRecord.clear();
        }

    }

    /**
     * Drops every contributor's stores at once; code still holding a SymbolTradeStore keeps its
     * old object.
     */
    public void clearSavedTNSData() {

        try {
            contributorTable.clear();
        } catch (Exception e) {
            DFNLogger.error(TimeNSalesDataStore.class, "", e);
        }
    }

    /**
     * Wraps the current contributor table in a TNSOfflineDataSave and hands it to OfflineInMemUtil
     * for later restoration.
     */
    @Override
    public void saveOfflineStatus() {
        TNSOfflineDataSave tnsSnap = new TNSOfflineDataSave();
        tnsSnap.setContributorTable(contributorTable);

        OfflineInMemUtil.saveTNSOfflineData(tnsSnap);
    }

    /**
     * When a snapshot exists it replaces the static table. The finally block clears the snapshot
     * in every case, so it can be consumed only once. With no snapshot the current table stays as
     * it is.
     */
    @Override
    public void loadOfflineStatus() {
        TNSOfflineDataSave offobj = OfflineInMemUtil.getTNSLastSnapshot();
        try {

            if (offobj != null) {
                contributorTable = offobj.getContributorTable();
            }
        } catch (Exception e) {
            DFNLogger.error(TimeNSalesDataStore.class, "Setting Saved snapshot", e);
        } finally {
            OfflineInMemUtil.clearTNSLastSnapshot();
        }
    }

    /**
     * Returns true only for status -110. Status 200 is parsed, and any other status is ignored and
     * returns false. A parse failure is logged and also returns false, after any rows before the
     * failure have already been stored. Every parsed row is marked with model 161, so addToStore
     * files it without pushing it to live subscribers.
     */
    public boolean processTNSResponse(String response) {
        boolean bFail = false;
        String status = SharedMethods.getStatus(response);
        if (status.equals("200")) {
            try {
                String exchange = null;
                String symbol = null;
                String mainSplits[] = response.trim().split("");
                // The second piece carries the pipe-separated header tokens; the third carries the
                // newline-separated data rows.
                String stat = mainSplits[1];
                String resp = mainSplits[2];

                // Each header token is a name#value pair. One token supplies the comma-separated
                // column names that give the meaning of each row position, and others supply the
                // exchange and symbol.
                StringTokenizer st = new StringTokenizer(stat, "|");
                String stk;
                List<String> fields = new LinkedList<String>();
                while (st.hasMoreElements()) {
                    stk = st.nextToken();
                    if (stk.startsWith("")) {
                        String fieldes = stk.split("#")[1];
                        String[] fl = fieldes.split(",");
                        for (int field = 0; field < fl.length; field++) {
                            fields.add(fl[field]);
                        }
                    } else if (stk.startsWith("")) {
                        exchange = stk.split("#")[1];
                    } else if (stk.startsWith("")) {
                        symbol = stk.split("#")[1];
                    }
                }
                String[] nl = resp.split("\n");
                TimeNSalesObject tns = null;
                int rcdCt = nl.length;
                for (int row = 0; row < rcdCt; row++) {
                    String dr = nl[row];
                    if (dr.startsWith("")) {
                        continue;
                    }
                    tns = new TimeNSalesObject();
                    // The -1 limit keeps trailing empty columns, so positions stay aligned with
                    // the field list. A row with fewer columns than fields throws at the index
                    // below, and the outer handler then abandons all remaining rows.
                    String[] divided = dr.split(",", -1);

                    for (int params = 0; params < fields.size(); params++) {
                        String field = fields.get(params);
                        String fieldVal = divided[params];
                        if (field.equals("")) {
                            symbol = fieldVal;
                        }

                        // If fetching fails here the dictionary stays null, the lookup below
                        // throws, and the outer handler ends parsing.
                        if (dataDictionary == null) {
                            try {
                                dataDictionary = DictionaryContext.getInstance();
                            } catch (IOException ex) {
                                DFNLogger.error(TimeNSalesDataStore.class, "IOException", ex);
                            } catch (DefinitionFilesNotFoundException ex) {
                                DFNLogger.error(TimeNSalesDataStore.class, "DefinitionFilesNotFoundException", ex);
                            } catch (Exception ex) {
                                DFNLogger.error(TimeNSalesDataStore.class, "Exception", ex);
                            }
                        }

                        FieldDefinition dfnFieldDefinition = dataDictionary.getFieldDefinitionById(field);
                        // Names without a dictionary entry are matched literally, such as TYPE,
                        // BUYERCODE and SELLERCODE. The numeric ones are parsed outside the inner
                        // try, so a bad number aborts the rest of the response instead of only
                        // this field.
                        if (dfnFieldDefinition == null) {
                            // fields that are not in the dictionary
                            if (field.equals("TYPE")) {
                                tns.setTransactionType(fieldVal);
                            } else if (field.equals("")) {
                                tns.setTradeSplit(Integer.parseInt(fieldVal));
                            } else if (field.equals("")) {
                                tns.setTradeSequence(Integer.parseInt(fieldVal));
                            } else if (field.equals("")) {
                                tns.setTradeQTY(Integer.parseInt(fieldVal));
                            } else if (field.equals("")) {
                                tns.setTradeType(Integer.parseInt(fieldVal));
                            } else if (field.equals("BUYERCODE")) {
                                tns.setBuyerCode(fieldVal);
                            } else if (field.equals("SELLERCODE")) {
                                tns.setSellerCode(fieldVal);
                            }
                            continue;
                        }

                        dfnFieldDefinition.getCode();
                        try {
                            int id = dfnFieldDefinition.getFieldId();
                            // Uses the same ids as setMessage, but the values arrive as text and
                            // are parsed. A bad value is logged by the inner handler and only that
                            // field is skipped. Trade time is adjusted using the exchange taken
                            // from the header.
                            switch (id) {
                                case 53: {                         // trade time
                                    String tmp = fieldVal;
                                    try {
                                        tns.setInputTradeTime(tmp);
                                        long tmpTime = getTradeTimeInMillis(tmp);
                                        tns.setOriginalTradeTime(tmpTime);
                                        long tradetime = TimeZoneContext.getDSTAdjustedTimeZoneOffset(exchange, tmpTime) + tmpTime;
                                        tns.setOriginalZoneAdjustTradeTime(tradetime);
                                        tns.setTradeTime(simpleDateFormat.format(tradetime).replace(":", ""));
                                    } catch (Exception ex) {
                                        DFNLogger.error(TimeNSalesDataStore.class, "DateTime : ", ex);
                                    }
                                    break;
                                }
                                case 54: {                         //trade sequence
                                    tns.setTradeSequence(Integer.parseInt(fieldVal));
                                    break;
                                }
                                case 55: {                         //Trade Price
                                    tns.setTradePrice(Double.parseDouble(fieldVal));
                                    break;
                                }
                                case 56: {                         //Trade Quantity
                                    tns.setTradeQTY(Integer.parseInt(fieldVal));
                                    break;
                                }
                                case 57: {                         //OddLot
                                    tns.setOddLot(Integer.parseInt(fieldVal));
                                    break;
                                }
                                case 67: {                        //Transaction Type
                                    tns.setTransactionType(fieldVal);
                                    break;
                                }
                                case 52: {                          //SPLIT
                                    tns.setTradeSplit(Integer.parseInt(fieldVal));
                                    break;
                                }
                                case 69: {                          //originalSequence
                                    tns.setOriginalSequence(Integer.parseInt(fieldVal));
                                    break;
                                }

                                //pctchange
                                case 35: {
                                    tns.setPctChange(Double.parseDouble(fieldVal));
                                    break;
                                }
                                //change
                                case 34: {
                                    tns.setChange(Double.parseDouble(fieldVal));
                                    break;
                                }
                                //trade VWAP
                                case 62: {
                                    tns.setTradeVWAP(Double.parseDouble(fieldVal));
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            DFNLogger.error(TimeNSalesDataStore.class, "", e);

                        }
                    }
                    tns.setExchange(exchange);

                    Exchange exchangeObj = ExchangeStore.getSharedInstance().getExchange(exchange);
                    if (exchangeObj != null) {
                        if (exchangeObj.isDelayed()) {
                            // If the exchange lookup returns null, the symbol is left unset on the
                            // record, although the store key below still uses the parsed symbol.
                            tns.setSymbol(symbol.concat(" ").concat(Language.getDelayedIndicator()));
                        } else {
                            tns.setSymbol(symbol);
                        }
                    }

                    // The exchange also serves as contributor, matching the exchange -> exchange
                    // branch that clearTimeAndSales, onCriticalEvent and getObjectList read.
                    tns.setContributorCode(exchange);
                    tns.setMessageModel(161);

                    addToStore(exchange, exchange, symbol, tns);
                    // Only the final row of the response updates the last-trade tracking; earlier
                    // rows were already handled inside addToStore.
                    if (row == rcdCt - 1) {
                        addToLastRecordedTrade(exchange, "", tns);
                    }
                }


            } catch (Exception ex) {
                DFNLogger.error(TimeNSalesDataStore.class, "Error-", ex);
            }

        } else if (status.equals("-110")) {

            bFail = true;
        }


        return bFail;
    }

    /**
     * The first call stores 1 and each later call adds one.
     */
    public void setFullMarketReqIncrement(String exchange) {
        if (fullMarketReqStatus.containsKey(exchange)) {
            int count = fullMarketReqStatus.get(exchange);
            count++;
            fullMarketReqStatus.put(exchange, count);
        } else {
            int count = 1;
            fullMarketReqStatus.put(exchange, count);
        }
    }

    /**
     * True once any full-market request has been counted for the exchange.
     */
    public boolean isFullMarketTNSReqSent(String exchange) {

        if (fullMarketReqStatus.containsKey(exchange)) {
            int count = fullMarketReqStatus.get(exchange);
            if (count > 0) {
                return true;
            } else {
                return false;
            }
        } else {

            return false;
        }
    }

    /**
     * Gathers every symbol's trades from the exchange -> exchange entry and sorts them with
     * TimeNSalesDataStoreClosure. An unknown exchange gives an empty list.
     */
    public List<TimeNSalesObject> getObjectList(String exchange) {
        List<TimeNSalesObject> tsLst = new ArrayList<TimeNSalesObject>();
        if (contributorTable.containsKey(exchange)) {
            Hashtable<String, SymbolTradeStore> tbl = contributorTable.get(exchange).get(exchange);
            if (tbl != null) {
                for (String symb : tbl.keySet()) {
                    SymbolTradeStore stbl = tbl.get(symb);
                    List<TimeNSalesObject> lst = stbl.getTradeList();
                    tsLst.addAll(lst);
                }

            }
        }
        Collections.sort(tsLst, new TimeNSalesDataStoreClosure(this));

        return tsLst;
    }

    /**
     * Produces the cache file text: a header holding size-1 and the upper-cased exchange, then one
     * CSV line per trade. Sequences must run 1, 2, 3 and so on without gaps. With 1, 2, 4 it
     * returns an empty string and writes no sequence file. The sequence file gets the last trade's
     * sequence, but only when the list is non-empty and the file did not already exist.
     */
    private final String getSavingData(String exchange, String path) {
        try {
            int lastSequence = 0;

            String seqfilepath = path + TODAY_TNS_LAST_SEQ;
            StringBuffer sb = new StringBuffer();
            List<TimeNSalesObject> data = getObjectList(exchange);
            // With 50 trades the header records 49.
            int count = data.size() - 1;
            sb.append("").append(count).append("").append(exchange.toUpperCase()).append("|\n").append("").toString();
            sb.append("\n");

            // the cached data is only kept when the sequences are consecutive
            for (TimeNSalesObject tnsobj : data) {
                if ((tnsobj.getTradeSequence() - lastSequence) == 1) {
                    sb.append(getTNSString(tnsobj));
                    sb.append("\n");
                    lastSequence = tnsobj.getTradeSequence();
                } else {
                    return "";
                }
            }
            if (!data.isEmpty() && new File(seqfilepath).createNewFile()) {
                writeFile(seqfilepath, String.valueOf(data.get(data.size() - 1).getTradeSequence()));
            }
            return sb.toString();
        } catch (IOException ex) {
            return "";
        }

    }

    /**
     * Runs only after a full-market request for the exchange. It deletes today's folder and then
     * recreates it, so both the CSV and the sequence file start fresh. If the folder still exists
     * after removal, mkdirs is skipped and nothing is written.
     */
    public void writeTNSFile(String exchange) {
        if (isFullMarketTNSReqSent(exchange)) {
            String path = getCurrentDayFolder(exchange);
            File folder = new File(path);
            FileSystemManager.getSharedInstance().removeDirectory(folder);
            String filepth = path + TODAY_TNS_FILE;
            if ((!folder.exists() && folder.mkdirs())) {
                try {
                    if (new File(filepth).createNewFile()) {
                        writeFile(filepth, getSavingData(exchange, path));
                    }

                } catch (IOException ex) {
                    DFNLogger.error(HistoryCsvReader.class, "Exception in today folder creation-", ex);
                }
            }
        }
    }

    /**
     * Column order: symbol, input trade time, a literal 0, price, quantity, change, percent
     * change, transaction type, split, sequence, VWAP, trade type code, buyer, seller. Every
     * column is followed by a comma, so each line ends in one. A null trade type falls back to the
     * AUTS code, and a null buyer or seller gives an empty column.
     */
    private final String getTNSString(TimeNSalesObject tnsobj) {

        StringBuilder sb = new StringBuilder();
        sb.append(tnsobj.getSymbol()).append(",");
        sb.append(tnsobj.getInputTradeTime()).append(",");
        sb.append(0).append(",");
        sb.append(tnsobj.getTradePrice()).append(",");
        sb.append(tnsobj.getTradeQTY()).append(",");
        sb.append(tnsobj.getChange()).append(",");
        sb.append(tnsobj.getPctChange()).append(",");
        sb.append(tnsobj.getTransactionType()).append(",");
        sb.append(tnsobj.getTradeSplit()).append(",");
        sb.append(tnsobj.getTradeSequence()).append(",");
        sb.append(tnsobj.getTradeVWAP()).append(",");
        if (tnsobj.getTradeType() != null) {
            sb.append(tnsobj.getTradeType().getTypeCode()).append(",");
        } else {
            sb.append(TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTS.getTypeCode()).append(",");
        }
        if (tnsobj.getBuyerCode() != null) {
            sb.append(tnsobj.getBuyerCode()).append(",");
        } else {
            sb.append("").append(",");
        }
        if (tnsobj.getSellerCode() != null) {
            sb.append(tnsobj.getSellerCode()).append(",");
        } else {
            sb.append("").append(",");
        }
        return sb.toString();
    }

    /**
     * Setting GMT on the calendar does not change the instant from getTime. The exchange-local
     * date comes from TimeZoneContext's conversion before formatting.
     */
    private final String getTodaysDate(String exchange) {
        Calendar cl = new GregorianCalendar();
        cl.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date tmpCalTime = cl.getTime();
        Date tmpDate = TimeZoneContext.getTimeZoneConvertedDate(tmpCalTime, exchange);
        return dateFormater.format(tmpDate.getTime());
    }

    /**
     * Opens in append mode, so text is added after any existing content. If opening fails the
     * writer stays null, and the close in finally throws, which is logged.
     */
    private final void writeFile(String path, String data) {
        BufferedWriter wr = null;
        try {
            wr = new BufferedWriter(new FileWriter(path, true));
            wr.write(data);
        } catch (Exception e) {
            DFNLogger.error(HistoryCsvReader.class, "Exception in writing the header-", e);
        } finally {
            try {
                wr.close();
            } catch (Exception e) {
                DFNLogger.error(HistoryCsvReader.class, "Exception in closing the writer in writeHeader-", e);
            }
        }
    }

    /**
     * True only when both the CSV and the sequence file exist in the current day's folder.
     */
    public boolean isCachedTNSFileContains(String exchange) {
        String path = getCurrentDayFolder(exchange);
        String filePath = path + TODAY_TNS_FILE;
        String seqPath = path + TODAY_TNS_LAST_SEQ;
        return (new File(filePath).exists() && new File(seqPath).exists());
    }

    /**
     * A missing or unreadable sequence file, or one with non-numeric content, yields 0.
     */
    public int getCachedLastSequance(String exchange) {
        try {
            String path = getCurrentDayFolder(exchange);
            String seqPath = path + TODAY_TNS_LAST_SEQ;
            if (!new File(seqPath).exists()) {
                return 0;
            }
            int count = Integer.parseInt(
                    FileSystemManager.getSharedInstance().readFileInUserMachine(seqPath, false));
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Example: exchange "ABC" resolves to <history path>/today_tns/abc/<date>/ with a trailing
     * separator. The date comes from the market summary, and when that is null or empty, from the
     * exchange-local current date.
     */
    private final String getCurrentDayFolder(String exchange) {

        String rootPath = FileSystemManager.get_APP_DATA_HISTORY_DATA_PATH() + System.getProperty("file.separator") + TODAY_TNS + System.getProperty("file.separator") + exchange.toLowerCase() + System.getProperty("file.separator");
        String dateFld = MarketSummeryDataStore.getSharedInstance().getCurrentDate(exchange);
        if (SharedMethods.isNullOrEmptyString(dateFld)) {
            dateFld = getTodaysDate(exchange);
        }
        return rootPath + dateFld + System.getProperty("file.separator");
    }

    /**
     * Returns the whole cached CSV, or an empty string when the file is missing or reading fails.
     */
    public String readCacheTns(String exchange) {
        try {
            String path = getCurrentDayFolder(exchange);
            String filepath = path + TODAY_TNS_FILE;
            if (!new File(filepath).exists()) {
                return "";
            }
            return FileSystemManager.getSharedInstance().readFileInUserMachineWithNewLine(filepath);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * For each default exchange, collects every dated subfolder whose name differs from the market
     * summary's current date, and removes them only after all exchanges are scanned. If the
     * current date is null, no name matches, so every subfolder is removed. Plain files are left
     * alone. An exception is logged and ends the whole pass.
     */
    public void deleteUnwantedTNSCacheFiles() {
        try {
            List<String> exchangeList = ProUser.getSharedInstance().getDefaultExchangeList();
            List<File> removeList = new ArrayList<File>();

            for (String exchange : exchangeList) {
                String rootPath = FileSystemManager.get_APP_DATA_HISTORY_DATA_PATH() + System.getProperty("file.separator") + TODAY_TNS + System.getProperty("file.separator") + exchange.toLowerCase() + System.getProperty("file.separator");
                File root = new File(rootPath);
                String currentDate = MarketSummeryDataStore.getSharedInstance().getCurrentDate(exchange);
                if (root.exists()) {
                    File[] exFolders = root.listFiles();
                    if (exFolders != null) {
                        for (File exfolder : exFolders) {
                            if (exfolder.isDirectory()) {
                                if (!exfolder.getName().equals(currentDate)) {
                                    removeList.add(exfolder);
                                }
                            }
                        }

                    }
                }

            }
            if (removeList.size() > 0) {
                for (int i = 0; i < removeList.size(); i++) {
                    FileSystemManager.getSharedInstance().removeDirectory(removeList.get(i));
                }
            }
        } catch (Exception e) {
            DFNLogger.error(TimeNSalesDataStore.class, "Exception-", e);  
        }
    }
}
