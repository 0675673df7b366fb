/*
 * Loads chart OHLC data for one key into an OHLCStore on a background thread, for intraday (mode
 * 2) or history (mode 3). run() picks a date range and calls readArchiveDataFromServer up to three
 * times until a pass yields records. That method first tries locally stored archive CSV data for
 * default-market symbols using ADJUST_WITHOUT_CD, and otherwise pages through server responses
 * parsed by OHLCProcessor. Afterwards run stores the record count in the store's counters and
 * notifies listeners, and an empty result queues a copy of the thread in failedRequestQueue for a
 * retry. Calling setActive(false) stops paging after the current page.
 */
package com.fenmetor.pro.datastore.Chart;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.database.LuceneIndex;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.historydata.ArchiveDataLoader;
import com.fenmetor.pro.marketdata.historydata.HistoryCsvReader;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.OHLCProcessor;
import com.fenmetor.pro.shared.Observers.ObserverObject;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

class ReaderThread extends Thread {
    /**
     * Size of a full page: the read loop asks for another page only while the last page returned
     * exactly this many records.
     */
    private int pageSize = 3000;
    /**
     * Checked after each page; once cleared, the read returns -100 and run exits without updating
     * the response counters.
     */
    private boolean isActive = true;
    private OHLCListener ohlcListener = null;
    /**
     * When set, run makes one read pass instead of up to three, so the retry copy (queued only on
     * the third empty pass) is never created.
     */
    private boolean singleAttemptMode = false;
    /**
     * Numeric string parsed with Integer.parseInt; when non-null it takes precedence over
     * chartTypeId in history requests and in processHistoryArchiveData.
     */
    private String chartType = null;
    /**
     * When true, no server request is made and only archive data can fill the store.
     */
    private boolean loadFromLocalDBOnly = false;
    /**
     * Number of times this request has already been re-queued; run queues a further copy only
     * while this is below 3, so a chain starting at 0 yields at most three retries.
     */
    private int failedRequestHandlingAttempts = 0;
    final OHLCStore ohlcStore;
    int mode;
    String key;
    String beginTime;
    String endTime;
    /**
     * When non-null, parsed history records are also put here keyed by timestamp, and its presence
     * makes run use beginTime and endTime as given.
     */
    Hashtable<Long, IntraDayOHLC> duplicateStore;
    /**
     * Sent to the server as 1 or 0.
     */
    boolean clearCache = false;
    ChartTypeId chartTypeId;
    /**
     * When true, run uses beginTime and endTime instead of computing a range.
     */
    private boolean isDefinedDate = false;
    /**
     * Defaults to the settings value; the archive path runs only for ADJUST_WITHOUT_CD, and
     * NO_ADJUSTMENT selects unadjusted history parsing.
     */
    private PriceAdjustmentMethod priceAdjMethod = Settings.getHistoricalPriceAdjustmentMethod();
    /**
     * Stays null unless the last constructor sets it; it picks the archive record limit and, for
     * EMBED, the date range used by run.
     */
    DataConstants.RequestMode requestPeriodMode;

    /**
     * The name given to super is replaced right away by setName, so every thread ends up named
     * after its key.
     */
    public ReaderThread(OHLCStore ohlcStore, String key, int mode) {
        super("##### Read For " + (mode == 3 ? "History" : "Intraday") + " : " + key);
        this.ohlcStore = ohlcStore;
        this.key = key;
        this.mode = mode;
        this.setName("Chart Reader Thread For-" + key);
    }

    public ReaderThread(OHLCStore ohlcStore, String key, int mode, PriceAdjustmentMethod adjustedData) {
        this(ohlcStore, key, mode);
        this.priceAdjMethod = adjustedData;
    }

    /**
     * Leaves requestPeriodMode null and priceAdjMethod at its settings default; the raw Hashtable
     * is stored in the typed field without a check.
     */
    public ReaderThread(OHLCStore ohlcStore, String key, int mode, String beginTime, String endTime,
                        Hashtable duplicateStore, ChartTypeId chartTypeId, boolean clearChartCache, boolean isDefinedDate) {
        this.ohlcStore = ohlcStore;
        this.key = key;
        this.mode = mode;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.duplicateStore = duplicateStore;
        this.chartTypeId = chartTypeId;
        this.clearCache = clearChartCache;
        this.isDefinedDate = isDefinedDate;
        this.setName("Chart Reader Thread For-" + key);
    }

    /**
     * Lets a caller choose both the request mode (LITE, EMBED, OHLC_CHART, weekly or monthly) and
     * the price adjustment.
     */
    public ReaderThread(OHLCStore ohlcStore, String key, int mode, DataConstants.RequestMode requestMode, PriceAdjustmentMethod adjustedData) {
        this(ohlcStore, key, mode);
        requestPeriodMode = requestMode;
        this.priceAdjMethod = adjustedData;
    }

    /**
     * Builds the copy queued for a later retry. It carries paging, listener, range and cache
     * settings forward and increments failedRequestHandlingAttempts. priceAdjMethod,
     * requestPeriodMode and isDefinedDate are copied as well.
     */
    protected ReaderThread cloneForNextAttempt() {
        ReaderThread r = new ReaderThread(ohlcStore, key, mode);
        r.pageSize = this.pageSize;
        r.isActive = this.isActive;
        r.ohlcListener = this.ohlcListener;
        r.singleAttemptMode = this.singleAttemptMode;
        r.chartType = this.chartType;
        r.loadFromLocalDBOnly = this.loadFromLocalDBOnly;
        r.beginTime = this.beginTime;
        r.endTime = this.endTime;
        r.duplicateStore = this.duplicateStore;
        r.clearCache = this.clearCache;
        r.chartTypeId = this.chartTypeId;
        r.failedRequestHandlingAttempts = this.failedRequestHandlingAttempts + 1;
        r.priceAdjMethod = this.priceAdjMethod;
        r.requestPeriodMode = this.requestPeriodMode;
        r.isDefinedDate = this.isDefinedDate;
        return r;
    }

    public boolean isSingleAttemptMode() {
        return singleAttemptMode;
    }

    public void setSingleAttemptMode(boolean singleAttemptMode) {
        this.singleAttemptMode = singleAttemptMode;
    }

    public void setOhlcListener(OHLCListener ohlcListener) {
        this.ohlcListener = ohlcListener;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Runs the whole load: range selection, up to three read passes, retry queueing, then counters
     * and listener callbacks.
     */
    @Override
    public void run() {
        String begingString = null;
        String endString = null;
        int recordSize = 0;
        // A caller-supplied range wins whenever duplicateStore is set or isDefinedDate is true;
        // otherwise EMBED uses the store's intraday or history begin and end strings and other
        // modes use getBeginString and getEndString.
        if ((duplicateStore == null) && !isDefinedDate) {
            if (requestPeriodMode == DataConstants.RequestMode.EMBED) {
                if (mode == 2) {
                    begingString = (ohlcStore.getIntradayBeginDateStr(OHLCStore.DAY));
                    endString = (ohlcStore.getIntradayEndDateStr());
                } else if (mode == 3) {
                    begingString = (ohlcStore.getHistoryBeginDateStr(5, 0));
                    endString = (ohlcStore.getHistoryEndDateStr());
                }
            } else {
                begingString = (getBeginString(mode));
                endString = (getEndString(mode));
            }
        } else {
            begingString = beginTime;
            endString = endTime;
        }
        // Stops as soon as a pass returns at least one record; e.g. passes returning 0, 0 and 12
        // end after the third with recordSize 12.
        for (int i = 0; i < 3 && recordSize < 1; i++) {
            recordSize = readArchiveDataFromServer(begingString, endString);
            // -100 means the thread was deactivated; the listener is still told so it can stop
            // waiting, but counters and registered listeners are skipped.
            if (recordSize == -100)//process dead
            {
                if (ohlcListener != null) {
                    ohlcListener.dataUpdated(key);
                }
                return;
            } else if (recordSize == 0) {
                DFNLogger.log(this.getClass(), "ChartData request: Attempt:" + i + "    total records in response=0. ");
                // Only the third empty pass queues a retry copy, and only while earlier retries
                // number fewer than three; a failure here is logged and does not stop the
                // callbacks below.
                if (failedRequestHandlingAttempts < 3 && i == 2) {
                    try {
                        ohlcStore.failedRequestQueue.put(key, cloneForNextAttempt());
                    } catch (Exception ex) {
                        DFNLogger.error(OHLCStore.class, "Exception | run() | failedRequestQueue->cloneForNextAttempt-", ex);
                    }
                }
            }
            // Single-attempt mode ends after the first pass whatever its result.
            if (isSingleAttemptMode()) {
                break;
            }
        }
        // The listener is notified whether or not any data arrived.
        if (ohlcListener != null) {
            ohlcListener.dataUpdated(key);
        }
        // Stores the final count per key (0 when every pass was empty), then tells the listener
        // registered for this mode and key; exceptions from the lookup or callback are logged
        // rather than ending the thread.
        if (mode == 2) {
            ohlcStore.intradayResponseSizeCounter.put(key, recordSize);
            try {
                if (ohlcStore.listenerRegister.get(mode).containsKey(key)) {
                    ohlcStore.listenerRegister.get(mode).get(key).dataUpdated(key);
                }
            } catch (Exception ex) {
                DFNLogger.error(OHLCStore.class, "Exception | run() | listenerRegister->intradayResponseSizeCounter->dataUpdated-", ex);
            }
        } else if (mode == 3) {
            ohlcStore.historyResponseSizeCounter.put(key, recordSize);
            try {
                if (ohlcStore.listenerRegister.get(mode).containsKey(key)) {
                    ohlcStore.listenerRegister.get(mode).get(key).dataUpdated(key);
                }
            } catch (Exception ex) {
                DFNLogger.error(OHLCStore.class, "Exception | run() | listenerRegister->historyResponseSizeCounter->dataUpdated-", ex);
            }
        }
    }


    /**
     * Returns the total records loaded across pages, 0 when an exception reaches the outer catch,
     * or -100 when deactivated. Each pass may read the archive, which returns at once on any
     * records, and otherwise requests the next server page.
     */
    private final int readArchiveDataFromServer(String fromDate, String toDate) {
        int totalRecordSize = 0;
        try {
            int index = 0;
            int recordSize = pageSize;
            // Becomes false only when the archive loader returns a list, even an empty one;
            // together with recordSize it decides whether the server is asked.
            boolean isFromDBSymbolMissing = true;
            while (recordSize == pageSize) {
                List<String> archiveData = null;

                String exchange = SharedMethods.getExchangeFromKey(key);
                String symbol = SharedMethods.getSymbolFromKey(key);
                boolean allowToLoadFromMIX = true;

                // read previously downloaded archive data first
                if (ExchangeStore.getSharedInstance().getExchange(exchange).isDefaultMarket()
                        && PriceAdjustmentMethod.ADJUST_WITHOUT_CD == priceAdjMethod) {
                    DFNLogger.debug(getClass(), "Chart- reading from DB data for " + key);
                    List<String> archiveDbData = null;

                    try {
                        HistoryCsvReader archiveDataProcessor = getArchiveDataProcessor(mode, exchange, symbol);
                        if (requestPeriodMode != null && requestPeriodMode == DataConstants.RequestMode.LITE) {
                            archiveDbData = ArchiveDataLoader.loadArchiveData(archiveDataProcessor, key, mode, "", "", 100, null);
                        } else if (requestPeriodMode != null && requestPeriodMode == DataConstants.RequestMode.OHLC_CHART) {
                            // With server loading disabled, an empty OHLC_CHART archive result
                            // sets recordSize to 0 and ends the loop with no server request.
                            allowToLoadFromMIX = false;
                            archiveDbData = ArchiveDataLoader.loadArchiveData(archiveDataProcessor, key, mode, "", "", 40, null);
                        } else if (requestPeriodMode != null && requestPeriodMode == DataConstants.RequestMode.EMBED) {
                            archiveDbData = ArchiveDataLoader.loadArchiveData(archiveDataProcessor, key, mode, "", "", 300, null);
                        } else if (requestPeriodMode != null && requestPeriodMode == DataConstants.RequestMode.CHART_WEEK) {
                            archiveDbData = ArchiveDataLoader.loadArchiveData(archiveDataProcessor, key, mode, "", "", -1, ChartConstants.Period.ONE_WEEK);
                        } else if (requestPeriodMode != null && requestPeriodMode == DataConstants.RequestMode.CHART_MONTH) {
                            archiveDbData = ArchiveDataLoader.loadArchiveData(archiveDataProcessor, key, mode, "", "", -1, ChartConstants.Period.ONE_MONTH);
                        } else {
                            archiveDbData = ArchiveDataLoader.loadArchiveData(archiveDataProcessor, key, mode, "", "", -1, null);
                        }

                        if (archiveDbData != null) {
                            isFromDBSymbolMissing = false;
                            // Parses the archive rows into the store and returns how many rows
                            // were counted.
                            recordSize = processDataFromArchive(archiveDbData, key, mode, duplicateStore, chartTypeId);
                            DFNLogger.log(OHLCStore.class, "...processDataFromArchive......" + key + "...mode.." + mode + "..recordSize..." + recordSize);
                            totalRecordSize += recordSize;
                            if (recordSize > 0) {
                                DFNLogger.log(OHLCStore.class, ".........last..." + archiveDbData.get(recordSize - 1));
                                try {
                                    // For history, corporate actions whose EFFECTIVE_DATE lies in
                                    // the requested range are added to the split point table; both
                                    // range strings must parse as yyyyMMddHHmmss, or this catch
                                    // logs and observers are not notified.
                                    if (mode == 3) {
                                        System.currentTimeMillis();
                                        SplitPointTable splitPointTable = ohlcStore.getSplitPointTable(key);
                                        long bTime = OHLCStore.yyyyMMddHHmmss_FORMAT.parse(fromDate).getTime();
                                        long eTime = OHLCStore.yyyyMMddHHmmss_FORMAT.parse(toDate).getTime();
                                        List list = LuceneIndex.getCADataForGivenRange(exchange, SharedMethods.getSymbolFromKey(key),
                                                "EFFECTIVE_DATE", bTime, eTime, true);
                                        if (list.size() > 0) {
                                            splitPointTable.addAll(list);
                                        }
                                        System.currentTimeMillis();
                                    }
                                    // Observers receive the mode as data and the key, so they can
                                    // tell which series changed.
                                    ObserverObject obj = new ObserverObject();
                                    obj.setData(mode);
                                    obj.setKey(key);
                                    ohlcStore.notifyObservers(obj);
                                } catch (Exception e) {
                                    DFNLogger.error(OHLCStore.class, "Exception | readDataFromServer|LuceneContext.getCADataForGivenRange ", e);
                                }
                                // Archive success ends the read here, so no server page is
                                // requested.
                                return totalRecordSize;
                            }
                        }

                    } catch (Exception e) {
                        DFNLogger.error(OHLCStore.class, "Exception | readDataFromServer|loadHistoryFromDB ", e);
                    }

                }

                // read data from mix server
                if ((isFromDBSymbolMissing || recordSize < 6) && !loadFromLocalDBOnly && allowToLoadFromMIX) {
                    DFNLogger.log(OHLCStore.class, "..............Send to MIX............" + exchange + "....." + symbol + "..avaliable recordSize..." + recordSize);
                    // index++ makes each pass ask for the next page: 0 first, then 1, and so on.
                    String chartRawData = getChartData(mode, index++, fromDate, toDate, priceAdjMethod);
                    recordSize = processData(chartRawData, key, mode, duplicateStore, priceAdjMethod);
                    totalRecordSize += recordSize;

                    DFNLogger.debug(getClass(), "Chart drawn from MIX data for " + key);
                    if (recordSize > 0) {
                        // Same corporate-action step as the archive path, but a date parse failure
                        // here reaches the outer catch and the whole read returns 0 even though
                        // records were stored.
                        if (mode == 3) {
                            System.currentTimeMillis();
                            SplitPointTable splitPointTable = ohlcStore.getSplitPointTable(key);
                            long bTime = OHLCStore.yyyyMMddHHmmss_FORMAT.parse(fromDate).getTime();
                            long eTime = OHLCStore.yyyyMMddHHmmss_FORMAT.parse(toDate).getTime();
                            List list = LuceneIndex.getCADataForGivenRange(exchange, SharedMethods.getSymbolFromKey(key),
                                    "EFFECTIVE_DATE", bTime, eTime, true);
                            if (list.size() > 0) {
                                splitPointTable.addAll(list);
                            }
                            System.currentTimeMillis();
                        }
                        ObserverObject obj = new ObserverObject();
                        obj.setData(mode);
                        obj.setKey(key);
                        ohlcStore.notifyObservers(obj);
                    }
                } else {
                    // Zero ends the paging loop because it no longer equals pageSize.
                    recordSize = 0;
                }

                // Deactivation is only seen between pages, never during a request.
                if (!isActive) {
                    DFNLogger.log(ReaderThread.class, "------------- ReaderThread killed " + key);
                    return -100;
                }

                // Pauses 100 ms between pages; an interrupt is logged and paging continues.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignore) {
                    DFNLogger.error(getClass(), "InterruptedException | got interrupted while sleeping!", ignore);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(getClass(), "Error while reading chart data: Symbol: " + key + "  mode:" + mode + " dateRange:" + fromDate + " to " + toDate, e);
            return 0;
        }
        return totalRecordSize;
    }


    /**
     * Intraday resumes from the key's last stored timestamp; every other mode uses the store's
     * history begin date.
     */
    private final String getBeginString(int mode) {
        switch (mode) {
            case 2:
                return ohlcStore.getLastTimeStamp(key, true);

            default: {
                return ohlcStore.getHistoryBeginDateStr(30, 0);
            }
        }
    }

    /**
     * Mode 2 takes the intraday end string; all other modes take the history end string.
     */
    private final String getEndString(int mode) {
        switch (mode) {
            case 2:
                return ohlcStore.getIntradayEndDateStr();
            default:
                return ohlcStore.getHistoryEndDateStr();
        }
    }

    /**
     * Returns 0 when the date fails to parse, so a bad date becomes the epoch rather than an
     * error.
     */
    private final long getTimestampForDate(String date, SimpleDateFormat yyyyMMdd_format) {
        long timeStamp = 0;
        try {
            timeStamp = yyyyMMdd_format.parse(date).getTime();
        } catch (ParseException e) {
            DFNLogger.error(OHLCStore.class, "Failed to parse date " + date, e);
        }
        return timeStamp;
    }

    /**
     * The instrument type comes from the validated symbol store, else from data store 3, and stays
     * 0 if neither finds it or the lookup throws. Intraday requests use chartTypeId or BASE; other
     * modes prefer chartType, then chartTypeId, else INTERVENTION_RATES.
     */
    public String getChartData(int mode, int index, String startTimeParam, String endTimeParam, PriceAdjustmentMethod priceAdjustmentMethod) {
        String chartRawData = null;
        SymbolSearchObject sso = ValidatedSymbolStore.getSharedInstance().getObject(key);
        int type = 0;
        try {
            if (sso != null) {
                type = sso.getInsType();
            } else {
                AbstractDataStore dataStore = DataStoreContext.get(3);
                if (dataStore != null) {
                    type = ((StockDataStore) dataStore).get(key).getInstrumentType();
                }
            }

        } catch (Exception e) {
            DFNLogger.error(OHLCStore.class, "Exception | getChartData", e);
        }
        switch (mode) {
            case 2:
                chartRawData = ContentDataRequests.getGraphData(key, type, mode, startTimeParam, endTimeParam, index, clearCache ? 1 : 0, (chartTypeId != null) ? chartTypeId.getValue() : ChartTypeId.BASE.getValue(), 6, priceAdjustmentMethod);
                break;
            default:
                chartRawData = ContentDataRequests.getGraphData(key, type, mode, startTimeParam, endTimeParam, index, clearCache ? 1 : 0, (chartType != null) ? Integer.parseInt(chartType) : ((chartTypeId != null) ? chartTypeId.getValue() : ChartTypeId.INTERVENTION_RATES.getValue()), -1, priceAdjustmentMethod);
                break;
        }
        return chartRawData;
    }

    /**
     * History rows are parsed locally with the field chartTypeId; other modes go to the store's
     * intraday parser.
     */
    private final int processDataFromArchive(List<String> recordList, String key, int mode, Hashtable<Long, IntraDayOHLC> duplicateStore, ChartTypeId chartTypeId) {
        int recordSize;
        if (mode == 3) {
            recordSize = processHistoryArchiveData(recordList, key, duplicateStore, this.chartTypeId);
        } else {
            recordSize = ohlcStore.processIntradayArchiveData(recordList, key, false);
        }
        return recordSize;
    }

    /**
     * Clears the key's split point table first, so split points reflect only this list. Each row
     * is pipe-separated, with a yyyyMMdd date in field 1 and numeric values in the later fields; a
     * parse failure outside the split block stops the loop and returns the count so far.
     */
    public int processHistoryArchiveData(List<String> recordList, String key, Hashtable<Long, IntraDayOHLC> duplicateStore, ChartTypeId chartTypeId) {
        int recordSize = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        try {
            if (recordList != null) {
                IntraDayOHLC ohlc;
                SplitPointTable splitPointTable = ohlcStore.getSplitPointTable(key);
                splitPointTable.clear();
                for (String record : recordList) {
                    ohlc = new IntraDayOHLC(key);
                    // The -1 limit keeps trailing empty fields, so the indexes below stay fixed
                    // even when the last fields are blank.
                    String[] temp = record.split("\\|", -1);
                    ohlc.setTime(getTimestampForDate(temp[1], f));
                    /* set chart type id */
                    if (chartType != null) {
                        for (ChartTypeId c : ChartTypeId.values()) {
                            if (c.getValue() == Integer.parseInt(chartType)) {
                                chartTypeId = c;
                                break;
                            }
                        }
                    }

                    ohlc.setOpen(Float.parseFloat(temp[2]));
                    ohlc.setHigh(Float.parseFloat(temp[3]));
                    ohlc.setLow(Float.parseFloat(temp[4]));
                    ohlc.setClose(Float.parseFloat(temp[5]));
                    ohlc.setVolume(Long.parseLong(temp[6]));
                    ohlc.setTurnOver(Double.parseDouble(temp[7]));
                    ohlc.setTrades(Integer.parseInt(temp[8]));
                    ohlc.setVwap(Float.parseFloat(temp[9]));
                    ohlc.setCashInTurnover(Double.parseDouble(temp[10]));
                    ohlc.setCashInVolume(Long.parseLong(temp[11]));
                    ohlc.setCashInCount(Integer.parseInt(temp[12]));
                    ohlc.setCashOutTurnover(Double.parseDouble(temp[13]));
                    ohlc.setCashOutVolume(Long.parseLong(temp[14]));
                    ohlc.setCashOutCount(Integer.parseInt(temp[15]));
                    ohlc.setChange(Double.parseDouble(temp[16]));
                    ohlc.setPctChange(Double.parseDouble(temp[17]));

                    ohlc.setBestBidPrice(Float.parseFloat(temp[24]));
                    ohlc.setBestAskPrice(Float.parseFloat(temp[25]));
                    ohlc.setMarketCap(Double.parseDouble(temp[23]));
                    // Split data has its own catch, so bad split fields are only logged and the
                    // row is still stored and counted.
                    try {
                        String splitAdjData = temp[20];

                        // Field 20 holds type~value entries, each added as a group 1 split point
                        // on the row's date; e.g. "2~0.5" gives type 2 and value 0.5, a missing
                        // value defaults to 5 and a missing type to 0.
                        if (!("null".equalsIgnoreCase(splitAdjData)) && splitAdjData != null && splitAdjData.length() > 0) {
                            // The row was already split on the pipe, so this field holds no pipe
                            // and the loop runs once.
                            String[] split = splitAdjData.split("\\|", -1);
                            for (int i = 0; i < split.length; i++) {
                                String[] split2 = split[i].split("~");
                                ChartSplitPoints splitPoint = new ChartSplitPoints();
                                splitPoint.date = ohlc.getTime();
                                splitPoint.group = 1;
                                try {
                                    splitPoint.type = Integer.parseInt(split2[0]);
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    splitPoint.type = 0;
                                }
                                try {
                                    splitPoint.value = Float.parseFloat(split2[1]);
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    splitPoint.value = 5f;
                                }
                                splitPointTable.addRecord(splitPoint);
                                splitPoint = null;
                            }
                            split = null;

                        }

                        // Field 19, when non-empty, becomes a group 0 split point using the same
                        // number as both value and type.
                        splitAdjData = temp[19];
                        if (splitAdjData != null && splitAdjData.length() > 0) {
                            ChartSplitPoints splitPoint = new ChartSplitPoints();
                            splitPoint.date = ohlc.getTime();
                            splitPoint.group = 0;
                            splitPoint.value = Float.parseFloat(splitAdjData);
                            splitPoint.type = Integer.parseInt(splitAdjData);
                            splitPointTable.addRecord(splitPoint);
                            splitPoint = null;
                        }
                        splitAdjData = null;
                    } catch (Exception e) {
                        DFNLogger.error(this.getClass(), "", e);
                    }


                    // Only rows passing the store's OHLC check go into the history; the duplicate
                    // store and the count take every parsed row.
                    if (ohlcStore.isValidOHLCRecord(ohlc.getOpen(), ohlc.getClose(), ohlc.getHigh(), ohlc.getLow())) {
                        ohlcStore.addHistoryRecord(ohlc);
                    }
                    if (duplicateStore != null) {
                        duplicateStore.put(ohlc.getTime(), ohlc);
                    }
                    recordSize++;
                }
            }
        } catch (Exception e) {
            DFNLogger.error(OHLCStore.class, "Exception | processHistoryDBData-", e);
        }

        return recordSize;
    }


    /**
     * History is parsed unadjusted or adjusted by the chosen method; any other mode is parsed as
     * intraday.
     */
    private final int processData(String raw, String symbol, int mode, Hashtable<Long, IntraDayOHLC> duplicateStore, PriceAdjustmentMethod priceAdjustmentMethod) {
        if (mode == 3) {
            if (priceAdjustmentMethod == PriceAdjustmentMethod.NO_ADJUSTMENT) {
                return OHLCProcessor.processUnAdjustedHistoryData(raw, symbol, duplicateStore);
            } else {
                return OHLCProcessor.processSymbolAdjustmentHistory(raw, symbol, duplicateStore, priceAdjustmentMethod);
            }
        } else {
            return OHLCProcessor.processSymbolIntraday(raw, symbol);
        }
    }

    /**
     * Runs run() on the caller's thread, then fetches from the server whatever lies between the
     * last stored history record and endTime. The history register must be non-empty and endTime
     * numeric, or this throws.
     */
    public void loadAllRecords() {
        run();
        IntraDayOHLC indexedOHLC = ohlcStore.getHistoryRegister(key).get(ohlcStore.getHistoryRegister(key).size() - 1);
        long lastIndexedRawTimeStamp = indexedOHLC.getTime();
        // Dividing by 100000 drops the last five digits, so two stamps that differ only there
        // compare equal and no extra request is made.
        if (Long.parseLong(endTime) / 100000 > Long.parseLong(ohlcStore.formatDate(new Date(lastIndexedRawTimeStamp))) / 100000) {
            int index = 0;
            int recordSize = pageSize;
            // The gap is always requested and parsed with ADJUST_WITHOUT_CD, whatever
            // priceAdjMethod holds.
            recordSize = processData(getChartData(mode, index++, ohlcStore.formatDate(new Date(lastIndexedRawTimeStamp)),
                    endTime, PriceAdjustmentMethod.ADJUST_WITHOUT_CD), key, mode, duplicateStore, PriceAdjustmentMethod.ADJUST_WITHOUT_CD);
            if (recordSize > 0) {
                ObserverObject obj = new ObserverObject();
                obj.setData(mode);
                obj.setKey(key);
                ohlcStore.notifyObservers(obj);
            }
        }
    }

    /**
     * Mode 2 reads OHLC files, mode 3 HISTORY files, and any other mode OHLC15 files.
     */
    private final HistoryCsvReader getArchiveDataProcessor(int mode, String exchange, String symbol) {
        return (mode == 2 ?
                new HistoryCsvReader(exchange, symbol, DownloaderUtilities.FileType.OHLC) :
                (mode == 3 ? new HistoryCsvReader(exchange, symbol, DownloaderUtilities.FileType.HISTORY) :
                        new HistoryCsvReader(exchange, symbol, DownloaderUtilities.FileType.OHLC15)));

    }
}
