/*
 * Builds and maintains a MetaStock intraday folder for one exchange through MetaLibBridge. The
 * constructor wipes and recreates the per-exchange folder, registers the exchange's archive
 * symbols and caches the resulting security list. run() first writes OHLC rows from the archive
 * CSV files and remembers every archived timestamp per symbol. It then notifies listeners and,
 * every 15 seconds while active, writes the real-time bars gathered by addRecord. Before each
 * write it drops bars whose time was already written from the archive. Writes go only to symbols
 * present in the cached security list.
 */
package com.fenmetor.pro.metastock;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCComparator;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.historydata.HistoryCsvReader;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager2;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities.FileType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class IntradayMetaStockUpdater extends MetaStockUpdater implements Runnable {

    /**
     * Exchange code used to build symbol keys, the folder path and every bridge write.
     */
    private String exchange;
    /**
     * Orders bars for the binary search in addRecord; a bar that compares equal to a stored one is
     * treated as a duplicate and rejected.
     */
    private OHLCComparator recordComparator;
    /**
     * run() keeps polling only while this is true; setActive(false) ends the loop at its next
     * check, up to 15 seconds later.
     */
    private boolean active;
    /**
     * Each list is a synchronized LinkedList created by addRecord; processOHLC2 locks it while
     * filtering and writing.
     */
    private Hashtable<String, List<IntraDayOHLC>> intradayRecords; //Sorted real time records per symbol key.
    /**
     * Keyed by the plain symbol, not by the symbol key used in intradayRecords; values are
     * milliseconds.
     */
    private Hashtable<String, List<Long>> recordTimestamps; //Used to keep of record timestamps that got processed from the archive.
    /**
     * Replaced by its canonical form in createFolder, so getPath and every bridge call use the
     * canonical path.
     */
    private String path;
    /**
     * Produces 14-digit year-to-second strings for the two date helpers below.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Symbols registered in the MetaStock folder; archive and real-time writes are made only for
     * symbols in this list.
     */
    private ArrayList<String> securityInfo;
    /**
     * formatDateOffset treats a first argument equal to this value as a request to step back by
     * whole months.
     */
    private static int monthPeriodCode = 31;

    /**
     * The order matters: path must exist before createFolder, and the folder must be recreated
     * before loadSymbols asks the bridge which securities it holds.
     */
    public IntradayMetaStockUpdater(String exchange) {
        this.exchange = exchange;
        intradayRecords = new Hashtable<String, List<IntraDayOHLC>>();
        recordTimestamps = new Hashtable<String, List<Long>>();
        recordComparator = new OHLCComparator();
        path = FileSystemManager.get_APP_DATA_META_STOCK_PATH() + System.getProperty("file.separator") + "intraday" + System.getProperty("file.separator") + exchange;
        createFolder();
        loadSymbols(exchange);
    }

    /**
     * Deletes any existing folder first, so each new updater starts from an empty intraday
     * database for its exchange. A failure is only logged and leaves path non-canonical.
     */
    private final void createFolder() {
        try {
            File folder = new File(path);
            FileSystemManager.getSharedInstance().removeDirectory(folder);
            path = folder.getCanonicalPath();
            folder.mkdirs();
        } catch (Exception e) {
            DFNLogger.error(IntradayMetaStockUpdater.class, "", e);
        }
    }

    /**
     * Builds a symbol/description pair per archive symbol, registers the pairs when the folder has
     * no securities yet, then caches the security list. Returns early, leaving securityInfo unset,
     * when the database has no symbol list.
     */
    private final void loadSymbols(String exchange) {
        ArrayList<SymbolDescription> list = null;
        String symbolDesc = null;
        String key = null;
        Stock stock = null;
        List<String> historySymbols = HistoryDataManager.getSymbolListFromDB(exchange);
        if (historySymbols == null) {
            return;
        }
        list = new ArrayList<SymbolDescription>();
        for (String symbol : historySymbols) {
            key = SharedMethods.getSymbolKey(symbol, exchange, exchange);
            stock = StockDataStore.getSharedInstance().get(key);
            // Left-to-right languages use the stock description, or the symbol when it is empty.
            // Otherwise the description store is consulted only for exchanges on the MetaStock
            // list, with the symbol as fallback.
            if (Language.isLTR()) {
                list.add(new SymbolDescription(stock.getSymbol(), SharedMethods.isNullOrEmptyString(stock.getDescription()) ? stock.getSymbol() : stock.getDescription()));
            } else {
                if (FileSystemManager.getSharedInstance().getMetaStockExchangeList().contains(exchange)) {
                    symbolDesc = SymbolDescriptionStore.getSharedInstance().getSymbolDescription(exchange, stock.getSymbol());
                    if (!SharedMethods.isNullOrEmptyString(symbolDesc)) {
                        list.add(new SymbolDescription(stock.getSymbol(), symbolDesc));
                    } else {
                        list.add(new SymbolDescription(stock.getSymbol(), stock.getSymbol()));
                    }
                } else {
                    list.add(new SymbolDescription(stock.getSymbol(), stock.getSymbol()));
                }
            }
        }
        // The bridge connection is opened only for this query and registration, and is closed
        // again before returning.
        MetaLibBridge.MLInit();
        securityInfo = MetaLibBridge.MLGetSecurityInfo(path);
        // createFolder has just emptied the folder, so this branch normally runs, and the list is
        // re-read so it reflects what was registered.
        if (securityInfo.size() == 0) {
            MetaLibBridge.MLAddSymbols(path, list, true);
            securityInfo = MetaLibBridge.MLGetSecurityInfo(path);
        }
        MetaLibBridge.MLCloseConnection();
    }
    
    /**
     * Subtracts from the current time: with 31 as the first argument and increment 2 it steps back
     * two months; with 5 it steps back five days, whatever the parameter name says.
     */
    private final String formatDateOffset(int minutes, int increment) {
        Date thisDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(thisDate);
        if (minutes == monthPeriodCode) {
            cal.add(Calendar.MONTH, -increment);
        } else {
            cal.add(Calendar.DATE, -minutes);
        }
        return dateFormat.format(cal.getTime());
    }

    /**
     * Returns the current time in the same 14-digit pattern.
     */
    private final String formatCurrentDate() {
        Date thisDate = new Date();
        return dateFormat.format(thisDate);
    }

    /**
     * Any zero or negative price rejects the bar. Callers pass low and high swapped, which does
     * not change the result because all four values get the same test.
     */
    private final boolean isValidOHLC(float open, float high, float low, float close) {
        if (open > 0 && high > 0
                && low > 0 && close > 0) {
            return true;
        }
        return false;
    }

    /**
     * For each archive symbol it reads pipe-delimited OHLC lines, keeps the valid bars, writes
     * them in one call, and records every parsed timestamp for later duplicate filtering.
     */
    private final void loadIntradayFromArchive(String exchange) {
        List<String> lines = null;
        List<IntraDayOHLC> records = null;
        String line = null;
        String[] record = null;

        long timestamp = -1;
        float open = -1;
        float high = -1;
        float low = -1;
        float close = -1;
        long volume = -1;
        double numOfTrades = -1;
        float wapr = -1;

        List<String> historySymbols = HistoryDataManager.getSymbolListFromDB(exchange);
        // A missing symbol list returns before MLInit, so the status bar reset and the auto-update
        // list removal at the end do not happen.
        if (historySymbols == null) {
            return;
        }

        MetaLibBridge.MLInit();

        if (HistoryDataManager2.getSharedInstance().isOHLCAvailable(exchange)) {
            HistoryCsvReader csvReader = null;
            for (String symbol : historySymbols) {
                csvReader = new HistoryCsvReader(exchange, symbol, FileType.OHLC);
                // The per-symbol timestamp list is created once and only grows; clear() does not
                // empty it.
                if (!recordTimestamps.containsKey(symbol)) {
                    recordTimestamps.put(symbol, new ArrayList<Long>());
                }
                try {
                    DFNLogger.debug(IntradayMetaStockUpdater.class, "====Starting to read intraday history from archive files for " + exchange + " " + symbol + "====");
                    lines = csvReader.readIntradayFromCSV(exchange, symbol, "", "", "", -1, null);
                    UIContext.getSharedInstance().setStatusBarMetaStockUpdateStatus(ExchangeStore.getSharedInstance().getExchange(exchange).getDisplayCode());
                    if (lines != null) {
                        records = new ArrayList<IntraDayOHLC>();
                        for (int i = 0; i < lines.size(); i++) {
                            try {
                                line = lines.get(i);
                                record = line.split("\\|");
                                // Field 1 holds seconds, scaled to milliseconds: a value of 60
                                // becomes 60000. Fields 2-5 are open, high, low, close, field 6 is
                                // volume, field 7 is trades and field 9 is WAPR.
                                timestamp = Long.parseLong(record[1]) * 1000;
                                open = Float.parseFloat(record[2]);
                                high = Float.parseFloat(record[3]);
                                low = Float.parseFloat(record[4]);
                                close = Float.parseFloat(record[5]);
                                volume = Long.parseLong(record[6]);
                                numOfTrades = Float.parseFloat(record[7]);
                                wapr = Float.parseFloat(record[9]);
                                if (isValidOHLC(open, low, high, close)) {
                                    records.add(new IntraDayOHLC(symbol, timestamp, open, high, low, close, volume, wapr, numOfTrades));
                                }
                                // The time is recorded even when the bar failed the price check,
                                // so a later real-time bar with that time is still filtered out. A
                                // line that fails to parse records nothing.
                                recordTimestamps.get(symbol).add(timestamp);
                            } catch (Exception e) {
                                DFNLogger.error(IntradayMetaStockUpdater.class, "Failed to load record", e);
                            }
                        }
                        if (records.size() > 0) {
                            // Symbols missing from the registered security list are logged and
                            // their bars discarded.
                            if (securityInfo.contains(symbol)) {
                                writeRecords(symbol, path, records);
                            } else {
                                DFNLogger.log(IntradayMetaStockUpdater.class, "Meta Stock error - cannot find symbol " + symbol);
                            }
                        }

                        records.clear();
                    } else {
                        DFNLogger.debug(IntradayMetaStockUpdater.class, "====Returned data is null for " + exchange + " " + symbol + "====");
                    }
                } catch (Exception e) {
                    DFNLogger.error(IntradayMetaStockUpdater.class, "[readFromArchiveDB()]", e);
                }
            }
        } else {
            DFNLogger.debug(IntradayMetaStockUpdater.class, "====localdb not available for exchange " + exchange + "====");
        }

        // These closing steps run whether or not the OHLC archive was available for the exchange.
        MetaLibBridge.MLCloseConnection();
        UIContext.getSharedInstance().setStatusBarMetaStockUpdateStatus("");
        MetaStockManager.getSharedInstance().removeFromAutoUpdateList(FileType.OHLC, exchange);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Setting false stops run() after its current sleep; setting true does not restart a loop that
     * has already ended.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Drops all pending real-time lists; the archived timestamps are kept.
     */
    public void clear() {
        try {
            intradayRecords.clear();
        } catch (Exception e) {
            DFNLogger.error(IntradayMetaStockUpdater.class, "[clear()]", e);
        }
    }

    /**
     * The archive load runs before polling so recordTimestamps is filled before any real-time
     * write is filtered. Listeners are told only after that load finishes.
     */
    @Override
    public void run() {
        MetaLibBridge.MLInit();
        DFNLogger.log(IntradayMetaStockUpdater.class, "Starting Meta Stock Intraday Updater for " + exchange);
        loadIntradayFromArchive(exchange);
        DFNLogger.log(IntradayMetaStockUpdater.class, "Notifying Intraday Update Listeners for  " + exchange);
        MetaStockManager.getSharedInstance().notifyIntradayUpdaterListeners(exchange);

        while (isActive()) {
            // Without real-time authentication nothing is written, but addRecord keeps collecting
            // bars, so they are written on the first authenticated pass.
            if (ProUser.isRealTimeAuthenticated()) {
                processOHLC2();
            }
            try {
                // An interrupt only cuts the current sleep short; the loop ends only through
                // setActive(false).
                Thread.sleep(15000);
            } catch (InterruptedException e) {
                //Do nothing
            }
        }
        DFNLogger.log(IntradayMetaStockUpdater.class, "Exiting Meta Stock Intraday Updater for " + exchange);
    }

    /**
     * Inserts the bar in sorted position and returns true, or returns false when an equal bar is
     * already present. The list for a new key is created lazily.
     */
    public boolean addRecord(String key, IntraDayOHLC record) {
        DFNLogger.log(IntradayMetaStockUpdater.class, "Adding Intraday Record for " + key + " - " + record.getTime());
        List<IntraDayOHLC> recordList = intradayRecords.get(key);
        if (recordList == null) {
            recordList = Collections.synchronizedList(new LinkedList<IntraDayOHLC>());
            intradayRecords.put(key, recordList);
        }

        synchronized (recordList) {
            // binarySearch returns -(insertion point)-1 when no match exists. With stored times 10
            // and 30 and a new bar at 20 it returns -2, and (-2+1)*-1 = 1 inserts the bar between
            // them.
            int index = Collections.binarySearch(recordList, record, recordComparator);
            if (index < 0) {
                if (recordList.size() == 0) {
                    return recordList.add(record);
                } else {
                    recordList.add((index + 1) * -1, record);
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the live stored list, or null for an unseen key; callers iterating it should hold
     * its lock as processOHLC2 does.
     */
    public List<IntraDayOHLC> getRecordsFor(String key) {
        return intradayRecords.get(key);
    }

    /**
     * Walks every symbol key, skips empty lists and unregistered symbols, removes bars whose times
     * came from the archive, and writes what remains. Written bars stay in the list, so each pass
     * hands the whole list to writeRecords again.
     */
    private final void processOHLC2() {
        List<IntraDayOHLC> records = null;
        String symbol = null;
        int status = -1;
        IntraDayOHLC record = null;
        try {
            Enumeration<String> keyEnum = intradayRecords.keys();
            String key;
            while (keyEnum.hasMoreElements()) {
                key = keyEnum.nextElement();
                try {
                    records = getRecordsFor(key);
                    if (records != null && records.size() > 0) {
                        symbol = SharedMethods.getSymbolFromKey(key);
                        if (securityInfo.contains(symbol)) {
                            synchronized (records) {
                            for (int i = 0; i < records.size(); i++) {
                                record = records.get(i);
                                // If the archive load never stored a list for this symbol, no
                                // record is treated as a duplicate.
                                if (recordTimestamps.get(symbol) != null && recordTimestamps.get(symbol).contains(record.getTime())) {
                                    records.remove(record);
                                    i--; //Since the same index will hold the new element a successive deletion will happen if this was not decremented
                                }
                            }
                            // Writing inside the lock keeps addRecord from inserting into the list
                            // while the bridge reads it.
                            status = writeRecords(symbol, path, records);
                            }
                            DFNLogger.log(IntradayMetaStockUpdater.class, "Meta Stock writeRecords - status " + status + "-symbol-" + symbol);
                        } else {
                            DFNLogger.log(IntradayMetaStockUpdater.class, "Meta Stock error - cannot find symbol " + symbol);
                        }
                    }
                } catch (Exception e) {
                    DFNLogger.error(IntradayMetaStockUpdater.class, "[processOHLC()]", e);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(IntradayMetaStockUpdater.class, "[processOHLC()]", e);
        }
    }

    /**
     * Returns the bridge status, which processOHLC2 only logs; the exchange field is added to
     * every call.
     */
    public int writeRecords(String symbol, String path, List<IntraDayOHLC> records) {
        return MetaLibBridge.MLAddIntraRecords(symbol, path, records, exchange);
    }

    @Override
    public String getPath() {
        return path;
    }
}
