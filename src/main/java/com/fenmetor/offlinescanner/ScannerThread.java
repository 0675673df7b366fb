/*
 * Runs one offline price scan on its own thread. For each key in the stock list, it reads that
 * stock's locally stored history, folds the rows into the plugin's shared graph data table, and
 * hands the table to a result object chosen from the property object's scanner ID. The listener
 * hears each phase in order: scannerStarting, scannerStarted, scanningNow progress, the result
 * object's scan callbacks, then scannerStopping and scannerStopped. Another thread stops the loop
 * by calling setScanning(false). The graph data table comes from ScannerManager per plugin ID and
 * is cleared and refilled for every stock.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.offlinescanner.resultobjects.BreakOutsResultObject;
import com.fenmetor.offlinescanner.resultobjects.GainersLosersResultObject;
import com.fenmetor.offlinescanner.resultobjects.GapUpDownResultObject;
import com.fenmetor.offlinescanner.resultobjects.IslandTopBottomResultObject;
import com.fenmetor.offlinescanner.resultobjects.VolumeResultsObject;
import com.fenmetor.offlinescanner.resultobjects.Week52HighResultObject;
import com.fenmetor.offlinescanner.resultobjects.Week52LowResultObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.historydata.HistoryCsvReader;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ScannerThread extends Thread {

    /**
     * Set true when run begins and false when it ends; clearing it from another thread ends the
     * stock loop at its next check.
     */
    private boolean scanning;
    private int pluginId;
    private PropertyObject propertyObject;
    private ScannerEventListener listener;
    private List<String> stockList;
    /**
     * Parses the yyyyMMdd date column of history rows in getHistoryRegister.
     */
    private SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyyMMdd");
    StockDataStore store = (StockDataStore) DataStoreContext.get(3);

    /**
     * Interval passed to ScannerManager.getCurrentBeginTime when deciding whether a history row
     * starts a new volume period.
     */
    private OfflineScannerUtilities.ScanningInterval interval = OfflineScannerUtilities.ScanningInterval.DAILY;

    public ScannerThread(int pluginId, ScannerEventListener listener ,List<String> stock,PropertyObject propertyObject) {
        super("ScannerThread");
        this.pluginId = pluginId ;
        this.listener = listener;
        this.stockList= stock;
        this.propertyObject=propertyObject;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public void run() {
        DFNLogger.debug(ScannerThread.class,"==== Scanning Started ====");
        this.scanning = true;
        listener.scannerStarting();

        //create a result object
        ResultObject resultObject = getResultObject(propertyObject.getScannerID());
        resultObject.setMaximumStockCount(stockList.size());
        listener.scannerStarted(resultObject);
        // The lock is a string literal, and Java interns literals, so any block synchronizing on
        // the same literal, in any instance, waits while this scan runs.
        synchronized("DB_READ_LOCK"){
            if (resultObject != null) {
                for (int i = 0; i < stockList.size(); i++) {
                    Stock stock=  store.get(stockList.get(i));
                    // Progress is reported only on even indices (0, 2, 4, ...).
                    if(i%2 == 0){
                        listener.scanningNow(i, stockList.size(),stock.getSymbol());
                    }

                    // Checked before loading history, so a stop request skips all work for this
                    // stock.
                    if (!scanning) {
                        DFNLogger.debug(ScannerThread.class,"==== Scanning Stopped Manually ====");
                        scanning = false;
                        break;
                    }

                    //get the graph data table
                    DynamicArray graphDataTable = ScannerManager.getSharedInstance().getGraphDataTable(pluginId);
                    if (graphDataTable != null) {
                        DFNLogger.debug(ScannerThread.class,"==== Scanning criteria " + resultObject.getShortName() + "====");

                        // get the record limit
                        int recLimit = -1;
                        if (propertyObject.getActualIntValue("NO_OF_DAYS") != null){
                            Integer tt = (propertyObject.getIntValue("NO_OF_DAYS") +1);
                            recLimit =  tt.intValue();
                        }
                        DynamicArray<ScanRecord> historytsRegister = getHistoryRegister(stock.getExchange(), stock.getSymbol(), recLimit);
                        // The shared table still holds the previous stock's points, so it must be
                        // emptied before it is refilled.
                        graphDataTable.clear();
                        populateGraphDataTable(graphDataTable, historytsRegister);
                        DFNLogger.debug(ScannerThread.class,"==== Populating store succeeded ====");

                        // A stock whose history produced fewer than two points is not scanned.
                        if (graphDataTable.size() > 1) {
                            resultObject.setSourceArray(graphDataTable);
                            resultObject.setScanningStockObject(stock);
                            resultObject.scan(listener);
                        }
                    }

                    // A second check, so a stop requested during scan ends the loop before the
                    // pause and the next stock.
                    if (!scanning) {
                        DFNLogger.debug(ScannerThread.class,"==== Scanning Stopped Manually ====");
                        scanning = false;
                        break;
                    }

                    // Pauses after each stock; an interrupt is ignored, and only the scanning flag
                    // ends the loop.
                    try {
                        sleep(1);
                    } catch (InterruptedException e) {
                    }

                    // Adds an extra 5 ms pause on every hundredth stock, starting with index 0.
                    if (i%100 == 0){
                        try {
                            sleep(5);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // Reached both on normal completion and after a manual stop; the listener gets the same
        // result object it received in scannerStarted.
        listener.scannerStopping();
        scanning = false;
        listener.scannerStopped(resultObject);
        DFNLogger.debug(ScannerThread.class,"==== Scanning Completed ====");
    }

    /**
     * Maps a scanner ID to the result object that implements it. Paired IDs such as GAINERS and
     * LOSERS share one class, and every class is built from the same property object. An ID not
     * listed leaves the result null.
     */
    public ResultObject getResultObject(OfflineScannerUtilities.PriceScannerID pricePluginId) {
        ResultObject resultObject=null;

        switch(pricePluginId){
            case BREAKOUTS:
                resultObject = new BreakOutsResultObject(propertyObject);
                break;
            case GAINERS:
            case LOSERS:
                resultObject = new GainersLosersResultObject(propertyObject);
                break;
            case GAP_UPS:
            case GAP_DOWNS:
                resultObject = new GapUpDownResultObject(propertyObject);
                break;
            case ISLAND_TOPS:
            case ISLAND_BOTTOMS:
                resultObject = new IslandTopBottomResultObject(propertyObject);
                break;
            case VOLUME:
            case VOLUME_GAINERS:
            case VOLUME_LOSERS:
                resultObject = new VolumeResultsObject(propertyObject);
                break;
            case HIGH_52_WEEK:
                resultObject = new Week52HighResultObject(propertyObject);
                break;
            case LOW_52_WEEK:
                resultObject = new Week52LowResultObject(propertyObject);
                break;
        }

      return resultObject;
    }

    /**
     * Turns the pipe-separated history rows for one symbol into ScanRecords, walking from the last
     * row of the reader's list back toward the first. It returns an empty array when the exchange
     * has no data or the reader fails. A row that fails to parse is logged and skipped, and the
     * other rows still load.
     */
    private final DynamicArray<ScanRecord> getHistoryRegister(String exg, String symbol, int recordLimit) {
        List<ScanRecord> history = null;
        DynamicArray<ScanRecord> arrayList = new DynamicArray<ScanRecord>();
        HistoryCsvReader history_csv = null;

        Calendar cal = Calendar.getInstance();
        history = new LinkedList<ScanRecord>();
        ScanRecord record;

        try {
            history_csv = new HistoryCsvReader(exg, symbol, DownloaderUtilities.FileType.HISTORY);
            boolean avble = history_csv.isDataAvailableForExchange(exg);
            List<String> recordList = null;
            if (avble) {
                recordList =   history_csv.readHistoryFromDatesAndColumsCSV(exg, symbol, "", "");
            }

            if (recordList != null) {
                String[] rec;
                String dateStr;
                long recordTime;
                double open;
                double high;
                double low;
                double close;
                double pcntChange;
                long volume;
                double wap;
                double yestClose;
                int noOfTrades;

                int ss = 0;
                // With a positive limit, rows from index ss to the last are read, which is
                // recordLimit + 1 rows: 100 rows with recordLimit 6 give ss = 93 and indexes 99
                // down to 93, seven rows. With fewer rows than that, ss stays 0 and all rows are
                // read.
                if (recordLimit > 0 && ((recordList.size() - 1) >= recordLimit) ){
                    ss = (recordList.size() - 1) - recordLimit;
                }

                for (int i = (recordList.size() - 1) ; i >= ss; i--) {
                    try {
                        // Column layout: 1 date, 2 previous close, 3 close, 4 percent change, 5
                        // open, 6 volume, 7 weighted average price, 8 trade count, 16 high, 17
                        // low.
                        rec = recordList.get(i).split("\\|");
                        dateStr = String.valueOf(rec[1]);
                        open = Double.parseDouble(rec[5]);
                        high = Double.parseDouble(rec[16]);
                        low = Double.parseDouble(rec[17]);
                        volume = Long.parseLong(rec[6]);
                        wap = Double.parseDouble(rec[7]);
                        yestClose = Double.parseDouble(rec[2]);
                        close = Double.parseDouble(rec[3]);
                        pcntChange = Double.parseDouble(rec[4]);
                        noOfTrades =  Integer.parseInt(rec[8]);
                        Date hDate = dbDateFormat.parse(dateStr);
                        // The parsed date carries no time of day, and the final set also zeroes
                        // hour of day, minute and second, so recordTime is midnight of that date
                        // in the default time zone.
                        cal.setTime(hDate);
                        cal.set(Calendar.HOUR, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                        recordTime = cal.getTimeInMillis();

                        record = new ScanRecord(recordTime, yestClose, close, pcntChange, open, high, low, volume, wap, noOfTrades);
                        history.add(record);
                        DFNLogger.debug(ScannerThread.class,"History index record read " + symbol + " - " + exg + " for date " + hDate);
                    } catch (Exception e) {
                        DFNLogger.error(ScannerThread.class,"Failed to load record", e);
                    }
                }
            }

        } catch (Exception e) {
            DFNLogger.error(ScannerThread.class,"Failed to load data from local DB", e);
        }

        // Copies the records in the same order, last CSV row first, then empties the list.
        for (ScanRecord scan : history) {
            arrayList.add(scan);
        }

        history.clear();

        return arrayList;
    }

    /**
     * Folds history records into points of the given array, taking each point from
     * ScannerManager.getChartPoint for the record's time. Records that are null or have time 0 are
     * skipped. Any exception ends the fold and keeps the points filled so far.
     */
    private final void populateGraphDataTable(DynamicArray<ScanSlot> _pointArray, DynamicArray<ScanRecord> historyArray) {
        long recordTime;
        long lastScanTimestamp = 0;
        long currScanTimestamp=System.currentTimeMillis();
        try {
            ScanRecord posRecord;
            ScanPoint currentlyScaningPoint;
            for (int i = 0; i < historyArray.size(); i++) {
                posRecord = historyArray.get(i);
                if (posRecord == null || posRecord.getTime() == 0) {
                    continue;
                }
                recordTime = posRecord.getTime();
                long currBeginTime = ScannerManager.getCurrentBeginTime(interval, recordTime, currScanTimestamp);
                currentlyScaningPoint = ScannerManager.getChartPoint(_pointArray, recordTime, 0);

                // Open is taken only while the point has none, so the first record folded into a
                // point supplies it.
                if (currentlyScaningPoint.Open == 0) {
                    currentlyScaningPoint.Open = posRecord.getOpen();
                }

                // High only rises and Low only falls, so a point keeps the extremes of the records
                // folded into it.
                if (currentlyScaningPoint.High < posRecord.getHigh()) {
                    currentlyScaningPoint.High = posRecord.getHigh();
                }

                if (currentlyScaningPoint.Low > posRecord.getLow()) {
                    currentlyScaningPoint.Low = posRecord.getLow();
                }

                // Close is overwritten and Change is summed, so the point ends with the last
                // record's close and the total change.
                currentlyScaningPoint.Close = posRecord.getClose();
                currentlyScaningPoint.Change += posRecord.getChange();
                // Percent changes are compounded, not added. Starting from 0, two records of 10%
                // give 10, then (110 × 1.1) − 100 = 21.
                currentlyScaningPoint.PercentChange = ((100 + currentlyScaningPoint.PercentChange) * (1 + (posRecord.getPcntChange() / 100)) - 100);


                // Volume restarts when this record's interval bucket differs from the previous
                // record's and adds up within the same bucket. For example, two consecutive rows
                // in one bucket with volumes 500 and 300 leave 800.
                if (currBeginTime != lastScanTimestamp){
                    currentlyScaningPoint.Volume = posRecord.getVolume();
                }else{
                    currentlyScaningPoint.Volume += posRecord.getVolume();
                }
                 lastScanTimestamp = currBeginTime;
            }
        } catch (Exception e) {
            DFNLogger.error(ScannerThread.class,"[populateGraphDataTable()]",e);
        }
    }
}
