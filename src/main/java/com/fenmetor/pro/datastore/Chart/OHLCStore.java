package com.fenmetor.pro.datastore.Chart;

import com.fenmetor.Chart.ChartDataLoader;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.database.DatabaseFiles;
import com.fenmetor.pro.database.LuceneIndex;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataConstants.RequestMode;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.metastock.MetaStockManager;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.OHLCProcessor;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.OfflineRequestNotification;
import com.fenmetor.pro.shared.OfflineRequestNotificationContext;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.exception.MalformatedDICException;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import com.mubasher.mmdi.webcontent.historydata.HistoryUtilities;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.IntField;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.TextField;

/**
 * Data store for intraday, 15 minute, history and tick OHLC records. The
 * methods in the class is grouped together according to their purpose.
 */

public class OHLCStore extends AbstractDataStore implements
        OfflineRequestNotification, DfnObservable {

    public static final String DS = "\u0002";
    public static final String RS = "\u001e";

    public static final int MAX_TICK_LIST_SIZE = 10000;
    /*
     * Tick time is uses only positive values, if two consecutive ticks contain
     * time different greater than 1 hour, this indicates a moving of previous
     * entries by a day
     */
    private static final long TICK_TIME_BACKSHIFTING_THRESHOLD = SharedMethods
            .getTickTime(60 * 60 * 1000);

    public static final String DB_READ_LOCK = "DB_READ_LOCK";

    private static final SimpleDateFormat yyyyMMdd_FORMAT = new SimpleDateFormat(
            "yyyyMMdd");
    static final SimpleDateFormat yyyyMMddHHmmss_FORMAT = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    private long lastRequestTime = 0;
    private long lastUpdateTime = 0;

    private static OHLCStore self = null;

    private static int MONTH = 31;
    static int DAY = 1;

    // Object references for synchronization
    private final Object intradayRecordInsertionLock = new Object();

    private final Object intradayRequestLock = new Object();
    private final Object historyRequestLock = new Object();
    private final Object tickRequestLock = new Object();

    private final Object intraday15MinRecordInsertionLock = new Object();
    private final Object intraday15MinRequestLock = new Object();

    private final OMM omm = new OMM();
    private final Dictionary dictionary = new Dictionary();

    // Hashtables for data containment

    private Hashtable<String, DynamicArray<IntraDayOHLC>> intradayRegister;
    private Hashtable<String, Hashtable<Long, IntraDayOHLC>> shortHistoryRegister;
    private Hashtable<String, DynamicArray<IntraDayOHLC>> historyRegister;
    private Hashtable<String, DynamicArray<IntraDayOHLC>> historyRowDataRegister;
    private Hashtable<String, DynamicArray<IntraDayOHLC>> tickRegister;

    private Hashtable<String, DynamicArray<IntraDayOHLC>> intraday15MinRegister;

    /**
     * This hashtable contains ohlcs downloaded with fully adjustment
     * {key=(Exchange-Symbol-Contributor), value = Records }
     */
    private Hashtable<String, DynamicArray<IntraDayOHLC>> historyFullyAdjRegister;

    /**
     * listener register hash table
     * {key=listener type, value={key=windowId, value=Listener(OHLCListener)}}.
     */
    Hashtable<Integer, Hashtable<String, OHLCListener>> listenerRegister;
    private Hashtable<String, OHLCRealTimeDataListener> realTimeListenerRegister;

    private Hashtable<String, SplitPointTable> splitPointRegister;
    // counter hash tables to store number of response records

    Hashtable<String, Integer> intradayResponseSizeCounter;
    private Hashtable<String, Integer> intraday15MinResponseSizeCounter;
    Hashtable<String, Integer> historyResponseSizeCounter;
    private Hashtable<String, Integer> historyUnAdjustedResponseSizeCounter;
    private Hashtable<String, Integer> historyFullyAdjResponseSizeCounter;

    // request counter hash tables
    private RequestHandler historyRequestCounter;
    private RequestCounter historyUnAdjustedCounter;
    private RequestCounter historyFullAdjCounter;
    private RequestHandler intradayRequestCounter;
    private RequestCounter intraday15MinCounter;
    private RequestCounter tickCounter;

    private OHLCComparator comparator;
    private SimpleDateFormat dateFormatterLong = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    private Hashtable<String, ReaderThread> requestTable = new Hashtable<String, ReaderThread>();
    private Hashtable<String, BlockingQueue<String>> dbStrList = new Hashtable<String, BlockingQueue<String>>();
    Hashtable<String, Hashtable<String, BlockingQueue<String>>> fileStrList = new Hashtable<String, Hashtable<String, BlockingQueue<String>>>();
    private ArrayList<String> requestedExchanges = new ArrayList<String>();
    private Thread fileWrite = null;

    Hashtable<String, ReaderThread> failedRequestQueue = new Hashtable<String, ReaderThread>(
            32);
    private List<DfnObserver> observers;

    private TimeNSalesDataStore store;

    private OHLCStore() {
        splitPointRegister = new Hashtable<String, SplitPointTable>();
        observers = new ArrayList<DfnObserver>();
        intradayRegister = new Hashtable<String, DynamicArray<IntraDayOHLC>>();
        intraday15MinRegister = new Hashtable<String, DynamicArray<IntraDayOHLC>>();
        historyRegister = new Hashtable<String, DynamicArray<IntraDayOHLC>>();
        historyRowDataRegister = new Hashtable<String, DynamicArray<IntraDayOHLC>>();
        historyFullyAdjRegister = new Hashtable<String, DynamicArray<IntraDayOHLC>>();
        shortHistoryRegister = new Hashtable<String, Hashtable<Long, IntraDayOHLC>>();
        tickRegister = new Hashtable<String, DynamicArray<IntraDayOHLC>>();

        historyResponseSizeCounter = new Hashtable<String, Integer>();
        historyUnAdjustedResponseSizeCounter = new Hashtable<String, Integer>();
        historyFullyAdjResponseSizeCounter = new Hashtable<String, Integer>();
        intradayResponseSizeCounter = new Hashtable<String, Integer>();
        intraday15MinResponseSizeCounter = new Hashtable<String, Integer>();

        listenerRegister = new Hashtable<Integer, Hashtable<String, OHLCListener>>(
                4);
        for (int i = 0; i < 4; i++) {
            listenerRegister.put(i, new Hashtable<String, OHLCListener>());
        }

        realTimeListenerRegister = new Hashtable<String, OHLCRealTimeDataListener>();
        historyRequestCounter = new RequestHandler();
        historyUnAdjustedCounter = new RequestCounter();
        historyFullAdjCounter = new RequestCounter();
        intradayRequestCounter = new RequestHandler();
        intraday15MinCounter = new RequestCounter();
        tickCounter = new RequestCounter();
        comparator = new OHLCComparator();

        startWriteToFileThread();

        setName("OHLC DataStore Processing");
        addToThreadGroup(Constants.ThreadTypes.THREE_SECONDS, this);

        OfflineRequestNotificationContext.getSharedInstance().register(this);

        FailedRequestHandlingDaemon ohlcFailedDaemon = new FailedRequestHandlingDaemon(
                this);
        ohlcFailedDaemon.setName("OHLC FailedRequestHandlingDaemon Thread");
        ohlcFailedDaemon.start();
    }

    static {
        yyyyMMdd_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
        yyyyMMddHHmmss_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public static OHLCStore getInstance() {
        if (self == null) {
            self = new OHLCStore();
        }
        return self;
    }

    public static String getDBColumns(DownloaderUtilities.FileType type) {
        switch (type) {
            case HISTORY:
                return "DATE,OP,HIG,LOW,CLS,VOL,TOVR,NOTR,VWAP,CITR,COTR,CIT,CIV,COT,COV,SACT,ANN,CHG,PCHG,BBP,BAP,MCAP";
            case OHLC:
                return HistoryUtilities.getOHLCTableColumns();
            case OHLC15:
                return HistoryUtilities.getOHLCTableColumns();
            default:
                return null;
        }
    }

    /**
     * This Method add a new OHLC data listener to listener register hash table
     * corresponding to specified listener type
     *
     * @param isIntraday Whether intraday or history
     * @param id         Window id
     * @param listener   OHLC data listener
     */
    public void addOHLCListener(boolean isIntraday, String id,
                                OHLCListener listener) {
        // listener type 2: intraday, 3: history
        if (isIntraday) {
            listenerRegister.get(2).put(id,
                    listener);
        } else {
            listenerRegister.get(3).put(id,
                    listener);
        }
    }

    /**
     * This function use to remove registered ohlc data listeners
     *
     * @param isIntraday Whether intraday or history
     * @param id         Window id in the register
     */
    public void removeOHLCListener(boolean isIntraday, String id) {

        if (isIntraday) {
            listenerRegister.get(2).remove(
                    id);
        } else {
            listenerRegister.get(3).remove(id);
        }
    }

    /**
     * This Method add a new OHLC real Time data listener to listener register
     * hash table
     *
     * @param id       Window id
     * @param listener OHLC real time data listener
     */
    public void addOHLCRealTimeDataListener(String id,
                                            OHLCRealTimeDataListener listener) {
        realTimeListenerRegister.put(id, listener);
    }

    /**
     * This function use to remove registered OHLC real time data listeners
     *
     * @param id Window id
     */
    public void removeOHLCRealTimeDataListener(String id) {
        realTimeListenerRegister.remove(id);
    }

    /**
     * This function use to add received intraday ohlc record to main intraday
     * register
     *
     * @param record Received intraday ohlc record
     * @return true if the record replaced an existing one
     */
    public boolean addIntradayRecord(IntraDayOHLC record) {

        boolean repeated = false;
        DynamicArray<IntraDayOHLC> ohlcList = null;
        int location = 0;
        try {
            synchronized (intradayRecordInsertionLock) {
                ohlcList = getIntradayRegister(record.getSymbol());
                location = Collections.binarySearch(ohlcList.getList(), record,
                        comparator);
                if (location < 0) {
                    ohlcList.add((location + 1) * -1, record);
                } else {
                    ohlcList.set(location, record);
                    repeated = true;
                }
                ohlcList = null;
            }
        } catch (Exception e) {
            DFNLogger.error(OHLCStore.class, record.getSymbol() + " size "
                    + (ohlcList != null ? ohlcList.size() : "ohlcList= null")
                    + " loca " + location, e);
        }
        return repeated;
    }

    public boolean addIntraday15MinRecord(IntraDayOHLC record) {

        boolean repeated = false;
        DynamicArray<IntraDayOHLC> ohlcList = null;
        int location = 0;
        try {
            synchronized (intraday15MinRecordInsertionLock) {
                ohlcList = getIntraday15MinRegister(record.getSymbol());
                location = Collections.binarySearch(ohlcList.getList(), record,
                        comparator);
                if (location < 0) {
                    ohlcList.add((location + 1) * -1, record);
                } else {
                    ohlcList.set(location, record);
                    repeated = true;
                }
                ohlcList = null;
            }
        } catch (Exception e) {
            DFNLogger.error(OHLCStore.class,
                    record.getSymbol() + " OHLC 15 Min size "
                            + (ohlcList != null ? ohlcList.size()
                            : "ohlcList 15Min = null") + " location "
                            + location, e);
        }
        return repeated;
    }

    /**
     * Use to check whether a symbol is active
     *
     * @param symbol Symbol key
     * @return true, if is new symbol
     */

    public boolean isNewSymbol(String symbol) {
        return !intradayRegister.containsKey(symbol);

    }

    public boolean isActive15MinSymbol(String symbol) {
        return !intraday15MinRegister.containsKey(symbol);
    }

    /**
     * Synchronize incremental data.
     *
     * @param incrementalRecord Incremental records
     * @param latestRecord      Latest records coming from server
     */
    public void synchronizeIncrementalData(IntraDayOHLC incrementalRecord,
                                           IntraDayOHLC latestRecord) {

        if (latestRecord.getOpen() == 0) {
            latestRecord.setOpen(incrementalRecord.getOpen());
        }

        if (latestRecord.getClose() == 0) {
            latestRecord.setClose(incrementalRecord.getClose());
        }

        if (latestRecord.getHigh() == 0) {
            latestRecord.setHigh(incrementalRecord.getHigh());
        }

        if (latestRecord.getLow() == 0) {
            latestRecord.setLow(incrementalRecord.getLow());
        }
    }

    /**
     * Formats the given date
     *
     * @param date the date that need to be formatted
     * @return formatted date
     */
    public String formatDate(Date date) {
        return dateFormatterLong.format(date);
    }

    /**
     * Add new record to this OHLC register.
     *
     * @param record Intraday record which need to be added into the register.
     */
    private final void addRecord(IntraDayOHLC record,
                                 DynamicArray<IntraDayOHLC> register) {

        if (register == null) {
            return;
        }
        synchronized (register) {
            try {
                int location = Collections.binarySearch(register.getList(),
                        record, comparator);
                if (location < 0) {
                    register.add((location + 1) * -1, record);
                } else {
                    IntraDayOHLC ohlc = register.get(location);

                    if (ohlc.getHigh() < record.getHigh()) {
                        ohlc.setHigh(record.getHigh());
                    }
                    if (ohlc.getLow() > record.getLow()) {
                        ohlc.setLow(record.getLow());
                    }
                    ohlc.setClose(record.getClose());
                    ohlc.setTNav(record.getTNav());
                    ohlc.setVolume(record.getVolume());
                    ohlc.setTurnOver(record.getTurnOver());
                }
            } catch (Exception e) {
                DFNLogger.error(getClass(), "", e);
            }
        }

    }

    /**
     * Function to remove additional points in excess of the allowed limit.
     *
     * @param symbol the symbol
     */
    public void removeAdditionalPoints(String symbol) {
        try {
            if (!isNewSymbol(symbol)) {
                RequestMode mode = intradayRequestCounter
                        .getMinimumPointToRemove(symbol);
                if (mode != null) {
                    clearOldData(symbol, mode);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(OHLCStore.class, "Error removing data points-"
                    + symbol, e);
        }
    }

    /**
     * Delegate method to get the index range
     *
     * @param symbol symbol key
     * @param from   from time in milliseconds
     * @param to     to time in milliseconds
     * @return the index range
     */
    public int[] getIndexRange(String symbol, long from, long to) {

        ArrayList<IntraDayOHLC> history = getHistoryRegister(symbol).getList();

        IntraDayOHLC ohlc = new IntraDayOHLC(symbol);
        ohlc.setTime(from);

        int fromIndex = Collections.binarySearch(history, ohlc, comparator);
        ohlc.setTime(to);
        int toIndex = Collections.binarySearch(history, ohlc, comparator);

        if (fromIndex < 0 && toIndex < 0) {
            if (fromIndex == toIndex) {
                return new int[] { -1, -1 };
            }
        }
        if (fromIndex < 0) {
            fromIndex = -fromIndex - 1;
        }
        if (toIndex < 0) {
            toIndex = -toIndex - 2;
        }
        if (toIndex < fromIndex) {
            toIndex = fromIndex;
        }
        return new int[] { fromIndex, toIndex };
    }

    /**
     * Function for updating ticks according to newly arrived data.
     *
     * @param symbol the symbol
     */
    public void updateTickData(String symbol) {
        if (store == null) {
            store = (TimeNSalesDataStore) DataStoreContext
                    .get(2);
        }

        List<TimeNSalesObject> tradeList = store.getTradeStoreForKey(symbol);

        DynamicArray<IntraDayOHLC> ohlcList = getTickRegister(symbol);
        IntraDayOHLC primaryTick = null;
        IntraDayOHLC tnsTick = null;
        try {

            if (ohlcList.isEmpty()) {

                synchronized (store) {

                    IntraDayOHLC temp = null;
                    TimeNSalesObject tnsObject;
                    for (int i = tradeList.size() - 1; i > -1; i--) {
                        tnsObject = tradeList.get(i);
                        primaryTick = createObject(tnsObject);

                        if (temp != null) {
                            if (temp.getTime() >= primaryTick.getTime()) {
                                if (temp.getTime() - primaryTick.getTime() >= TICK_TIME_BACKSHIFTING_THRESHOLD) {
                                    backShiftTime(ohlcList, i - 1);
                                }
                                primaryTick.setTime(temp.getTime() + 1);
                            }
                        }
                        ohlcList.add(primaryTick);
                        temp = primaryTick;
                    }
                }

            } else {

                synchronized (store) {
                    int newstart = -1;
                    TimeNSalesObject tnsObject;
                    int tempList = Math.max(ohlcList.size() - 1, 0);
                    primaryTick = ohlcList.get(tempList);
                    for (int i = 0; i < tradeList.size(); i++) {
                        tnsObject = tradeList.get(i);
                        if (tnsObject.getTradeSequence() > primaryTick
                                .getSequenceId()) {
                            IntraDayOHLC tnsTemp = createObject(tnsObject);

                            if (newstart < 0) {
                                ohlcList.add(tnsTemp);
                                newstart = ohlcList.size() - 1;
                            } else {
                                ohlcList.add(newstart, tnsTemp);
                            }
                        } else {
                            break;
                        }
                    }
                }

                tnsTick = null;
                IntraDayOHLC ohlc;
                TimeNSalesObject tmpTNS = new TimeNSalesObject();
                // checking sequence numbers to check whether some data may
                // remain undownloaded in-between the points
                for (int i = Math.min(MAX_TICK_LIST_SIZE, ohlcList.size() - 1); i >= 0; i--) {

                    if (tnsTick != null) {

                        if ((ohlcList.get(i).getSequenceId() + 1) != tnsTick
                                .getSequenceId()) {
                            int missingSequenceCount = tnsTick.getSequenceId()
                                    - ohlcList.get(i).getSequenceId();
                            for (int z = 1; z < missingSequenceCount; z++) {
                                // some ticks are missing from server sequence
                                tmpTNS.setTradeSequence(tnsTick.getSequenceId()
                                        - z);

                                TimeNSalesObject tns = null;
                                synchronized (store) {
                                    tns = findTnSObject(tradeList, tmpTNS);
                                }
                                if (tns != null) {
                                    IntraDayOHLC ohlcObj = createObject(tns);
                                    ohlcList.add(i + 1, ohlcObj);
                                }
                            }
                        }
                    }
                    tnsTick = ohlcList.get(i);
                }

                // keep tick times strictly increasing
                for (int i = 0; i < ohlcList.size(); i++) {

                    if (tnsTick == null) {
                        tnsTick = ohlcList.get(i);
                    } else {

                        ohlc = ohlcList.get(i);

                        if (ohlc.getTime() <= tnsTick.getTime()) {
                            ohlc.setTime(tnsTick.getTime() + 1);
                        }

                        tnsTick = ohlc;
                    }
                }

            }

            while (ohlcList.size() > MAX_TICK_LIST_SIZE) {

                ohlcList.remove(0);
            }

        } catch (Exception e) {
            DFNLogger.log(getClass(), e.getMessage());
        }
    }

    /**
     * Backshifts all existing records at an index and below with a day
     *
     * @param ohlcList the ohlc list
     * @param index    the index
     */
    private final void backShiftTime(
            DynamicArray<IntraDayOHLC> ohlcList, int index) {

        long timeDiff = SharedMethods.getTickTime(24 * 60 * 60 * 1000);
        if (ohlcList.size() > index) {
            for (int i = index; i >= 0; i--) {
                ohlcList.get(i).setTime(ohlcList.get(i).getTime() - timeDiff);
            }
        }
    }

    /**
     * Maintaining two register, one used for client data requests and the
     * <b>historyOHLCTable</b> as delegate for chart display.The data lookup hash lookup in <b>historyOHLCTable</b>.
     *
     * @param symbolKey the symbol key
     * @return history ohlc table
     */
    public Hashtable<Long, IntraDayOHLC> getHistoryOHLCTable(String symbolKey) {
        Hashtable<Long, IntraDayOHLC> table = shortHistoryRegister.get(symbolKey);
        if (table == null) {
            table = new Hashtable<Long, IntraDayOHLC>();
            shortHistoryRegister.put(symbolKey, table);
        }
        return table;
    }

    /**
     * Binary search method to find a TnS object at some search index.
     *
     * @param list      sorted time and sales list
     * @param searchKey the search index.
     * @return the or null if not found
     */
    private final TimeNSalesObject findTnSObject(
            List<TimeNSalesObject> list, TimeNSalesObject searchKey) {
        if (!list.isEmpty()) {
            int index = Collections.binarySearch(list, searchKey,
                    new OHLCStoreClosure(this));
            if (index > -1) {
                return list.get(index);
            }
        }
        return null;
    }

    /**
     * Method to use to convert a TnS to the intraday Ohlc format.
     *
     * @param tnsObject the time and sales record.
     * @return the corresponding intraday ohlc
     */
    private final IntraDayOHLC createObject(TimeNSalesObject tnsObject) {
        IntraDayOHLC ohlc = new IntraDayOHLC(tnsObject.getSymbolKey());
        ohlc.setTime(SharedMethods.getTickTime(SharedMethods
                .getTodayTimeInMillis(tnsObject.getTradeTime())));
        ohlc.setOpen((float) tnsObject.getTradePrice());
        ohlc.setVolume(tnsObject.getTradeQTY());
        ohlc.setTurnOver(ohlc.getOpen() * ohlc.getVolume());
        ohlc.setSequenceId(tnsObject.getTradeSequence());
        ohlc.setClose(ohlc.getOpen());
        ohlc.setHigh(ohlc.getOpen());
        ohlc.setLow(ohlc.getOpen());
        return ohlc;

    }

    /**
     * Add history record.
     *
     * @param record the OHLC record to be added
     */
    public void addHistoryRecord(IntraDayOHLC record) {
        addRecord(record, getHistoryRegister(record.getSymbol()));
    }

    /**
     * Add unadjusted history record.
     *
     * @param record the OHLC record to be added
     */
    public void addUnAdjustedHistoryRecord(IntraDayOHLC record) {
        addRecord(record, getUnAdjustedHistoryRegister(record.getSymbol()));
    }

    /**
     * Add fully adjusted history record.
     *
     * @param record the OHLC record to be added
     */
    public void addFullyAdjHistoryRecord(IntraDayOHLC record) {
        addRecord(record, getFullyAdjHistoryRegister(record.getSymbol()));
    }

    /**
     * Gets the intraday register.
     *
     * @param symbol Response symbol key
     * @return Intraday ohlc response list from intraday register
     */
    public DynamicArray<IntraDayOHLC> getIntradayRegister(String symbol) {
        synchronized (intradayRequestLock) {
            DynamicArray<IntraDayOHLC> ohlcList = intradayRegister.get(symbol);
            if (ohlcList == null) {
                ohlcList = new DynamicArray<IntraDayOHLC>();
                intradayRegister.put(symbol, ohlcList);
            }
            return ohlcList;
        }
    }

    public DynamicArray<IntraDayOHLC> getIntraday15MinRegister(String symbol) {
        synchronized (intraday15MinRequestLock) {
            DynamicArray<IntraDayOHLC> ohlcList = intraday15MinRegister
                    .get(symbol);
            if (ohlcList == null) {
                ohlcList = new DynamicArray<IntraDayOHLC>();
                intraday15MinRegister.put(symbol, ohlcList);
            }
            return ohlcList;
        }
    }

    /**
     * Gets the tick register.
     *
     * @param symbol the symbol
     * @return the tick register
     */
    public DynamicArray<IntraDayOHLC> getTickRegister(String symbol) {
        synchronized (tickRequestLock) {
            DynamicArray<IntraDayOHLC> ohlcList = tickRegister.get(symbol);
            if (ohlcList == null) {
                ohlcList = new DynamicArray<IntraDayOHLC>();
                tickRegister.put(symbol, ohlcList);
            }
            return ohlcList;
        }
    }

    /**
     * Gets the data register.
     *
     * @param symbol     the symbol
     * @param formatType the format type (0: intraday, 1: history, 2: ticks)
     * @return the data register
     */
    public DynamicArray<IntraDayOHLC> getDataRegister(String symbol,
                                                      int formatType) {
        switch (formatType) {
            case 0:
                return getIntradayRegister(symbol);
            case 1:
                return getHistoryRegister(symbol);
            case 2:
                return getTickRegister(symbol);
            default:
                return getIntradayRegister(symbol);
        }
    }

    /**
     * Gets the data register.
     *
     * @param symbol          the symbol
     * @param formatType      the format type (0: intraday, 1: history, 2: ticks)
     * @param adjustmentMehod the adjustment mehod
     * @return the data register
     */
    public DynamicArray<IntraDayOHLC> getDataRegister(String symbol,
                                                      int formatType,
                                                      PriceAdjustmentMethod adjustmentMehod) {
        switch (formatType) {
            case 0:
                return getIntradayRegister(symbol);
            case 1:
                if (PriceAdjustmentMethod.NO_ADJUSTMENT == adjustmentMehod) {
                    return getUnAdjustedHistoryRegister(symbol);
                } else if (PriceAdjustmentMethod.FULLY_ADJUSTED == adjustmentMehod) {
                    return getFullyAdjHistoryRegister(symbol);
                } else {
                    return getHistoryRegister(symbol);
                }
            case 2:
                return getTickRegister(symbol);
            default:
                return getIntradayRegister(symbol);
        }
    }

    /**
     * Gets the history register.
     *
     * @param symbol the symbol
     * @return the history register
     */
    public DynamicArray<IntraDayOHLC> getHistoryRegister(String symbol) {
        synchronized (historyRequestLock) {
            DynamicArray<IntraDayOHLC> ohlcList = historyRegister.get(symbol);
            if (ohlcList == null) {
                ohlcList = new DynamicArray<IntraDayOHLC>();
                historyRegister.put(symbol, ohlcList);
            }
            return ohlcList;
        }
    }

    /**
     * Gets the un adjusted data register.
     *
     * @param symbol Response symbol key
     * @return un adjusted history ohlc list
     */
    public DynamicArray<IntraDayOHLC> getUnAdjustedHistoryRegister(String symbol) {
        synchronized (historyRequestLock) {
            DynamicArray<IntraDayOHLC> ohlcList = historyRowDataRegister
                    .get(symbol);
            if (ohlcList == null) {
                ohlcList = new DynamicArray<IntraDayOHLC>();
                historyRowDataRegister.put(symbol, ohlcList);
            }
            return ohlcList;
        }
    }

    /**
     * Gets the fully adjusted data register.
     *
     * @param symbol Response symbol key
     * @return fully adjusted history ohlc list
     */
    public DynamicArray<IntraDayOHLC> getFullyAdjHistoryRegister(String symbol) {
        synchronized (historyRequestLock) {
            DynamicArray<IntraDayOHLC> ohlcList = historyFullyAdjRegister
                    .get(symbol);
            if (ohlcList == null) {
                ohlcList = new DynamicArray<IntraDayOHLC>();
                historyFullyAdjRegister.put(symbol, ohlcList);
            }
            return ohlcList;
        }
    }

    /**
     * Removes a data request using the default adjustment and chart mode.
     *
     * @param symbol     the symbol
     * @param formatType the format type
     */
    public void removeDataRequest(String symbol, int formatType) {
        removeDataRequest(symbol, formatType,
                PriceAdjustmentMethod.ADJUST_WITHOUT_CD, RequestMode.CHART);
    }

    /**
     * Function for removing data request for ticks, intraday data and history.
     * Counters are used for all request types to avoid clearing data for one
     * window when the same security is part of other active windows. Requests
     * are removed only after all request counters become zero.
     *
     * @param symbol         the symbol
     * @param formatType     the format type
     * @param adjustmentType the adjustment type
     */
    public void removeDataRequest(String symbol, int formatType,
                                  PriceAdjustmentMethod adjustmentType) {
        removeDataRequest(symbol, formatType, adjustmentType,
                RequestMode.CHART);
    }

    /**
     * Remove data request.
     *
     * @param symbol         Symbol key
     * @param formatType     Request type Intraday/Trades'/ History
     * @param adjustmentType Adjustment type applied with History
     * @param mode           Mode in which data period is requested
     */
    public void removeDataRequest(String symbol, int formatType,
                                  PriceAdjustmentMethod adjustmentType, RequestMode mode) {
        switch (formatType) {
            case 0:
                removeIntradayRequest(symbol, mode);
                break;
            case 1:
                if (PriceAdjustmentMethod.NO_ADJUSTMENT == adjustmentType) {
                    removeUnAdjustedHistoryRequest(symbol);
                } else if (PriceAdjustmentMethod.FULLY_ADJUSTED == adjustmentType) {
                    removeFullyAdjHistoryRequest(symbol);
                } else {
                    removeHistoryRequest(symbol, mode);
                }
                break;
            case 2:
                removeTickRequest(symbol);
                break;
        }
    }

    /**
     * Removes an intraday request in chart mode.
     *
     * @param symbol Symbol key
     */
    public void removeIntradayRequest(String symbol) {
        removeIntradayRequest(symbol, RequestMode.CHART);
    }

    public void removeIntraday15MinRequest(String symbol) {

        try {

            synchronized (intraday15MinRequestLock) {
                if (intraday15MinCounter.decrement(symbol) == 0) {
                    intradayResponseSizeCounter.remove(symbol);
                    intraday15MinRegister.remove(symbol);
                    DFNLogger.debug(OHLCStore.class,
                            "Removing 15 Min Intradays " + symbol);
                }
            }

        } catch (Exception e) {
            DFNLogger.log(OHLCStore.class, "removeIntradayRequest Error");
        }
    }

    /**
     * Function for clearing old data from the intraday database. When same data
     * is requested by different windows using different mode, the database is
     * kept at the level of highest record request level but clear at the level
     * of the least requested level.
     *
     * @param symbol the symbol
     * @param mode   the mode
     */
    private final void clearOldData(String symbol, RequestMode mode) {
        if (mode == null) {
            return;
        }
        String exchange = SharedMethods.getExchangeFromKey(symbol);
        MarketSummeryDataStore marketDataStore = (MarketSummeryDataStore) DataStoreContext
                .get(5);
        long marketDate = System.currentTimeMillis();
        SimpleDateFormat dateF = new SimpleDateFormat(SharedMethods
                .getDateParser());
        if (MarketSummeryDataStore.getSharedInstance().get(
                SharedMethods.getExchangeFromKey(symbol)) != null) {
            try {
                marketDate = dateF.parse((String) marketDataStore.get(exchange).get(
                        "MKT_DATE")).getTime();
            } catch (Exception e) {
            }
        }

        DynamicArray<IntraDayOHLC> ohlcList = getIntradayRegister(symbol);
        ArrayList<IntraDayOHLC> removal = new ArrayList<IntraDayOHLC>(ohlcList
                .size());
        if (mode == RequestMode.CHART) {
            // remove all records before the market date
            for (IntraDayOHLC ohlc : ohlcList.getList()) {
                if (ohlc.getTime() < marketDate) {
                    removal.add(ohlc);
                }
            }
        } else if (mode == RequestMode.EMBED) {
            // Counted back from last records 300 minutes
            for (int i = 0; i < (ohlcList.size() - 300); i++) {
                IntraDayOHLC ohlc = ohlcList.get(i);
                if (ohlc.getTime() < marketDate) {
                    removal.add(ohlc);
                }
            }

        } else if (mode == RequestMode.LITE) {
            // Counted back from last records 100 minutes
            for (int i = 0; i < (ohlcList.size() - 100); i++) {
                IntraDayOHLC ohlc = ohlcList.get(i);
                if (ohlc.getTime() < marketDate) {
                    removal.add(ohlc);
                }
            }
        } else if (mode == RequestMode.OHLC_CHART) {
            // keep only the last 40 records
            for (int i = 0; i < (ohlcList.size() - 40); i++) {
                IntraDayOHLC ohlc = ohlcList.get(i);
                removal.add(ohlc);
            }
        }

        for (IntraDayOHLC ohlc : removal) {
            ohlcList.remove(ohlc);
        }
        ohlcList.trimToSize();
    }

    /**
     * Removes a history request in chart mode.
     *
     * @param symbol the symbol
     */
    public void removeHistoryRequest(String symbol) {

        removeHistoryRequest(symbol, RequestMode.CHART);
    }

    public void removeUnAdjustedHistoryRequest(String symbol) {

        try {

            synchronized (historyRequestLock) {
                if (historyUnAdjustedCounter.decrement(symbol) == 0) {

                    DynamicArray<IntraDayOHLC> ohlcList = historyRowDataRegister
                            .get(symbol);
                    ohlcList.clear();
                    ohlcList.trimToSize();

                    historyRowDataRegister.remove(symbol);
                    splitPointRegister.remove(symbol);
                    ReaderThread task = requestTable.get(symbol + 5);
                    task.setActive(false);
                    requestTable.remove(symbol + 5);
                    historyUnAdjustedResponseSizeCounter.remove(symbol);
                }
            }

        } catch (Exception e) {
            DFNLogger.log(OHLCStore.class,
                    "remove un adjusted History Request Error");
        }
    }

    public void removeFullyAdjHistoryRequest(String symbol) {

        try {

            synchronized (historyRequestLock) {
                if (historyFullAdjCounter.decrement(symbol) == 0) {

                    DynamicArray<IntraDayOHLC> ohlcList = historyFullyAdjRegister
                            .get(symbol);
                    ohlcList.clear();
                    ohlcList.trimToSize();

                    historyFullyAdjRegister.remove(symbol);
                    splitPointRegister.remove(symbol);
                    ReaderThread task = requestTable.get(symbol + 5);
                    task.setActive(false);
                    requestTable.remove(symbol + 5);
                    historyFullyAdjResponseSizeCounter.remove(symbol);
                }
            }

        } catch (Exception e) {
            DFNLogger.log(OHLCStore.class,
                    "remove un adjusted History Request Error");
        }
    }

    /**
     * Remove tick request.
     *
     * @param symbol the symbol
     */
    public void removeTickRequest(String symbol) {

        try {

            synchronized (tickRequestLock) {
                if (tickCounter.decrement(symbol) == 0) {
                    DynamicArray<IntraDayOHLC> ohlcList = getTickRegister(symbol);
                    ohlcList.clear();
                    ohlcList.trimToSize();
                    tickRegister.remove(symbol);
                    ReaderThread task = requestTable.get(symbol + 4);
                    if (task != null) {
                        task.setActive(false);
                    }
                    requestTable.remove(symbol);
                    RealTimePriceDataContext.removeTimeNSalesRequest(
                            SharedMethods.getSymbolFromKey(symbol),
                            SharedMethods.getExchangeFromKey(symbol),
                            SharedMethods.getContributorFromKey(symbol), 0);
                    RealTimePriceDataContext.removeQuoteRequest(
                            SharedMethods.getSymbolFromKey(symbol),
                            SharedMethods.getExchangeFromKey(symbol), "", 0);
                }
            }

        } catch (Exception e) {
            DFNLogger.log(OHLCStore.class, "removeHistoryRequest Error");
        }
    }

    public DynamicArray<IntraDayOHLC> addBackLogDataRequest(String symbol,
                                                            int formatType) {
        if (formatType == 0) {
            return addIntradayRequest(symbol, null, false, true);
        } else if (formatType == 1) {
            return addHistoryRequest(symbol, false, true);
        } else {
            return addTickRequest(symbol);
        }
    }

    /**
     * Adds the data request.
     *
     * @param symbol      the symbol
     * @param formatType  the format type
     * @param isOnDemand  the is on demand
     * @param backlogDays the backlog days
     * @param requestFull the request full
     * @return the dynamic array
     */

    public DynamicArray<IntraDayOHLC> addDataRequest(String symbol,
                                                     int formatType, boolean isOnDemand, int backlogDays,
                                                     boolean requestFull) {

        if (!DatabaseFiles.isCADownloaded(
                SharedMethods.getExchangeFromKey(symbol),
                SharedMethods.getSymbolFromKey(symbol))) {
            OHLCStoreClosure2 caTask = new OHLCStoreClosure2(this, symbol);
            Thread requestThread = new Thread(caTask,
                    "Request CA From Server Thread");
            requestThread.start();
        }
        String from = getHistoryBeginDateStr(backlogDays, 0);
        String to = getHistoryEndDateStr();
        if (formatType == 0) {
            return addIntradayRequest(symbol);
        } else if (formatType == 1) {
            return addHistoryRequest(symbol, isOnDemand, false, from, to,
                    requestFull);
        } else {
            return addTickRequest(symbol);
        }
    }

    /**
     * Adds a data request in chart mode.
     *
     * @param symbol     the symbol
     * @param formatType the format type
     * @return the dynamic array
     */
    public DynamicArray<IntraDayOHLC> addDataRequest(String symbol,
                                                     int formatType) {
        downloadCA(symbol);
        if (formatType == 0) {
            return addIntradayRequest(symbol, null, false, false);
        } else if (formatType == 1) {
            return addHistoryRequest(symbol, false, false, RequestMode.CHART);
        } else {
            return addTickRequest(symbol);
        }
    }

    /**
     * Add data request.
     *
     * @param symbol         Symbol key
     * @param formatType     Ohlc formatType
     * @param isOnDemand     request sending mode
     * @param adjustmentType Price adjustment type
     * @return ohlc response list from the matching register
     */
    public DynamicArray<IntraDayOHLC> addDataRequest(String symbol,
                                                     int formatType, boolean isOnDemand,
                                                     PriceAdjustmentMethod adjustmentType) {
        return addDataRequest(symbol, formatType, isOnDemand, adjustmentType,
                RequestMode.CHART);
    }

    /**
     * Adds the data request.
     *
     * @param symbol         the symbol
     * @param formatType     the format type
     * @param isOnDemand     the is on demand
     * @param adjustmentType the adjustment type
     * @param mode           the mode
     * @return the dynamic array
     */
    public DynamicArray<IntraDayOHLC> addDataRequest(String symbol,
                                                     int formatType, boolean isOnDemand,
                                                     PriceAdjustmentMethod adjustmentType, RequestMode mode) {
        downloadCA(symbol);
        DFNLogger.debug(OHLCStore.class,
                "Add OHLC data request for symbol key: " + symbol + " Mode: "
                        + formatType + " Sync: " + isOnDemand
                        + " Price Adjustment: " + adjustmentType.toString()
                        + " PriodMode: " + mode);

        switch (formatType) {
            case 0:
                return addIntradayRequest(symbol, null, isOnDemand, false, mode);
            case 1:
                if (PriceAdjustmentMethod.NO_ADJUSTMENT == adjustmentType) {
                    return addUnAdjustedHistoryRequest(symbol, isOnDemand,
                            false);
                } else if (PriceAdjustmentMethod.FULLY_ADJUSTED == adjustmentType) {
                    return addFullyAdjHistoryRequest(symbol, isOnDemand, false);
                } else {
                    return addHistoryRequest(symbol, isOnDemand, false, mode);
                }
            case 2:
                return addTickRequest(symbol);
            default:
                return addIntradayRequest(symbol, null, isOnDemand, false, mode);
        }
    }

    private final void downloadCA(String symbol) {
        try {
            if (!DatabaseFiles.isCADownloaded(
                    SharedMethods.getExchangeFromKey(symbol),
                    SharedMethods.getSymbolFromKey(symbol))) {
                OHLCStoreClosure3 caTask = new OHLCStoreClosure3(this, symbol);
                Thread requestThread = new Thread(caTask,
                        "Request CA From Server Thread");
                requestThread.start();
            }
        } catch (Exception e) {
            DFNLogger.error(OHLCStore.class, "Download coporate actions", e);
        }
    }

    /**
     * Adds a history request in chart mode.
     *
     * @param symbol the symbol
     * @return the dynamic array
     */
    public DynamicArray<IntraDayOHLC> addHistoryRequest(String symbol) {
        return addHistoryRequest(symbol, false, false, RequestMode.CHART);
    }

    /**
     * Add history request.
     *
     * @param symbol    the symbol
     * @param isOnDemad the is on demad
     * @param force     the force
     * @return the dynamic array
     */
    public DynamicArray<IntraDayOHLC> addHistoryRequest(String symbol,
                                                        boolean isOnDemad, boolean force) {
        return addHistoryRequest(symbol, isOnDemad, force, RequestMode.CHART);
    }

    public DynamicArray<IntraDayOHLC> addHistoryRequest(String symbol,
                                                        boolean isOnDemand, boolean force, String from, String to,
                                                        boolean isCustomColumn) {
        return addHistoryRequest(symbol, isOnDemand, force, isCustomColumn ? RequestMode.CUSTOM_COLUMN
                : RequestMode.CHART);
    }

    private final DynamicArray<IntraDayOHLC> addUnAdjustedHistoryRequest(
            String symbol, boolean isOnDemand, boolean force) {
        DynamicArray<IntraDayOHLC> ohlcList = getUnAdjustedHistoryRegister(symbol);
        if ((historyUnAdjustedCounter.increment(symbol) == 1)
                || (historyUnAdjustedResponseSizeCounter.get(symbol) == null)
                || (historyUnAdjustedResponseSizeCounter.get(symbol) == 0)
                || force) {
            ReaderThread task = new ReaderThread(this, symbol,
                    3,
                    PriceAdjustmentMethod.NO_ADJUSTMENT);
            if (isOnDemand) {
                task.run();
            } else {
                task.start();
            }
            requestTable.put(symbol + 5, task);
        }
        return ohlcList;
    }

    private final DynamicArray<IntraDayOHLC> addFullyAdjHistoryRequest(
            String symbol, boolean isOnDemand, boolean force) {
        DynamicArray<IntraDayOHLC> ohlcList = getFullyAdjHistoryRegister(symbol);
        if ((historyFullAdjCounter.increment(symbol) == 1)
                || (historyFullyAdjResponseSizeCounter.get(symbol) == null)
                || (historyFullyAdjResponseSizeCounter.get(symbol) == 0)
                || force) {
            ReaderThread task = new ReaderThread(this, symbol,
                    3,
                    PriceAdjustmentMethod.FULLY_ADJUSTED);
            if (isOnDemand) {
                task.run();
            } else {
                task.start();
            }
            requestTable.put(symbol + 5, task);
        }
        return ohlcList;
    }

    /**
     * Adds the history request.
     *
     * @param symbol the symbol
     * @param start  the start
     * @param end    the end
     * @param type   the type
     * @param reLoad the re load
     * @return the hashtable
     */
    public synchronized Hashtable<Long, IntraDayOHLC> addHistoryRequest(
            String symbol, Date start, Date end, ChartTypeId type, boolean reLoad) {

        if (!(reLoad) && getHistoryOHLCTable(symbol).get(start.getTime()) != null
                && getHistoryOHLCTable(symbol).get(end.getTime()) != null) {
            return getHistoryOHLCTable(symbol);
        } else {
            DynamicArray<IntraDayOHLC> history = getHistoryRegister(symbol);
            if (!history.isEmpty()) {
                int indexStart = -1;
                int indexEnd = -1;
                if (!(reLoad)
                        && (indexStart = Collections.binarySearch(history
                        .getList(), new IntraDayOHLC(symbol, start
                        .getTime(), 0f, 0f, 0f, 0f, 0, 0d), comparator)) >= 0
                        && (indexEnd = Collections.binarySearch(history
                        .getList(), new IntraDayOHLC(symbol, end
                        .getTime(), 0f, 0f, 0f, 0f, 0, 0d), comparator)) >= 0) {
                    Hashtable<Long, IntraDayOHLC> stHist = getHistoryOHLCTable(symbol);
                    for (int i = indexStart; i <= indexEnd; i++) {
                        stHist.put(history.get(i).getTime(), history.get(i));
                    }
                    return stHist;
                }

            }

            if (reLoad) {
                // drop cached records inside the requested range
                history = getHistoryRegister(symbol);
                for (int i = 0; i < history.size(); i++) {
                    if (history.get(i).getTime() >= start.getTime()
                            && history.get(i).getTime() <= end.getTime()) {
                        history.remove(i);
                        i--;
                    }
                }
                Hashtable<Long, IntraDayOHLC> stored = getHistoryOHLCTable(symbol);
                for (Object key : stored.keySet().toArray()) {
                    IntraDayOHLC ohlc = stored.get(key);
                    if (ohlc.getTime() >= start.getTime()
                            && ohlc.getTime() <= end.getTime()) {
                        stored.remove(key);
                    }
                }
            }
            return addHistoryRequest(symbol, formatDate(start),
                    formatDate(end), type, reLoad);
        }
    }

    /**
     * Adds the history request.
     *
     * @param symbol the symbol
     * @param start  the start
     * @param end    the end
     * @param type   the type
     * @param reLoad the re load
     * @return the hashtable
     */
    private final synchronized Hashtable<Long, IntraDayOHLC> addHistoryRequest(
            String symbol, String start, String end, ChartTypeId type,
            boolean reLoad) {
        getHistoryRegister(symbol);

        Hashtable<Long, IntraDayOHLC> shortHistory = getHistoryOHLCTable(symbol);
        ReaderThread worker = new ReaderThread(this, symbol,
                3, start, end, shortHistory,
                type, reLoad, false);
        worker.loadAllRecords();

        return shortHistory;
    }

    /**
     * Extract date from history begin period mode.
     *
     * @param backlogYear  the backlog year
     * @param backlogMonth the backlog month
     * @return the history begin date str
     */
    final String getHistoryBeginDateStr(int backlogYear, int backlogMonth) {
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.add(Calendar.YEAR, -backlogYear);
        calendar.add(Calendar.MONTH, -backlogMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return dateFormatterLong.format(calendar.getTime());

    }

    /**
     * Extract date from backlog days.
     *
     * @param backlogDays the backlog days
     * @return the intraday begin date str
     */
    final String getIntradayBeginDateStr(int backlogDays) {

        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        if (backlogDays == MONTH) {
            calendar.add(Calendar.MONTH, -1);
        } else
            calendar.add(Calendar.DATE, -backlogDays);

        return dateFormatterLong.format(calendar.getTime());
    }

    /**
     * Extract date from backlog minutes.
     *
     * @param backlogMinutes the backlog minutes
     * @return the real time begin date str
     */
    private final String getRealTimeBeginDateStr(int backlogMinutes) {

        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.add(Calendar.MINUTE, -backlogMinutes);

        return dateFormatterLong.format(calendar.getTime());
    }

    /**
     * Gets the intraday end date str.
     *
     * @return the intraday end date str
     */
    final String getIntradayEndDateStr() {

        Date today = new Date();

        return dateFormatterLong.format(today);
    }

    /**
     * Gets the intraday begin date to request from, depending on whether the
     * symbol's exchange is a default market.
     *
     * @param symbol the symbol
     */
    final String getLastTimeStamp(String symbol, boolean intraday) {

        try {
            String exchange = SharedMethods.getExchangeFromKey(symbol);
            Exchange exchangeInfo = ExchangeStore.getSharedInstance()
                    .getExchange(exchange);
            if (exchangeInfo != null && exchangeInfo.isDefaultMarket()) {
                return getIntradayBeginDateStr(24 * MONTH);
            } else {
                return getIntradayBeginDateStr(7);
            }
        } catch (Exception e) {
            return getIntradayBeginDateStr(7);
        }
    }

    final String getHistoryEndDateStr() {
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return dateFormatterLong.format(calendar.getTime());
    }

    /**
     * Add intraday request.
     *
     * @param symbol the symbol
     * @return the dynamic array
     */
    public DynamicArray<IntraDayOHLC> addIntradayRequest(String symbol) {
        return addIntradayRequest(symbol, null, false, false);
    }

    /**
     * Add update intraday request.
     *
     * @param symbol Symbol key
     */
    public DynamicArray<IntraDayOHLC> addUpdateIntradayRequest(String symbol) {
        DynamicArray<IntraDayOHLC> register = getIntradayRegister(symbol);

        ReaderThread request = new ReaderThread(this, symbol,
                2);
        request.setOhlcListener(null);
        request.start();

        requestTable.put(symbol + 2, request);
        return register;
    }

    /**
     * Adds an intraday request in chart mode.
     *
     * @param symbol   the symbol
     * @param listener the listener
     * @param sync     the sync
     * @param force    the force
     * @return the dynamic array
     */

    public DynamicArray<IntraDayOHLC> addIntradayRequest(String symbol,
                                                         OHLCListener listener, boolean sync, boolean force) {
        return addIntradayRequest(symbol, listener, sync, force,
                RequestMode.CHART);
    }

    /**
     * Function to add a request for backlog 15 minute data
     *
     * @param symbol   Symbol key
     * @param isOnDemd On Demand Request
     * @param force    If true will perform request without checking the response
     *                 size availability
     * @return Dynamic array containing backlog data
     */
    public DynamicArray<IntraDayOHLC> addIntraday15MinRequest(String symbol,
                                                              boolean isOnDemd, boolean force) {

        String firstRequestDate = getLastTimeStamp(symbol, true);
        String lastRequestDate = getIntradayEndDateStr();

        DynamicArray<IntraDayOHLC> ohlcList = getIntraday15MinRegister(symbol);

        if (intraday15MinCounter.increment(symbol) == 1
                || (intraday15MinResponseSizeCounter.get(symbol) == null)
                || (intraday15MinResponseSizeCounter.get(symbol) == 0)
                || force) {

            new ReaderThread15Min(symbol, firstRequestDate, lastRequestDate)
                    .startThread(isOnDemd);

        }
        return ohlcList;

    }

    /**
     * Add tick request.
     *
     * @param symbol the symbol
     * @return the dynamic array
     */
    public DynamicArray<IntraDayOHLC> addTickRequest(String symbol) {
        DynamicArray<IntraDayOHLC> register = getTickRegister(symbol);
        if (tickCounter.increment(symbol) == 1) {
            RealTimePriceDataContext.sendQuoteRequest(
                    SharedMethods.getSymbolFromKey(symbol),
                    SharedMethods.getExchangeFromKey(symbol),
                    SharedMethods.getContributorFromKey(symbol), 0);
            RealTimePriceDataContext.sendTimeNSalesRequest(SharedMethods
                    .getSymbolFromKey(symbol), SharedMethods
                    .getExchangeFromKey(symbol), "", 0, 80, false);
        }
        return register;
    }

    @Override
    public void setMessage(OMMMsgContext ommContext) {

        OMMMsg ommMsg = omm.getOMM(ommContext);
        Iterator it = ommMsg.getOmmFieldList().getData();
        DataObject dataObject = new DataObject();
        String symbol = ommMsg.getSymbol();
        String symKey = SharedMethods.getSymbolKey(ommMsg.getSymbol(),
                ommMsg.getExchange(), ommMsg.getContributorCode());

        DictionaryContext dictionaryContext = null;
        try {
            dictionaryContext = DictionaryContext.getInstance();
        } catch (IOException e1) {
            DFNLogger.error(OHLCStore.class, "", e1);
            return;
        } catch (DefinitionFilesNotFoundException e1) {
            DFNLogger.error(OHLCStore.class, "", e1);
            return;
        }

        while (it.hasNext()) {
            try {

                Object item = null;
                OMMEntry ommEntry = (OMMEntry) it.next();
                String key = null;
                int count = 0;

                int fidID = ommEntry.getId();
                FieldDefinition fieldFromDictionary = dictionaryContext
                        .getFieldDefinitionById(fidID);

                if (fieldFromDictionary != null) {

                    key = fieldFromDictionary.getCode();

                    switch (dictionary.identifyFieldType(fidID)) {
                        case 1:
                            count = ommEntry.decodeInteger32Data();
                            dataObject.put(key, count);
                            break;
                        case 2:
                            double val = ommEntry.decodeDoubleValue();
                            dataObject.put(key, val);
                            break;
                        case 3:
                            long value = ommEntry.decodeLongValue();
                            dataObject.put(key, value);
                            break;
                        case 4:
                            double vlu = ommEntry.decodeDoubleValue();
                            dataObject.put(key, vlu);
                            break;
                        case 5:
                            item = ommEntry.decodeStringValue();
                            dataObject.put(key, (String) item);
                            break;
                        case 7:
                            item = ommEntry.decodeStringValue();
                            dataObject.put(key, (String) item);
                            break;
                        case 8:
                            count = ommEntry.decodeInteger32Data();
                            dataObject.put(key, count);
                            break;
                        default:
                            item = ommEntry.decodeStringValue();
                            dataObject.put(key, (String) item);
                            break;

                    }
                }
            } catch (MalformatedDICException e) {
                continue;
            } catch (Exception e) {
                continue;
            }

        }

        IntraDayOHLC newOhlc = new IntraDayOHLC(symKey);
        newOhlc.setTime(dataObject.getIntValue("OHLC_MINUTE") * 60L * 1000L);
        newOhlc.setOpen((float) dataObject.getDoubleValue("OPEN"));
        newOhlc.setHigh((float) dataObject.getDoubleValue("HIGH"));
        newOhlc.setLow((float) dataObject.getDoubleValue("LOW"));
        newOhlc.setClose((float) dataObject.getDoubleValue("CLOSE"));
        newOhlc.setVolume(dataObject.getLongValue("VOLUME"));
        newOhlc.setTurnOver(dataObject.getDoubleValue("TURNOVER"));
        newOhlc.setVwap((float) dataObject.getDoubleValue("TRADE_VWAP"));
        newOhlc.setCashInTurnover((float) dataObject
                .getDoubleValue("CF_IN_TURNOVER"));
        newOhlc.setCashOutTurnover((float) dataObject
                .getDoubleValue("CF_OUT_TURNOVER"));
        newOhlc.setCashInVolume(dataObject.getLongValue("CF_IN_VOLUME"));
        newOhlc.setCashOutVolume(dataObject.getLongValue("CF_OUT_VOLUME"));
        newOhlc.setTrades(dataObject.getIntValue("NO_OF_TRADES"));
        newOhlc.setCashInCount(dataObject.getIntValue("CF_IN_COUNT"));
        newOhlc.setCashOutCount(dataObject.getIntValue("CF_OUT_COUNT"));
        newOhlc.setTotalBidQuantity(dataObject.getIntValue("TOTAL_BID_QTY"));
        newOhlc.setTotalAskQuantity(dataObject.getIntValue("TOTAL_ASK_QTY"));
        newOhlc.setChange(dataObject.getDoubleValue("CHANGE"));
        newOhlc.setPctChange(dataObject.getDoubleValue("PCT_CHANGE"));
        newOhlc.setBestBidPrice((float) dataObject.getDoubleValue("BEST_BID"));
        newOhlc.setBestAskPrice((float) dataObject.getDoubleValue("BEST_ASK"));
        newOhlc.setMarketCap(dataObject.getIntValue("MARKETCAP"));

        // Update Intraday Charts
        boolean insertValue = false;
        if (newOhlc.getTime() < 1) {
            DFNLogger.log(getClass(), "invalidOHLC:" + newOhlc.getTime());
        } else {
            boolean isRepeated = false;
            int lacationCounter = 0;

            // only update the intraday charts when an ohlc in that symbol is
            // requested
            insertValue = isValidOHLCRecord(newOhlc.getOpen(),
                    newOhlc.getClose(), newOhlc.getHigh(), newOhlc.getLow());

            if (!isNewSymbol(symKey)) {

                if (insertValue) {
                    isRepeated = addIntradayRecord(newOhlc);
                }
                if (!isRepeated) {
                    ChartDataLoader.getSharedInstance()
                            .reDrawChartWhenPointReplace(newOhlc);
                }
            }

            if (!(isActive15MinSymbol(symKey))) {
                // add 15 min chart
                if (insertValue) {
                    addIntraday15MinRecord(newOhlc);
                }
            }

            // update meta stock data in the database
            if (Settings.isMetaStockEnabled() && !(isRepeated) && insertValue) {
                MetaStockManager
                        .getSharedInstance()
                        .addIntradayRecord(ommMsg.getExchange(), symKey, newOhlc);
            }

            if (!realTimeListenerRegister.isEmpty()
                    && realTimeListenerRegister.containsKey(symKey)) {
                realTimeListenerRegister.get(symKey).fireOHLCRecord(newOhlc);
            }

        }

        removeAdditionalPoints(symKey);

        String exchangeSent = ommMsg.getExchange();

        // check whether the exchange is default exchange

        if (ProUser.getSharedInstance().getDefaultExchangeList()
                .contains(exchangeSent)) {
            if (!requestedExchanges.contains(exchangeSent)) {
                requestedExchanges.add(exchangeSent);
            }

            if (requestedExchanges.contains(exchangeSent)) {

                // add the OHLC data to a buffer, which is written to the
                // archive files by the file writing thread

                StringBuilder builder = new StringBuilder();
                // index,time in seconds,open,high,low,close,volume,turnover,no.of
                // trades.
                builder
                        .append(0)
                        .append('|')
                        .append(dataObject.getIntValue("OHLC_MINUTE") * 60L)
                        .append('|')
                        .append(dataObject.getDoubleValue("OPEN"))
                        .append('|')
                        .append(dataObject.getDoubleValue("HIGH"))
                        .append('|')
                        .append(dataObject.getDoubleValue("LOW"))
                        .append('|')
                        .append(dataObject.getDoubleValue("CLOSE"))
                        .append('|')
                        .append(dataObject.getLongValue("VOLUME"))
                        .append('|')
                        .append(dataObject.getDoubleValue("TURNOVER"))
                        .append('|')
                        .append(dataObject.getIntValue("NO_OF_TRADES"))
                        .append('|')
                        .append(dataObject.getDoubleValue("TRADE_VWAP"))
                        .append('|')
                        .append(dataObject.getDoubleValue("CF_IN_TURNOVER"))
                        .append('|')
                        .append(dataObject.getLongValue("CF_IN_VOLUME"))
                        .append('|')
                        .append(dataObject.getIntValue("CF_IN_COUNT"))
                        .append('|')
                        .append(dataObject.getDoubleValue("CF_OUT_TURNOVER"))
                        .append('|')
                        .append(dataObject.getLongValue("CF_OUT_VOLUME"))
                        .append('|')
                        .append(dataObject.getIntValue("CF_OUT_COUNT"))
                        .append('|')
                        .append(0)
                        .append('|')
                        .append(0)
                        .append('|')
                        .append(0)
                        .append('|')
                        .append(0)
                        .append('|')
                        .append(0)
                        .append('|')
                        .append(0)
                        .append('|')
                        .append(0)
                        .append('|')
                        .append(0)
                        .append('|');

                backupToWriteInFile(exchangeSent, symbol,
                        builder.toString());
            }
        }
    }

    final boolean isValidOHLCRecord(float open, float close, float high,
                                    float low) {
        // invalid if anyone of these values is not positive
        if (open > 0 && close > 0 && high > 0 && low > 0) {
            return true;
        }
        return false;
    }

    /**
     * Buffers a line to be written to the archive file of the given exchange
     * and symbol.
     *
     * @param exchange the exchange
     * @param symbol   the symbol
     * @param content  the content
     */
    public void backupToWriteInFile(String exchange, String symbol,
                                    String content) {

        if (fileStrList.containsKey(exchange)) {

            Hashtable<String, BlockingQueue<String>> symList = fileStrList
                    .get(exchange);
            if (symList.containsKey(symbol)) {
                symList.get(symbol).add(content);
            } else {
                BlockingQueue<String> queue = new LinkedBlockingDeque<String>();
                queue.add(content);
                symList.put(symbol, queue);
            }

        } else {

            Hashtable<String, BlockingQueue<String>> symList = new Hashtable<String, BlockingQueue<String>>();
            BlockingQueue<String> queue = new LinkedBlockingDeque<String>();
            queue.add(content);
            symList.put(symbol, queue);
            fileStrList.put(exchange, symList);
        }

    }

    @Override
    public void getOfflineRequestNotification() {
        Enumeration<ReaderThread> requests = requestTable.elements();
        while (requests.hasMoreElements()) {
            ReaderThread task = requests.nextElement();
            new ReaderThread(this, task.key, task.mode, task.beginTime,
                    task.endTime, task.duplicateStore, task.chartTypeId, task.clearCache, false)
                    .start();
        }
    }

    public SplitPointTable getSplitPointTable(String symbol) {
        SplitPointTable table = splitPointRegister.get(symbol);
        if (table == null) {
            table = new SplitPointTable();
            splitPointRegister.put(symbol, table);
        }
        return table;
    }

    @Override
    public void addObserver(DfnObserver observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void notifyObservers(Object message) {

        for (DfnObserver observer : observers) {
            observer.update(this, message);
            DFNLogger.log(OHLCStore.class,
                    "..Notify for registered observers --observer--" + observer);
        }

    }

    @Override
    public void removeObserver(DfnObserver observer) {
        observers.remove(observer);
    }

    @Override
    public int countObservers() {
        return observers.size();
    }

    /**
     * Starts the thread that writes the buffered intraday OHLC records to the
     * archive files.
     */
    private final void startWriteToFileThread() {

        if (fileWrite == null) {
            fileWrite = new Thread(new OHLCStoreClosure4(this), "write intraday ohlc to archive files  ");
            fileWrite.start();

        }

    }

    /**
     * Parses pipe separated intraday archive lines and adds the valid records
     * to the intraday or 15 minute register.
     */
    public int processIntradayArchiveData(List<String> lines, String symbol,
                                          boolean is15Minibar) {
        int count = 0;
        try {
            if (lines != null) {
                for (String line : lines) {

                    IntraDayOHLC ohlc = new IntraDayOHLC(symbol);
                    String[] values = line.split("\\|", -1);
                    ohlc.setTime(Long.parseLong(values[1]) * 1000);
                    ohlc.setOpen(Float.parseFloat(values[2]));
                    ohlc.setHigh(Float.parseFloat(values[3]));
                    ohlc.setLow(Float.parseFloat(values[4]));
                    ohlc.setClose(Float.parseFloat(values[5]));
                    ohlc.setVolume(Long.parseLong(values[6]));

                    try {
                        ohlc.setTurnOver(Float.parseFloat(values[7]));
                    } catch (NumberFormatException e) {
                        DFNLogger.log(OHLCStore.class, "No turnover");
                    }

                    ohlc.setTrades(Integer.parseInt(values[8]));
                    ohlc.setVwap(Float.parseFloat(values[9]));
                    ohlc.setCashInCount(Integer.parseInt(values[12]));
                    ohlc.setCashOutCount(Integer.parseInt(values[15]));
                    ohlc.setCashInTurnover(Double.parseDouble(values[10]));
                    ohlc.setCashInVolume(Long.parseLong(values[11]));
                    ohlc.setCashOutTurnover(Double.parseDouble(values[13]));
                    ohlc.setCashOutVolume(Long.parseLong(values[14]));

                    if (is15Minibar
                            && isValidOHLCRecord(ohlc.getOpen(),
                            ohlc.getClose(), ohlc.getHigh(), ohlc.getLow())) {
                        addIntraday15MinRecord(ohlc);
                    } else if (isValidOHLCRecord(ohlc.getOpen(),
                            ohlc.getClose(), ohlc.getHigh(), ohlc.getLow())) {
                        addIntradayRecord(ohlc);
                    }

                    count++;

                }

            }

        } catch (Exception e) {
            DFNLogger.error(OHLCStore.class, "error-", e);
        }
        return count;

    }

    /**
     * Sends a request to get corporate action data for a symbol
     *
     * @param symbolKey the symbol key
     */
    final void sendCorporateActionDataRequest(String symbolKey) {

        if (!(SharedMethods.isNullOrEmptyString(symbolKey))) {

            IContentDataConnection connection = new ContentDataConnection();

            // set request condition parameters
            RequestConfig requestConditions = new RequestConfig();
            requestConditions.setPageSize(1000);
            requestConditions.setLanguage(Language.getLanguageTag());
            requestConditions.setUnicodeEnabled(true);

            // symbol request parameters
            String exchange = SharedMethods.getExchangeFromKey(symbolKey);
            String symbol = SharedMethods.getSymbolFromKey(symbolKey);

            if (!(SharedMethods.isNullOrEmptyString(exchange))
                    && !(SharedMethods.isNullOrEmptyString(symbol))) {
                String criteria = "EXCHANGE:" + exchange + ",SYMBOL:" + symbol;
                try {

                    // sending request
                    processCorporateActionResponse(connection
                            .getCalenderEventsData(requestConditions, "CPAC",
                                    null, criteria).getPayload()
                            .getRawBuffer(), exchange, symbol);
                } catch (Exception e) {
                    DFNLogger.error(OHLCStore.class, "", e);
                }
            }
        }

    }

    /**
     * Process corporate action response our of the json string.
     *
     * @param responseString the corporate action response json string
     */
    private final void processCorporateActionResponse(String responseString,
                                                      String exchange, String symbol) {
        if (SharedMethods.isNullOrEmptyString(responseString)) {
            return;
        }

        String data = "";
        List<Document> caList = new ArrayList<Document>();

        JsonElement json = new JsonParser().parse(responseString);
        JsonObject jobj = (JsonObject) (((JsonObject) json).get("STAT"));
        JsonObject status = (JsonObject) jobj.get("CDS");
        if (status == null) {
            return;
        }
        int statusCode = Integer.parseInt(status.get("CPAC").getAsString()
                .split("\\|")[0]);

        if (statusCode == 200) {
            jobj = null;
            JsonArray array = ((JsonObject) ((JsonObject) ((JsonObject) json)
                    .get("DAT")).get("CDS")).get("CPAC").getAsJsonArray();

            data = "";
            JsonObject heading = (JsonObject) ((JsonObject) ((JsonObject) json)
                    .get("HED")).get("CDS");

            String companyHeading = heading.get("CPAC").getAsString();
            heading = null;

            String caData = null;

            for (int i = 0; i < array.size(); i++) {

                Document doc = new Document();
                caList.add(doc);

                int colIndex = 0;
                for (String columnName : companyHeading.split("\\|")) {
                    JsonElement element = array.get(i);
                    caData = element.getAsString();
                    element = null;
                    try {
                        data = caData.split("\\|")[colIndex];
                        data = Language.getNativeString(data);
                        if (columnName.equals("EFFECTIVE_DATE")) {
                            try {
                                Date date = yyyyMMdd_FORMAT.parse(data);
                                doc.add(new LongField(columnName, date
                                        .getTime(), Field.Store.YES));
                            } catch (ParseException e) {
                                doc.add(new LongField(columnName, 0,
                                        Field.Store.YES));
                                DFNLogger.error(OHLCStore.class,
                                        "Format String to yyyyddMM", e);
                            }
                        } else if (columnName.equals("CORP_ACT_TYPE")) {
                            doc.add(new IntField(columnName,
                                    getLocalMappingForCA(data), Field.Store.YES));
                        } else {
                            doc.add(new TextField(columnName, data,
                                    Field.Store.YES));
                        }

                    } catch (ArrayIndexOutOfBoundsException exception) {
                        doc.add(new TextField(columnName, "", Field.Store.YES));
                    } catch (Exception exception) {
                        DFNLogger.error(OHLCStore.class, "", exception);
                    }
                    colIndex++;
                }
            }

            LuceneIndex.writeToLucene(caList, DatabaseFiles.CA_FILE_PATH
                    + System.getProperty("file.separator") + exchange
                    + System.getProperty("file.separator") + symbol);
        }

    }

    private final int getLocalMappingForCA(String type) {

        try {
            switch (new Integer(type)) {
                case 7:
                    type = "6";
                    break;
                case 8:
                    type = "3";
                    break;
                case 9:
                    type = "2";
                    break;
                case 15:
                    type = "5";
                    break;
                case 19:
                    type = "7";
                    break;
                default:
                    type = "1";
                    break;

            }

        } catch (Exception e) {
            DFNLogger.error(OHLCStore.class, "", e);
            type = "1";

        }
        return Integer.parseInt(type);

    }

    /**
     * @return the intraday15MinResponseSizeCounter
     */
    public Hashtable<String, Integer> getIntraday15MinResponseSizeCounter() {
        return intraday15MinResponseSizeCounter;
    }

    /**
     * Use to remove intraday request according to the given mode
     *
     * @param symbol Symbol key
     * @param mode   The mode in which data was requested
     */
    public void removeIntradayRequest(String symbol, RequestMode mode) {

        try {

            synchronized (intradayRequestLock) {
                if (intradayRequestCounter.decrement(symbol, mode)) {

                    clearOldData(symbol, RequestMode.CHART);

                    String exchange = SharedMethods
                            .getExchangeFromKey(symbol);
                    if (requestTable.get(symbol + 2) != null) {
                        ReaderThread thread = requestTable.get(symbol + 2);
                        thread.setActive(false);
                    }
                    requestTable.remove(symbol + 2);
                    intradayResponseSizeCounter.remove(symbol);
                    RealTimePriceDataContext.removeOHLCRequest(
                            SharedMethods.getSymbolFromKey(symbol),
                            exchange, SharedMethods
                                    .getContributorFromKey(symbol));
                } else {
                    clearOldData(symbol, intradayRequestCounter
                            .getMinimumPointToRemove(symbol));
                }
            }

        } catch (Exception e) {
            DFNLogger.log(OHLCStore.class, "removeIntradayRequest Error");
        }
    }

    /**
     * Function to add backlog intraday request for a symbol.
     *
     * @param symbol   Symbol key
     * @param listener Listener to be fired by the component after receiving data
     * @param isOnDemd On Demand Request
     * @param force    If true will perform request without checking the response
     *                 size availability
     * @param mode     the mode
     * @return Dynamic array containing backlog data
     */
    public DynamicArray<IntraDayOHLC> addIntradayRequest(String symbol,
                                                         OHLCListener listener, boolean isOnDemd, boolean force,
                                                         RequestMode mode) {
        DynamicArray<IntraDayOHLC> ohlcList = getIntradayRegister(symbol);
        if (intradayRequestCounter.increment(symbol, mode)
                || (intradayResponseSizeCounter.get(symbol) == null)
                || (intradayResponseSizeCounter.get(symbol) == 0) || force) {
            ReaderThread task = new ReaderThread(this, symbol,
                    2, mode,
                    PriceAdjustmentMethod.ADJUST_WITHOUT_CD);
            task.setOhlcListener(listener);

            if (isOnDemd) {
                task.setSingleAttemptMode(true);
                task.run();
            } else {
                task.start();
                requestTable.put(symbol + 2, task);
            }
            RealTimePriceDataContext
                    .sendOHLCRequest(SharedMethods.getSymbolFromKey(symbol),
                            SharedMethods.getExchangeFromKey(symbol),
                            SharedMethods.getContributorFromKey(symbol));
        }
        return ohlcList;
    }

    /**
     * Add history request.
     *
     * @param symbol    the symbol
     * @param isOnDemad the is on demad - true: sync request, false: aSync
     *                  Request
     * @param force     the force
     * @param mode      the mode
     * @return the dynamic array
     */

    private final DynamicArray<IntraDayOHLC> addHistoryRequest(String symbol,
                                                               boolean isOnDemad, boolean force, RequestMode mode) {
        DynamicArray<IntraDayOHLC> ohlcList = getHistoryRegister(symbol);
        DFNLogger.log(OHLCStore.class, "....addHistoryRequest.....for...."
                + symbol + ".....requestPeriodMode....." + mode);
        if (historyRequestCounter.increment(symbol, mode)
                || (historyResponseSizeCounter.get(symbol) == null)
                || (historyResponseSizeCounter.get(symbol) == 0) || force) {

            DFNLogger.log(OHLCStore.class,
                    "..............start HistoryRequest ReaderThread..................."
                            + symbol + "......." + mode);
            ReaderThread task = new ReaderThread(this, symbol,
                    3, mode,
                    PriceAdjustmentMethod.ADJUST_WITHOUT_CD);
            if (isOnDemad) {
                task.run();
            } else {
                task.start();
            }
            requestTable.put(symbol + 3, task);
        }
        return ohlcList;
    }

    /**
     * Use to remove history request according to the given mode
     *
     * @param symbol Symbol key
     * @param mode   The mode in which data was requested
     */
    public void removeHistoryRequest(String symbol, RequestMode mode) {

        try {

            synchronized (historyRequestLock) {
                if (historyRequestCounter.decrement(symbol, mode)) {

                    DynamicArray<IntraDayOHLC> ohlcList = historyRegister
                            .get(symbol);
                    ohlcList.clear();
                    ohlcList.trimToSize();

                    historyRegister.remove(symbol);
                    splitPointRegister.remove(symbol);
                    ReaderThread task = requestTable.get(symbol + 3);
                    task.setActive(false);
                    requestTable.remove(symbol + 3);
                    historyResponseSizeCounter.remove(symbol);
                } else {
                    clearHistoryData(symbol, historyRequestCounter
                            .getMinimumPointToRemove(symbol));
                }
            }

        } catch (Exception e) {
            DFNLogger.log(OHLCStore.class, "removeHistoryRequest Error");
        }
    }

    /**
     * Function for clearing old data from the history database. When same data
     * is requested by different windows using different mode, the database is
     * kept at the level of highest record request level but clear at the level
     * of the least requested level. Clearing is done only during removal of
     * request.
     *
     * @param symbol the symbol
     * @param mode   the mode
     */
    private final void clearHistoryData(String symbol, RequestMode mode) {
        if (mode == null) {
            return;
        }
        String exchange = SharedMethods.getExchangeFromKey(symbol);
        MarketSummeryDataStore marketDataStore = (MarketSummeryDataStore) DataStoreContext
                .get(5);
        long marketDate = System.currentTimeMillis();
        SimpleDateFormat dateF = new SimpleDateFormat(SharedMethods
                .getDateParser());

        if (MarketSummeryDataStore.getSharedInstance().get(
                SharedMethods.getExchangeFromKey(symbol)) != null) {
            try {
                marketDate = dateF.parse((String) marketDataStore.get(exchange).get(
                        "MKT_DATE")).getTime();
            } catch (Exception e) {
            }
        }

        DynamicArray<IntraDayOHLC> ohlcList = getHistoryRegister(symbol);
        ArrayList<IntraDayOHLC> removal = new ArrayList<IntraDayOHLC>(ohlcList
                .size());
        if (mode == RequestMode.CUSTOM_COLUMN) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(marketDate));
            calendar.add(Calendar.YEAR, -10);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            long recordFrom = calendar.getTimeInMillis();

            for (IntraDayOHLC ohlc : ohlcList.getList()) {
                if (ohlc.getTime() < recordFrom) {
                    removal.add(ohlc);
                }
            }
        } else if (mode == RequestMode.EMBED) {
            /*
             * Keeps the last 5 years of records, and at least the last 100
             * records
             */

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(marketDate));
            calendar.add(Calendar.YEAR, -5);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            long recordFrom = calendar.getTimeInMillis();
            for (int i = 0; i < (ohlcList.size() - 100); i++) {
                IntraDayOHLC ohlc = ohlcList.get(i);
                if (ohlc.getTime() < recordFrom) {
                    removal.add(ohlc);
                }
            }

        }
        for (IntraDayOHLC ohlc : removal) {
            ohlcList.remove(ohlc);
        }
        ohlcList.trimToSize();
    }

    public List<TechScrOhlc> getTechnicalScoreBacklog(String symbol,
                                                      int backlogYears) {
        String result = ContentDataRequests.getTechnicalScoreData(symbol,
                backlogYears);
        List<TechScrOhlc> techOhlcs = OHLCProcessor.processSymbolTechScore(
                result, symbol);
        return techOhlcs;
    }

    public RequestHandler getIntradayRequestCounter() {
        return intradayRequestCounter;
    }

    static class FailedRequestHandlingDaemon extends Thread {

        final OHLCStore ohlcStore;

        FailedRequestHandlingDaemon(OHLCStore ohlcStore) {
            super();
            this.ohlcStore = ohlcStore;
        }

        public void run() {
            while (true) {
                try {
                    if (ProUser.isRealTimeAuthenticated()) {
                        if (!this.ohlcStore.failedRequestQueue.isEmpty()) {
                            // Keys are copied to an array first so entries can be removed from the
                            // queue while looping.
                            String[] requestKeys = this.ohlcStore.failedRequestQueue.keySet().toArray(new String[this.ohlcStore.failedRequestQueue.keySet().size()]);
                            for (String requestKey : requestKeys) {
                                // Stops retrying as soon as real time authentication is lost; the rest
                                // wait for a later pass.
                                if (!ProUser.isRealTimeAuthenticated()) {
                                    break;
                                }
                                ReaderThread readerThread = this.ohlcStore.failedRequestQueue.get(requestKey);
                                // Each reader is started before its entry is removed, so an exception
                                // in start leaves the entry queued for the next pass.
                                readerThread.start();
                                this.ohlcStore.failedRequestQueue.remove(requestKey);
                            }
                        }
                    }
                } catch (Exception queueException) {
                    DFNLogger.error(getClass(), "FailedRequestHandlingDaemon | failedRequestQueue -", queueException);
                }
                try {
                    // While authenticated the queue is checked every 10 seconds; otherwise every 3
                    // seconds, so retries resume soon after login.
                    if (ProUser.isRealTimeAuthenticated()) {
                        Thread.sleep(10000L);
                    } else {
                        Thread.sleep(3000L);
                    }
                } catch (Exception sleepException) {
                    DFNLogger.error(getClass(), "FailedRequestHandlingDaemon |  Thread.sleep -", sleepException);
                }
            }
        }
    }
}
