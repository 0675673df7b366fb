/*
 * Static calls that drive the MetaLib COM reader, writer and registration objects to count, list,
 * create, delete and fill securities in a MetaStock directory. Each call creates its own reader or
 * writer, opens the directory (and, for data writes, the security by symbol), does its work and
 * closes them again, mostly in finally blocks, so no COM handle is kept between calls. Dates and
 * times reach the writer as integers made by formatting with the shared yyyyMMdd and HHmmss
 * formats. MLInit and MLCloseConnection bracket the OLE initialisation. MLUpdateHistoryChart
 * writes one daily bar from a live Stock, while MLAddRecords and MLAddIntraRecords append whole
 * lists of bars.
 */
package com.fenmetor.pro.metastock;

import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.LogLevel;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.jniwrapper.Int;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.ole.OleFunctions;
import com.mubasher.metaliblib.IMLReader;
import com.mubasher.metaliblib.IMLWriter;
import com.mubasher.metaliblib.INTERVAL;
import com.mubasher.metaliblib.MLReader;
import com.mubasher.metaliblib.MLRegistration;
import com.mubasher.metaliblib.MLWriter;
import com.mubasher.metaliblib.PERIODICITY;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MetaLibBridge {
    /**
     * Shared formats whose text output is parsed as a long to give the writer's integer date and
     * time; for example 9:05:30 formats as "090530" and becomes 90530.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    /**
     * Fetched lazily by MLUpdateHistoryChart on first use and kept for later calls; while it is
     * null or has no entry for an exchange, the stock's own LAST_UPDATED_DATE is used instead.
     */
    private static MarketSummeryDataStore marketSummaryStore;

    private MetaLibBridge() {
    }

    /**
     * Initialize MetaLib and register
     */
    public static void MLInit() {
        // OLE is initialised before the registration object is created, and MLCloseConnection
        // undoes it; a registration failure is only logged, so callers cannot tell whether it
        // worked.
        OleFunctions.oleInitialize();
        try {
            MLRegistration mlReg = MLRegistration.create(ClsCtx.ALL);
            mlReg.setRegistrationInfo(new BStr("Example User"), new BStr("REGISTRATION_KEY"));
        } catch (ComException e) {
            DFNLogger.error(MetaLibBridge.class, "[MLInit()]", e);
        }
    }


    /**
     * Close connection enstalished with MetaLib
     */
    public static void MLCloseConnection() {
        OleFunctions.oleUninitialize();
    }

    /**
     * Return count of securities in specified MetaStock directory
     *
     * @param dirPath directory path
     * @return Number of securities in the directory
     */
    public static int MLGetSecurityCount(String dirPath) {
        BStr metaStockDirPath = new BStr(dirPath);
        IMLReader mlLib = MLReader.create(ClsCtx.ALL);
        try {
            mlLib.openDirectory(metaStockDirPath);
            // The record count arrives as a COM value and is read through its string form; any
            // failure, including a non-numeric string, is logged and the method returns 0.
            return Integer.parseInt(mlLib.getIMaRecords().toString());
        } catch (Exception e) {
            DFNLogger.error(MetaLibBridge.class, "[MLGetSecurityCount()]", e);
        } finally {
            // Runs before the count is handed back, so the directory is closed on success as well
            // as on failure.
            mlLib.closeDirectory();
        }
        return 0;
    }

    /**
     * Deletes all securities in the directory
     *
     * @param dirPath location of metastock directory
     */
    public static void MLDeleteDB(String dirPath) {
        BStr metaStockDirPath = new BStr(dirPath);
        IMLReader mlLib = MLReader.create(ClsCtx.ALL);
        IMLWriter mlWriter = MLWriter.create(ClsCtx.ALL);
        ArrayList<BStr> symbolArray = new ArrayList<BStr>();

        // Symbols are gathered in a first pass with the reader, which is closed before the writer
        // opens the same directory to delete them; a read failure is logged and whatever symbols
        // were collected so far are still deleted.
        try {
            mlLib.openDirectory(metaStockDirPath);
            // Reads master records until the reader reports none left, each readMaster moving on
            // to the next security.
            while (mlLib.getIMaRecordsLeft().toLong() > 0) {
                mlLib.readMaster();
                symbolArray.add(mlLib.getSMaSecSymbol());
            }
        } catch (ComException e) {
            DFNLogger.error(MetaLibBridge.class, "[MLDeleteDB()]", e);
        } finally {
            mlLib.closeDirectory();
        }

        mlWriter.openDirectory(metaStockDirPath);

        // A failed delete is logged and the loop moves on, so one bad security does not stop the
        // others from being removed.
        for (int i = 0; i < symbolArray.size(); i++) {
            try {
                mlWriter.deleteSecurity(symbolArray.get(i));
            } catch (ComException e) {
                DFNLogger.error(MetaLibBridge.class, "MetaStock error cannot delete security file " + symbolArray.get(i), e);
                continue;
            }
        }

        mlWriter.closeDirectory();

    }

    /**
     * Returns array list of securities in current Metastock directory
     *
     * @param dirPath metastock directory path
     * @return an arraylist of <code>String</code> instances containing symbols in metastock directory
     */
    public static ArrayList<String> MLGetSecurityInfo(String dirPath) {
        BStr metaStockDirPath = new BStr(dirPath);

        // The count is taken with a separate reader; when it is 0, because the directory is empty
        // or the count failed, an empty list is returned without opening a second reader.
        int count = MLGetSecurityCount(dirPath);
        ArrayList<String> symbolArray = new ArrayList<String>(count);
        if (count > 0) {
            IMLReader mlLib = MLReader.create(ClsCtx.ALL);

            try {
                mlLib.openDirectory(metaStockDirPath);


                while (mlLib.getIMaRecordsLeft().toLong() > 0) {
                    mlLib.readMaster();
                    symbolArray.add(mlLib.getSMaSecSymbol().toString());
                }
            } catch (Exception e) {
                DFNLogger.error(MetaLibBridge.class, "[MLGetSecurityInfo()]", e);
            } finally {
                mlLib.closeDirectory();
            }
        }
        return symbolArray;
    }

    /**
     * Adds a stock into the metastock directory
     *
     * @param directoryPath metastock directory
     * @param companyName   security description
     * @param symbol        ticker symbol
     * @return 0 if interface returns successfully, -1 otherwise
     */
    public static int MLAddSecutiry(String directoryPath, String companyName, String symbol) {
        BStr metastockDirPath = new BStr(directoryPath);
        IMLWriter mlWriter = MLWriter.create(ClsCtx.ALL);
        try {
            mlWriter.openDirectory(metastockDirPath);
            // Uses periodicity 1, the same value MLAddSymbols passes for daily securities.
            mlWriter.appendSecurity(new BStr(symbol), new BStr(companyName), new PERIODICITY(1L));

        } catch (ComException e) {
            DFNLogger.error(MetaLibBridge.class, "MetaStock errror while creating file " + symbol, e);
            // Returns -1 only on a COM failure; the finally block still closes the directory
            // before either result is returned.
            return -1;

        } finally {
            mlWriter.closeDirectory();
        }

        return 0;
    }

    /**
     * Update Metastock chart for <code>symbol</code> present in <code>filePath</code>
     *
     * @param symbol   ticker symbol
     * @param filePath metastock directory
     * @param stock    stock whose current day values are written
     * @return true if successful, false otherwise
     */
    public static boolean MLUpdateHistoryChart(String symbol, String filePath, Stock stock, String lastTradeDate) {
        BStr metaStockDirPath = new BStr(filePath);
        IMLWriter mlWriter = null;
        Date udata = new Date();
        try {
            mlWriter = MLWriter.create(ClsCtx.ALL);
            mlWriter.openDirectory(metaStockDirPath);
            mlWriter.openSecurityBySymbol(new BStr(symbol));
            // Starts as today's date but is replaced by the chosen record's date before anything
            // is written.
            Int recordDate = new Int(Long.parseLong(dateFormat.format(udata)));
            String lastUpdatedDate = stock.getStringValue("LAST_UPDATED_DATE");
            if (marketSummaryStore == null) {
                marketSummaryStore = (MarketSummeryDataStore) DataStoreContext.get(5); // 5: market summary store
            }
            // The market date of the stock's exchange, taken from its symbol key, is preferred;
            // when the store or its entry is missing or the date is empty, LAST_UPDATED_DATE is
            // used.
            String strExchage = SharedMethods.getExchangeFromKey(stock.getSymbolKey());
            String strMarketTradingDate = null;
            if (marketSummaryStore != null && marketSummaryStore.get(strExchage) != null) {
                strMarketTradingDate = (String) marketSummaryStore.get(strExchage).get("MKT_DATE");
            }
            if (SharedMethods.isNullOrEmptyString(strMarketTradingDate)) {
                strMarketTradingDate = lastUpdatedDate;
            }

            if (strMarketTradingDate != null) { // no trading date known, nothing to update
                long recordTime = 0;

                boolean isCalculatedValue = false;
                // Market status decides the close price below: while the market is open the
                // current trade price is written as the close.
                boolean isMarketOpen = MarketSummeryDataStore.getSharedInstance().getMarketStatus(stock.getExchange()) == DataConstants.MARKET_STATUS.MARKET_STATUS_OPEN;
                try {
                    // The asset class with id 8 takes the market trading date whenever it is not
                    // empty. Other stocks take it only if it falls on or after the day of
                    // LAST_TRADED_DATE; otherwise the asset class with id 7 takes it when
                    // LAST_TRADED_DATE is empty and marks the value calculated. Every other case
                    // leaves recordTime at 0, which skips the write.
                    if (AssetClassStore.getInstance().getAssetClassById(8) ==
                            AssetClassStore.getInstance().getAssetClassByInstrumentType(stock.getInstrumentType())) {
                            recordTime = SharedMethods.isNullOrEmptyString(strMarketTradingDate) ? recordTime :
                                    dateFormat.parse(strMarketTradingDate).getTime() ;
                    } else {
                        if (!SharedMethods.isNullOrEmptyString(stock.getStringValue("LAST_TRADED_DATE")) &&
                                !SharedMethods.isNullOrEmptyString(strMarketTradingDate)) {
                            Date md = dateFormat.parse(strMarketTradingDate);
                            // Both sides are cut to UTC days so a time of day cannot decide the
                            // comparison; a market date older than the last trade leaves
                            // recordTime at 0.
                            if (truncateToDay(md.getTime()) >= truncateToDay(dateFormat.parse(stock.getStringValue("LAST_TRADED_DATE")).getTime()))
                            {
                                recordTime = md.getTime();
                            }
                        } else if (AssetClassStore.getInstance().getAssetClassById(7) ==
                                AssetClassStore.getInstance().getAssetClassByInstrumentType(stock.getInstrumentType())) {
                            if (!SharedMethods.isNullOrEmptyString(strMarketTradingDate)) {
                                recordTime = dateFormat.parse(strMarketTradingDate).getTime();
                                isCalculatedValue = true;
                            }
                        }
                    }
                } catch (ParseException e) {
                    // A parse failure is logged at debug level and leaves recordTime at whatever
                    // was set before it, normally 0, so no bar is written.
                    DFNLogger.log(MetaLibBridge.class, "unparsable date:" + stock.getStringValue("LAST_TRADED_DATE"), e, LogLevel.DEBUG);
                }

                // A bar is written only when open, high, low and trade price are all positive and
                // a record time was chosen.
                if (stock.getDoubleValue("OPEN") > 0 && stock.getDoubleValue("HIGH") > 0 &&
                        stock.getDoubleValue("LOW") > 0 && stock.getDoubleValue("TRADE_PRICE") > 0 && recordTime > 0) {
                    // Truncation is on local days of the date format's time zone: 86400000 ms is
                    // one day.
                    long zoneOffset = dateFormat.getTimeZone().getOffset(recordTime);
                    // Example with a +3 h zone (offset 10800000) and recordTime 169200000, which
                    // is 02:00 local on day 2: (169200000 + 10800000) / 86400000 = 2, and 2 ×
                    // 86400000 − 10800000 = 162000000, which is local midnight of day 2.
                    recordTime = ((recordTime + zoneOffset) / 86400000L) * 24 * 60 * 60 * 1000 - zoneOffset; // truncate to the start of the day
                    recordDate = new Int(Long.parseLong(dateFormat.format(new Date(recordTime))));

                    double closePrice;

                    // After the close, for a date taken straight from the trading date, the best
                    // available close is written; while open, or for a calculated record, the
                    // trade price stands in as the close.
                    if (!isCalculatedValue && !isMarketOpen) { // MARKET CLOSE
                        closePrice = getBestPrice(stock); // CLOSE, TRADE, PREV_CLOSED
                    } else {
                        closePrice = stock.getDoubleValue("TRADE_PRICE");
                    }
                    // Any bar already stored for that date is removed first, so repeated updates
                    // on one day replace the bar rather than adding a second; a failed delete is
                    // ignored and the append still goes ahead.
                    if (Boolean.parseBoolean(mlWriter.getBDateExists(recordDate).toString())) {
                        try {
                            mlWriter.deleteSecRecord(recordDate);
                        } catch (Exception ex) {

                        }
                    }

                    // Daily bars carry time 0; only intraday records get an HHmmss time.
                    Int time = new Int(0L);


                    mlWriter.appendDataRec(recordDate, time, new SingleFloat(stock.getOpen()), new SingleFloat(stock.getHigh()), new SingleFloat(stock.getLow()), new SingleFloat(closePrice), new SingleFloat(stock.getVolume()), new SingleFloat(0.0));
                    mlWriter.updateChart();
                }
            }
        } catch (ComException e) {
            DFNLogger.error(MetaLibBridge.class, "[MLUpdateHistoryChart()]", e);
            // Only a COM failure returns false; a day with no usable date or prices still returns
            // true without writing anything.
            return false;
        } finally {
            mlWriter.closeSecurity();
            mlWriter.closeDirectory();
        }
        stock = null;
        return true;
    }

    /**
     * Returns CLOSE when it is positive, otherwise TRADE_PRICE, which may itself be 0.
     */
    private static double getCloseOrTradePrice(Stock stock) {
        if (stock.getDoubleValue("CLOSE") > 0) {
            return stock.getDoubleValue("CLOSE");
        } else {
            return stock.getDoubleValue("TRADE_PRICE");
        }
    }

    /**
     * Example: CLOSE 0 and TRADE_PRICE 12.5 give 12.5; with both 0, PREV_CLOSED is returned as it
     * is.
     */
    private static double getBestPrice(Stock stock) {
        //CLOSE, TRADE, PREV_CLOSED
        if (getCloseOrTradePrice(stock) > 0) {
            return getCloseOrTradePrice(stock);
        } else {
            return stock.getDoubleValue("PREV_CLOSED");
        }
    }

    /**
     * Truncates the time of day from the given milliseconds.
     *
     * @return the milliseconds at the start of the day
     */
    private static long truncateToDay(long millis) {
        // Unlike the step in MLUpdateHistoryChart, this truncates to a UTC day, not a local one.
        return (millis / (86400000L)) * 24 * 60 * 60 * 1000;
    }

    /**
     * Update IntraDay Metastock chart for <code>symbol</code> present in <code>filePath</code>
     *
     * @param symbol   ticker symbol
     * @param filePath metastock directory
     * @param tickList records
     * @return 0 if successful, -1 otherwise
     */
    public static int MLAddIntraRecords(String symbol, String filePath, List<IntraDayOHLC> tickList, String timeZone) {
        BStr metaStockDirPath = new BStr(filePath);
        IMLWriter mlWriter = null;
        Date udata = new Date();
        try {
            mlWriter = MLWriter.create(ClsCtx.ALL);
            mlWriter.openDirectory(metaStockDirPath);
            mlWriter.openSecurityBySymbol(new BStr(symbol));
            Date lastFullHistoryDate = null;
            // Each tick's epoch time is shifted by the DST-adjusted offset of timeZone for that
            // instant, then formatted as yyyyMMdd and HHmmss to give the record's date and time.
            for (int recCount = 0; recCount < tickList.size(); recCount++) {
                IntraDayOHLC tick = tickList.get(recCount);
                udata.setTime(tick.getTime() + TimeZoneContext.getDSTAdjustedTimeZoneOffset(timeZone, tick.getTime()));
                Int recordDate = new Int(Long.parseLong(dateFormat.format(udata)));
                Int time = new Int(Long.parseLong(timeFormat.format(udata)));

                // Wall-clock readings around each append give the write's duration in
                // milliseconds, which drives the reopen check below.
                long first = new Date().getTime();

                mlWriter.appendDataRec(recordDate, time, new SingleFloat(tick.getOpen()), new SingleFloat(tick.getHigh()), new SingleFloat(tick.getLow()), new SingleFloat(tick.getClose()), new SingleFloat(tick.getVolume()), new SingleFloat(0.0));

                long next = new Date().getTime();
                long diff = next - first;

                // A write taking more than 5 ms causes a 50 ms pause and a fresh writer. The old
                // writer is closed first, and the last writer is closed in finally.
                if (diff > 5) {                // slow write: pause and reopen the writer
                    try {

                        Thread.sleep(50);
                        mlWriter.closeSecurity();
                        mlWriter.closeDirectory();
                        mlWriter = MLWriter.create(ClsCtx.ALL);
                        mlWriter.openDirectory(metaStockDirPath);
                        mlWriter.openSecurityBySymbol(new BStr(symbol));
                    } catch (InterruptedException e) {
                        DFNLogger.error(MetaLibBridge.class, "Error-", e);
                    }
                }
            }
            // The chart is updated once, after every tick has been appended.
            mlWriter.updateChart();

        } catch (ComException e) {
            DFNLogger.error(MetaLibBridge.class, "MetaStock error while reading file " + symbol, e);
            return -1;
        } catch (Exception e) {
            DFNLogger.error(MetaLibBridge.class, "Error--", e);
            return -1;
        } finally {
            // The caller's list is emptied on every exit path, success or failure, so its contents
            // cannot be read again after this call.
            tickList.clear();
            tickList = null;
            mlWriter.closeSecurity();
            mlWriter.closeDirectory();
        }
        return 0;
    }


    /**
     * Appends daily records for <code>symbol</code> in <code>filePath</code>
     *
     * @param symbol   ticker symbol
     * @param records  records
     * @param filePath metastock directory
     */
    public static void MLAddRecords(String symbol, List<HistoryRecord> records, String filePath) {
        // A null list returns before any COM object is created.
        if (records == null)
            return;
        BStr metaStockDirPath = new BStr(filePath);
        IMLWriter mlWriter = MLWriter.create(ClsCtx.ALL);
        try {
            mlWriter.openDirectory(metaStockDirPath);
            mlWriter.openSecurityBySymbol(new BStr(symbol));

            int listSize = records.size();
            for (int recCount = 0; recCount < listSize; recCount++) {
                HistoryRecord record = records.get(recCount);

                long first = new Date().getTime();
                // The record's date is passed through unchanged as the writer's integer date, with
                // time 0 as for daily bars.
                mlWriter.appendDataRec(new Int(record.date), new Int(0L), new SingleFloat(record.open), new SingleFloat(record.high), new SingleFloat(record.low), new SingleFloat(record.close), new SingleFloat(record.volume), new SingleFloat(0.0));
                long next = new Date().getTime();
                long diff = next - first;

                // Same 5 ms check and writer reopen as in MLAddIntraRecords.
                if (diff > 5) {                // slow write: pause and reopen the writer
                    try {

                        Thread.sleep(50);
                        mlWriter.closeSecurity();
                        mlWriter.closeDirectory();
                        mlWriter = MLWriter.create(ClsCtx.ALL);
                        mlWriter.openDirectory(metaStockDirPath);
                        mlWriter.openSecurityBySymbol(new BStr(symbol));
                    } catch (InterruptedException e) {
                        DFNLogger.error(MetaLibBridge.class, "Error-", e);
                    }
                }
            }
        } catch (ComException e) {
            // Failures are only logged; the caller gets no result back.
            DFNLogger.error(MetaLibBridge.class, "MetaStock errror while reading file " + symbol, e);
        } finally {
            mlWriter.closeSecurity();
            mlWriter.closeDirectory();
        }
    }

    /**
     * Adds symbols to the <code>filePath</code>
     *
     * @param filePath metastock directory
     * @param symbols  symbols to add when not present yet
     * @param intraday true to add intraday securities, false for daily ones
     */
    public static void MLAddSymbols(String filePath, ArrayList<SymbolDescription> symbols, boolean intraday) {

        // An empty list returns without creating a writer.
        if (symbols.size() > 0) {
            BStr metaStockDirPath = new BStr(filePath);
            IMLWriter mlWriter = MLWriter.create(ClsCtx.ALL);

            try {
                mlWriter.openDirectory(metaStockDirPath);
                for (int i = 0; i < symbols.size(); i++) {
                    SymbolDescription symbolDescription = symbols.get(i);
                    BStr aSymbol = new BStr(symbolDescription.getSymbol());
                    BStr aCompany = new BStr(symbolDescription.getDescription());

                    // Symbols already in the directory are skipped, so repeated calls add only new
                    // ones; the existence flag arrives as a COM value and is read through its
                    // string form.
                    if (!Boolean.parseBoolean(mlWriter.getBSymbolExists(aSymbol).toString())) {
                        try {
                            if (intraday) {
                                // Intraday securities get interval 1 and two zero integers; daily
                                // ones get periodicity 1.
                                mlWriter.appendIntradaySecurity(aSymbol, aCompany, new INTERVAL(1L), new Int(0L), new Int(0L));
                            } else {
                                mlWriter.appendSecurity(aSymbol, aCompany, new PERIODICITY(1L));
                            }
                        } catch (ComException ce) {
                            // One failed append is logged and the loop carries on with the next
                            // symbol.
                            DFNLogger.error(MetaLibBridge.class, "[MLAddSymbols() com exception]", ce);
                        }
                    }
                }
            } catch (ComException e) {
                // Reached when opening the directory or an existence check fails; the symbols
                // after that point are not processed.
                DFNLogger.error(MetaLibBridge.class, "[MLAddSymbols()]", e);
            } finally {
                mlWriter.closeDirectory();
            }
        }
    }
}
