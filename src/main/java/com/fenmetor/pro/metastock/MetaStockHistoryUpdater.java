/*
 * Builds the MetaStock daily-history folder for one exchange and keeps each symbol's history chart
 * current through MetaLibBridge. Construction wipes and recreates the folder, registers the
 * exchange's archive symbols and caches the security list. run() calls update(), which under a
 * shared lock reads each symbol's archive history, registers any missing security, and writes its
 * records and chart. Listeners are then notified. While active, the thread checks every 15 seconds
 * for symbols flagged by addRecord, rewrites their charts and clears each flag once its write
 * succeeds.
 */
package com.fenmetor.pro.metastock;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.DataStoreContext;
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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class MetaStockHistoryUpdater extends MetaStockUpdater implements Runnable {

    private String exchange;
    /**
     * Grows during update() as missing securities are registered; processRealTimeOHLC2 writes only
     * symbols found here.
     */
    private ArrayList<String> securityInfo;
    /**
     * Only the keys drive processRealTimeOHLC2; the stored bar is replaced by each addRecord and
     * is not read there.
     */
    private Hashtable<String, IntraDayOHLC> pendingRealTimeRecords; //Stores only the latest real time records for each.
    private String path;
    private boolean active;
    /**
     * A string literal is interned, so every synchronized block on "MetaLock" across the program
     * shares this one monitor; update() holds it for its whole symbol pass.
     */
    public static final String META_LOCK = "MetaLock";

    /**
     * As with the intraday updater, the folder is wiped and recreated before symbols are
     * registered, so registration always sees an empty folder.
     */
    public MetaStockHistoryUpdater(String exchange) {
        this.exchange = exchange;
        path = FileSystemManager.get_APP_DATA_META_STOCK_PATH() + System.getProperty("file.separator") + "history" + System.getProperty("file.separator") + exchange;
        pendingRealTimeRecords = new Hashtable<String, IntraDayOHLC>();
        createFolder2();
        loadSymbols(exchange);
    }

    /**
     * Removes the whole folder, canonicalizes the path and recreates it; a failure is only logged.
     */
    private final void createFolder2() {
        try {
            File folder = new File(path);
            FileSystemManager.getSharedInstance().removeDirectory(folder);
            path = folder.getCanonicalPath();
            folder.mkdirs();
        } catch (Exception e) {
            DFNLogger.error(MetaStockHistoryUpdater.class, "[createFolder()]", e);
        }
    }

    /**
     * Same description rules as the intraday updater, registering the pairs only when the folder
     * has no securities; a missing symbol list returns with securityInfo unset.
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

        MetaLibBridge.MLInit();
        securityInfo = MetaLibBridge.MLGetSecurityInfo(path);
        if (securityInfo.size() == 0) {
            MetaLibBridge.MLAddSymbols(path, list, false);
            securityInfo = MetaLibBridge.MLGetSecurityInfo(path);
        }
        MetaLibBridge.MLCloseConnection();
    }

    /**
     * Updates history to Metastock at startup.
     */
    public void update() {
        Stock stock = null;
        String key = null;
        // Holding META_LOCK serializes this pass with any other block using the same literal. The
        // finally below always resets the status bar and closes the connection.
        synchronized (META_LOCK) {
            try {
                try {
                    MetaLibBridge.MLInit();
                    DFNLogger.log(MetaStockHistoryUpdater.class, "Updating MetaStock for " + exchange);
                    List<String> historySymbols = HistoryDataManager.getSymbolListFromDB(exchange);

                    // Returning here still runs the finally, but skips the auto-update list
                    // removal and the completion log after the synchronized block.
                    if (historySymbols == null) {
                        return;
                    }

                    for (String symbol : historySymbols) {
                        HistoryCsvReader csvReader = new HistoryCsvReader(exchange, symbol, FileType.HISTORY);

                        key = SharedMethods.getSymbolKey(symbol, exchange, exchange);
                        stock = StockDataStore.getSharedInstance().get(key);
                        UIContext.getSharedInstance().setStatusBarMetaStockUpdateStatus(ExchangeStore.getSharedInstance().getExchange(exchange).getDisplayCode());
                        try {
                            int status = 0;

                            // Registers a security that the folder does not yet hold; status keeps
                            // its 0 default for symbols that are already registered.
                            if (!securityInfo.contains(stock.getSymbol())) {
                                if (Language.isLTR()) {
                                    status = MetaLibBridge.MLAddSecutiry(path, (SharedMethods.isNullOrEmptyString(stock.getDescription()) ? stock.getSymbol() : stock.getDescription()), stock.getSymbol());
                                } else {
                                    if (FileSystemManager.getSharedInstance().getMetaStockExchangeList().contains(exchange)) {
                                        String symbolDesc = SymbolDescriptionStore.getSharedInstance().getSymbolDescription(exchange, stock.getSymbol());
                                        if (!SharedMethods.isNullOrEmptyString(symbolDesc)) {
                                            status = MetaLibBridge.MLAddSecutiry(path, stock.getSymbol(), symbolDesc);
                                        } else {
                                            status = MetaLibBridge.MLAddSecutiry(path, stock.getSymbol(), stock.getSymbol());
                                        }
                                    } else {
                                        status = MetaLibBridge.MLAddSecutiry(path, stock.getSymbol(), stock.getSymbol());
                                    }
                                }

                                // The symbol is added to the cache whatever status the bridge
                                // returned.
                                securityInfo.add(stock.getSymbol());
                            }

                            // Only a negative registration status skips the symbol; registered
                            // symbols always get their archive records and a chart write.
                            if (status > -1) {
                                // readHistoryRecords can return null, and that value is passed to
                                // the bridge unchanged.
                                MetaLibBridge.MLAddRecords(stock.getSymbol(), readHistoryRecords(csvReader, stock.getExchange(), stock.getSymbol()), path);
                                writeHistoryChart(stock.getSymbol(), path, stock, exchange);
                            }
                        } catch (Exception e) {
                            DFNLogger.error(MetaStockHistoryUpdater.class, "[update() - Failed to process symbol " + stock.getSymbol() + "]", e);
                        }
                    }
                } catch (Exception e) {
                    DFNLogger.error(MetaStockHistoryUpdater.class, "[update()]", e);
                }
            } finally {
                UIContext.getSharedInstance().setStatusBarMetaStockUpdateStatus("");
                MetaLibBridge.MLCloseConnection();
            }
        }

        // Runs after the lock is released, and only when the pass did not return early.
        MetaStockManager.getSharedInstance().removeFromAutoUpdateList(FileType.HISTORY, exchange);
        DFNLogger.log(MetaStockHistoryUpdater.class, "Updating MetaStock completed for " + exchange);
    }

    private final boolean isValidOHLC(float open, float high, float low, float close) {
        if (open > 0 && high > 0
                && low > 0 && close > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the archive is unavailable, no lines come back, or an outer error occurs;
     * otherwise returns the valid rows, with bad lines logged and skipped.
     */
    private final List<HistoryRecord> readHistoryRecords(HistoryCsvReader csvReader, String exchange, String symbol) {
        List<String> lines = null;
        List<HistoryRecord> records = null;
        try {
            DFNLogger.debug(MetaStockHistoryUpdater.class, "====Starting to read history from archive for " + exchange + "_" + symbol + "====");
            if (!HistoryDataManager2.getSharedInstance().isHistoryAvailable(exchange)) {
                DFNLogger.debug(MetaStockHistoryUpdater.class, "====archive not available for exchange " + exchange + "====");
                return null;
            }
            lines = csvReader.readHistoryFromCSV(exchange, symbol, "", "", "");
            if (lines == null) {
                DFNLogger.debug(MetaStockHistoryUpdater.class, "====Returned result set is null for " + exchange + " " + symbol + "====");
                return null;
            }
            try {
                records = new ArrayList<HistoryRecord>();
                for (String line : lines) {
                    try {
                        String[] record = line.split("\\|");

                        // Unlike the intraday reader, field 1 is kept as an unscaled int. Example:
                        // fields 3|10|12|9|11|500 give time 3, open 10, high 12, low 9, close 11,
                        // volume 500.
                        int time = Integer.parseInt(record[1]);
                        float open = Float.parseFloat(record[2]);
                        float high = Float.parseFloat(record[3]);
                        float low = Float.parseFloat(record[4]);
                        float close = Float.parseFloat(record[5]);
                        float volume = Float.parseFloat(record[6]);

                        // Low and high are passed swapped, which cannot change the result of the
                        // all-positive check.
                        if (isValidOHLC(open, low, high, close)) {
                            records.add(new HistoryRecord(time, open, high, low, close, volume));
                        }
                    } catch (Exception e) {
                        DFNLogger.error(MetaStockHistoryUpdater.class, "Failed to load record", e);
                    }
                }
            } catch (Exception e) {
                return null;
            }

        } catch (Exception e) {
            DFNLogger.error(MetaStockHistoryUpdater.class, "[getRecordList()]", e);
            return null;
        } finally {
            // Logged on every exit, including the null returns.
            DFNLogger.log(MetaStockHistoryUpdater.class, " getRecordList |  EXCHANGE_HISTORY_LOCKS read lock released " + exchange);
        }
        return records;
    }

    /**
     * Returns the bridge's success flag; processRealTimeOHLC2 keeps a key pending while this is
     * false.
     */
    private final boolean writeHistoryChart(String securitySymbol, String path, Stock stock, String exchange) {
        return MetaLibBridge.MLUpdateHistoryChart(securitySymbol, path, stock, exchange);
    }

    /**
     * Updates real time OHLC updates to Metastock.
     */
    private final void processRealTimeOHLC2() {
        String symbol = null;
        Stock stock = null;
        try {
            // Keys are removed while this enumeration runs; Hashtable's keys() enumeration is not
            // fail-fast, so that does not throw.
            Enumeration<String> keyEnum = pendingRealTimeRecords.keys();
            String key;
            while (keyEnum.hasMoreElements()) {
                key = keyEnum.nextElement();
                try {
                    symbol = SharedMethods.getSymbolFromKey(key);
                    if (securityInfo.contains(symbol)) {
                        // Fetches the current stock object for the chart write instead of using
                        // the stored bar.
                        stock = ((StockDataStore) DataStoreContext.get(3)).get(exchange, exchange, symbol);
                        if (writeHistoryChart(symbol, path, stock, exchange)) {
                            // A failed write, or a symbol missing from securityInfo, keeps the
                            // key, so it is retried and logged on every pass.
                            pendingRealTimeRecords.remove(key);
                            DFNLogger.log(MetaStockHistoryUpdater.class, "Meta Stock RealTime History writeRecords - status -symbol-" + symbol);
                        }
                    } else {
                        DFNLogger.log(MetaStockHistoryUpdater.class, "Meta Stock RealTime History error - cannot find symbol " + symbol);
                    }
                } catch (Exception e) {
                    DFNLogger.error(MetaStockHistoryUpdater.class, "[processRealTimeOHLC()]", e);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(MetaStockHistoryUpdater.class, "[processRealTimeOHLC()]", e);
        }
    }

    /**
     * A later bar for the same key replaces the earlier one, so at most one entry per key waits;
     * always returns true.
     */
    public boolean addRecord(String key, IntraDayOHLC record) {
        pendingRealTimeRecords.put(key, record);
        return true;
    }

    /**
     * Returns false only when an exception occurs, for example when the folder cannot be listed;
     * the result of each individual delete is not checked.
     */
    private final boolean deleteFiles(String folder) {
        try {
            File dir = new File(folder);
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Setting false ends the polling loop after its current sleep.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void run() {
        DFNLogger.log(MetaStockHistoryUpdater.class, "Starting Meta Stock History Updater for " + exchange);
        update();
        DFNLogger.log(MetaStockHistoryUpdater.class, "Notifying History Update Listeners for  " + exchange);
        MetaStockManager.getSharedInstance().notifyHistoryUpdaterListeners(exchange);

        // Opens the bridge connection again for the polling loop, because update() closed it in
        // its finally.
        MetaLibBridge.MLInit();

        while (isActive()) {
            if (ProUser.isRealTimeAuthenticated()) {
                processRealTimeOHLC2();
            }
            try {
                // An interrupt only shortens the current sleep; only setActive(false) stops the
                // loop.
                Thread.sleep(15000);
            } catch (InterruptedException e) {
                //Do nothing
            }
        }
        DFNLogger.log(MetaStockHistoryUpdater.class, "Exiting Meta Stock History Updater for " + exchange);
    }

    @Override
    public String getPath() {
        return path;
    }
}
