/*
 * Keeps per-exchange catalogues of downloadable history files (trades, OHLC, 15-minute OHLC,
 * history CSV, history backlog and corporate-action CSV) in static state that every caller shares.
 * Loaders read a catalogue lazily from a Java-serialized status file, and an initialized flag
 * guards each one. Fetchers ask HistoryDataHelper for one listing file per exchange. parseFileList
 * turns its lines into DownloadFile entries, merges them into the matching map so that files
 * already known keep their download state, and then notifies observers. Savers write the maps
 * back, and the OHLC, 15-minute, history CSV and corporate-action savers put a version number
 * first, which the loaders check; the class also persists the chosen range per data type, the last
 * full-history download time, and filters file lists by those ranges.
 */
package com.fenmetor.pro.marketdata.historydata;

import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DownloadType;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.mubasher.mmdi.webcontent.RequestConfig;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import com.mubasher.mmdi.webcontent.historydata.IHistoryDataConnection;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every member except progress and setProgress is static, so the class acts as one process-wide
 * store. The maps are plain TreeMaps and only the addTo... merge methods are synchronized, so the
 * lazy loaders, getters and reset methods work on the same maps without a lock.
 */
public class HistoryDataManager3
{

    /**
     * Maps each exchange to a trade file list. Only addToMap writes it; getSelectedExchange and
     * resetInterruptedTradeDownloads read it. It is a separate map from tradeFileLists, which
     * parseFileList, the trade status file and getTradeFilesList use.
     */
    private static Map<String, List<DownloadFile>> tradeFilesByExchange = new TreeMap<String, List<DownloadFile>>();
    /**
     * Maps each exchange to a TreeMap from file name (extension stripped by parseFileList) to its
     * DownloadFile. The inner keys are case-sensitive, but getOHLCFile matches names ignoring
     * case. initOHLC replaces the whole map when it reads the status file.
     */
    private static Map<String, Map<String, DownloadFile>> ohlcFilesByExchange = new TreeMap<String, Map<String, DownloadFile>>();
    /**
     * Has the same shape as the OHLC map but holds 15-minute files. generateOHLC15Map fills it
     * from its status file on first use.
     */
    private static Map<String, Map<String, DownloadFile>> ohlc15FilesByExchange = new TreeMap<String, Map<String, DownloadFile>>();
    /**
     * Maps each exchange to trade files in comparator order. initTrades loads it from the trade
     * status file, addToTradesMap merges new listings into it, and saveTNS writes it without a
     * version header.
     */
    private static Map<String, List<DownloadFile>> tradeFileLists = new TreeMap<String, List<DownloadFile>>();
    /**
     * Holds the history CSV files, keyed like the OHLC map. The getters upper-case the exchange
     * before looking it up.
     */
    private static Map<String, Map<String, DownloadFile>> historyCsvFilesByExchange = new TreeMap<String, Map<String, DownloadFile>>();
    /**
     * Holds the history backlog files, keyed like the OHLC map. Only parseFileList and
     * getHistoryBacklogCSVFilesList touch it, and no saver here writes it.
     */
    private static Map<String, Map<String, DownloadFile>> historyBacklogFilesByExchange = new TreeMap<String, Map<String, DownloadFile>>();
    private static Map<String, Map<String, DownloadFile>> corporateActionsFilesByExchange = new TreeMap<String, Map<String, DownloadFile>>();
    /**
     * Maps each data type to the exchange last chosen for it. setSelectedExchange and
     * getSelectedExchange write it, and getSelectedExchange replaces any earlier choice with the
     * first exchange key.
     */
    private static Map<HistoryDataType, String> selectedExchanges = new HashMap<HistoryDataType, String>();

    /**
     * Set and read only through isRequested and setRequested.
     */
    private static boolean requested;
    /**
     * Each initialized flag is set before its status file is read, so a second call returns at
     * once. The OHLC and trade flags stay true even when no status file existed. The 15-minute,
     * history CSV and corporate-action loaders set theirs back to false in that case, so a later
     * call tries again once a file has been saved.
     */
    private static boolean ohlcInitialized;
    private static boolean ohlc15Initialized;
    private static boolean tradesInitialized;

    private static boolean historyCsvInitialized;
    private static boolean corporateActionsInitialized;

    /**
     * These flags stop a second list task from starting. requestOHLCFilesList and
     * requestTradeFilesList only read their flag, so each call made while it is false starts
     * another thread. getOHLC15FilesList sets its flag without checking it first.
     */
    private static boolean ohlcRequested;
    private static boolean ohlc15Requested;
    private static boolean tradeRequested;

    private static boolean historyCsvRequested;

    /**
     * Starts as the application's trade history data path and can be replaced through
     * setTradeArchivePath. Nothing else in this class reads it.
     */
    private static String tradeArchivePath = FileSystemManager.get_APP_DATA_TNS_HISTORY_DATA_PATH();

    /**
     * An instance field, unlike the rest of the class. Only the instance method setProgress writes
     * it, and the static getProgress does not read it.
     */
    private int progress;
    /**
     * Every status file lives in the history EOD directory and its path is fixed when the class
     * loads, so later changes to that directory do not move these files. This file holds the
     * serialized tradeFileLists map.
     */
    private static String tradeStatusFile = FileContextRegister.getInstance().getHistoryEODFileDirectory()
            + System.getProperty("file.separator") + "tradeHistoryStatus.dat";
    /**
     * Holds ohlcVersion as a long, followed by the OHLC map.
     */
    private static String ohlcBacklogStatusFile = FileContextRegister.getInstance().getHistoryEODFileDirectory()
            + System.getProperty("file.separator") + "ohlcBacklogStatus.dat";
    /**
     * Holds ohlc15Version as a long, followed by the 15-minute map.
     */
    private static String ohlc15BacklogStatusFile = FileContextRegister.getInstance().getHistoryEODFileDirectory()
            + System.getProperty("file.separator") + "ohlcBacklog15Status.dat";

    /**
     * Holds only the serialized downloadStatusMap, with no version header.
     */
    private static String downloadStatusFile = FileContextRegister.getInstance().getHistoryEODFileDirectory()
            + System.getProperty("file.separator") + "downloadStatus.dat";
    /**
     * Holds historyCsvVersion as a long, followed by the history CSV map.
     */
    private static String historyCsvStatusFile = FileContextRegister.getInstance().getHistoryEODFileDirectory()
            + System.getProperty("file.separator") + "historyCSVStatus.dat";
    /**
     * Holds a single long, the time of the last full history download. The file's existence alone
     * is what isFullHistoryDownloaded reports.
     */
    private static String historyDownloadStatusFile = FileContextRegister.getInstance().getHistoryEODFileDirectory()
            + System.getProperty("file.separator") + "historyDownloadStatus.dat";
    /**
     * Holds corporateActionsVersion as a long, followed by the corporate-action map.
     */
    private static String corporateActionsStatusFile = FileContextRegister.getInstance().getHistoryEODFileDirectory()
            + System.getProperty("file.separator") + "corporateActionsStatus.dat";

    /**
     * getProgress returns 0 while this is null.
     */
    private static IHistoryDataConnection historyConnection;
    /**
     * Each version is written as a long ahead of its map. A loader that reads a different stored
     * value discards the stored map, so changing one of these numbers drops every stored entry of
     * that type, with its download states, on the next load.
     */
    private static Long ohlcVersion = 1L;
    private static Long ohlc15Version = 1L;
    private static Long historyCsvVersion = 1L;
    private static Long corporateActionsVersion = 1L;
    /**
     * Maps each data type to a HistoryRange index stored as an int. The filter methods turn that
     * int back into a range. A TreeMap orders enum keys by declaration order.
     */
    private static Map<HistoryDataType, Integer> downloadStatusMap = new TreeMap<HistoryDataType, Integer>();
    /**
     * parseFileList applies this cap of 20 to OHLC and trade listings when the exchange lacks the
     * matching feature.
     */
    private static int maxFilesPerExchange = 20;
    /**
     * Observers receive "FILES_UPDATED" after every parseFileList call. The list holds no
     * duplicates, by equals.
     */
    private static ArrayList<DfnObserver> observers = new ArrayList<DfnObserver>();

    /**
     * Returns the live map, so a change made through it affects the range filters at once. It
     * reaches the status file only when saveDownloadStatus runs.
     */
    public static Map<HistoryDataType, Integer> getDownloadStatusMap()
    {
        return downloadStatusMap;
    }

    /**
     * @param newDownloadStatusMap current download status map value as key value pair combination.
     */
    public static void setDownloadStatusMap(Map<HistoryDataType, Integer> newDownloadStatusMap)
    {
        // Swaps the reference without saving. Call saveDownloadStatus afterwards if the new ranges
        // must survive a restart.
        HistoryDataManager3.downloadStatusMap = newDownloadStatusMap;
    }

    /**
     * Returns the start of the range, counted back from the current time: week ranges subtract
     * days (three weeks is 21), the others subtract calendar months or years. Calendar clamps the
     * day, so three months back from day 31 of a month lands on the last day of a shorter target
     * month. ALL_HISTORY and CUSTOM_SELECTION return 0, the epoch, which the filters treat as a
     * start earlier than every file date after 1970.
     */
    public static long getPeriodBeginMillisec(HistoryRange range)
    {
        // GregorianCalendar uses the default time zone, so the result moves with the machine's
        // zone.
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        switch (range)
        {
            case THREE_WEEKS:
                calendar.add(Calendar.DAY_OF_MONTH, -21);
                return calendar.getTimeInMillis();
            case SIX_WEEKS:
                calendar.add(Calendar.DAY_OF_MONTH, -42);
                return calendar.getTimeInMillis();
            case THREE_MONTHS:
                calendar.add(Calendar.MONTH, -3);
                return calendar.getTimeInMillis();
            case SIX_MONTHS:
                calendar.add(Calendar.MONTH, -6);
                return calendar.getTimeInMillis();
            case ONE_YEAR:
                calendar.add(Calendar.YEAR, -1);
                return calendar.getTimeInMillis();
            case TWO_YEARS:
                calendar.add(Calendar.YEAR, -2);
                return calendar.getTimeInMillis();
            case THREE_YEARS:
                calendar.add(Calendar.YEAR, -3);
                return calendar.getTimeInMillis();
            case FIVE_YEARS:
                calendar.add(Calendar.YEAR, -5);
                return calendar.getTimeInMillis();
            case TEN_YEARS:
                calendar.add(Calendar.YEAR, -10);
                return calendar.getTimeInMillis();
            default:
                return 0;
        }
    }

    /**
     * Only the three-, five- and ten-year ranges give a year; every other range returns 0. For a
     * current year Y, THREE_YEARS returns Y-3. getFilteredHistoryCSVFilesList keeps strictly later
     * years, so files Y-2, Y-1 and Y stay and Y-3 is dropped.
     */
    public static int getPeriodBeginYear(HistoryRange range)
    {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        switch (range)
        {
            case THREE_YEARS:
                return currentYear - 3;
            case FIVE_YEARS:
                return currentYear - 5;
            case TEN_YEARS:
                return currentYear - 10;
            default:
                return 0;
        }
    }

    /**
     * Loads downloadStatusMap from its status file. When the file is missing or cannot be read, it
     * uses the defaults instead, and initDefaultDownloadStatus saves them at once.
     */
    @SuppressWarnings("unchecked")
    public static void initDownloadStatus()
    {
        File downloadStatus = new File(downloadStatusFile);
        if (downloadStatus.exists())
        {
            FileInputStream fin = null;
            ObjectInputStream ois = null;
            try
            {
                fin = new FileInputStream(downloadStatusFile);
                ois = new ObjectInputStream(fin);
                // A stored object that is not a Map throws ClassCastException here and falls back
                // to the defaults. The generic key and value types are not checked at this point.
                downloadStatusMap = (Map<HistoryDataType, Integer>) ois.readObject();
            }
            catch (Exception ex)
            {
                DFNLogger.error(HistoryDataManager3.class, "| initDownloadStatus ", ex);
                // The assignment above never ran, so the defaults go into whatever the map held
                // before. Saving them then replaces the unreadable file.
                initDefaultDownloadStatus();
            }
            finally
            {
                // Closes the object stream first and then the file stream. A failure while closing
                // is only logged.
                try
                {
                    if (ois != null)
                    {
                        ois.close();
                    }
                    if (fin != null)
                    {
                        fin.close();
                    }
                }
                catch (Exception ex)
                {
                    DFNLogger.error(HistoryDataManager3.class, "| initDownloadStatus Finally Block", ex);
                }
            }
        }
        else
        {
            // When no status file exists yet, the defaults are created and written.
            initDefaultDownloadStatus();
        }
    }

    /**
     * Puts indexes 0 (THREE_WEEKS) for OHLC, 2 (THREE_MONTHS) for OHLC15 and 6 (THREE_YEARS) for
     * HISTORY. Entries for other types are left as they are. Saving straight away means the next
     * start finds a status file.
     */
    private static void initDefaultDownloadStatus()
    {
        downloadStatusMap.put(HistoryDataType.OHLC, HistoryRange.THREE_WEEKS.Value());
        downloadStatusMap.put(HistoryDataType.OHLC15, HistoryRange.THREE_MONTHS.Value());
        downloadStatusMap.put(HistoryDataType.HISTORY, HistoryRange.THREE_YEARS.Value());
        saveDownloadStatus();
    }

    /**
     * Runs once per process. It loads tradeFileLists from the trade status file when that file
     * exists, then asks for a fresh trade file list on a background thread.
     */
    @SuppressWarnings("unchecked")
    public static void initTrades()
    {
        if (tradesInitialized)
        {
            return;
        }
        tradesInitialized = true;
        File tradeHistoryStatus = new File(tradeStatusFile);
        if (tradeHistoryStatus.exists())
        {
            FileInputStream fin = null;
            try
            {
                fin = new FileInputStream(tradeStatusFile);
            }
            catch (FileNotFoundException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| initOHLC ", e);
            }

            ObjectInputStream ois = null;
            try
            {
                ois = new ObjectInputStream(fin);
            }
            catch (IOException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "", e);
            }
            try
            {
                if (ois != null)
                {
                    // Reads the map with no version long in front of it, matching saveTNS, which
                    // writes the map alone. An IO or class error leaves tradeFileLists as it was.
                    tradeFileLists = (Map<String, List<DownloadFile>>) ois.readObject();
                }
            }
            catch (IOException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| initOHLC ", e);
            }
            catch (ClassNotFoundException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| initOHLC ", e);
            }
        }

        // Runs whether the status file was missing, read or unreadable, so a fresh listing always
        // follows.
        requestTradeFilesList();
    }

    private static void requestTradeFilesList()
    {
        if (!isTradeRequested())
        {
            // Runs on its own thread so initTrades returns without waiting for the listing
            // download.
            new Thread(new TradeFilesListTask(), "Get OHLC Files List ").start();
        }
    }

    /**
     * Runs once per process. It loads the OHLC map with its version check, then starts the OHLC
     * listing task. When no status file exists the flag still stays true, unlike
     * generateOHLC15Map.
     */
    @SuppressWarnings("unchecked")
    public static void initOHLC()
    {
        if (ohlcInitialized)
        {
            return;
        }
        ohlcInitialized = true;
        File ohlcBacklognStatus = new File(ohlcBacklogStatusFile);
        if (ohlcBacklognStatus.exists())
        {
            FileInputStream fin = null;
            try
            {
                fin = new FileInputStream(ohlcBacklogStatusFile);
            }
            catch (FileNotFoundException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| initOHLC ", e);
            }

            ObjectInputStream ois = null;
            try
            {
                ois = new ObjectInputStream(fin);
            }
            catch (IOException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "", e);
            }
            try
            {
                // The version long must be read before the map, in the same order saveOhlc writes
                // them.
                Long storedOhlcVersion = ois.readLong();
                ohlcFilesByExchange = (Map<String, Map<String, DownloadFile>>) ois.readObject();

                // A map saved under another version is dropped, and the caller starts from an
                // empty map, which resets every stored download state for OHLC.
                if (storedOhlcVersion == null || ohlcVersion != storedOhlcVersion)
                {
                    ohlcFilesByExchange = new TreeMap<String, Map<String, DownloadFile>>();
                }

            }
            catch (IOException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| initOHLC15 ", e);
            }
            catch (Exception ex)
            {
                DFNLogger.error(HistoryDataManager3.class, "| initOHLC15 ", ex);
            }
        }

        // Called even after a failed read, so the listing can rebuild the map.
        requestOHLCFilesList();
    }

    /**
     * Runs both steps on the caller's thread. getOHLC15FilesList fetches and parses one listing
     * per exchange and can wait up to about 3.3 seconds on each before parsing.
     */
    public static void init15minOHLC()
    {
        generateOHLC15Map();
        getOHLC15FilesList();
    }

    /**
     * Loads the stored 15-minute map on the caller's thread, then hands the download to OHLC15FilesListTask
     * on a new thread.
     */
    public static void init15minOHLC(HistoryDownloadHandler handler)
    {
        generateOHLC15Map();
        OHLC15FilesListTask task = new OHLC15FilesListTask(handler);
        new Thread(task, "OHLC 15 min file.txt download").start();
    }

    /**
     * Lazy loader for the 15-minute map, with the same version rule as initOHLC.
     * getOHLC15FilesList calls it on every read, and it does work only until a status file has
     * been loaded once.
     */
    @SuppressWarnings("unchecked")
    public static void generateOHLC15Map()
    {
        if (ohlc15Initialized)
        {
            return;
        }
        ohlc15Initialized = true;
        File ohlc15Status = new File(ohlc15BacklogStatusFile);
        if (ohlc15Status.exists())
        {
            FileInputStream fin = null;
            try
            {
                fin = new FileInputStream(ohlc15BacklogStatusFile);

            }
            catch (FileNotFoundException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| init15OHLC ", e);
            }

            ObjectInputStream ois = null;
            try
            {
                ois = new ObjectInputStream(fin);
            }
            catch (IOException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "", e);
            }
            try
            {
                Long storedOhlcVersion = ois.readLong();
                ohlc15FilesByExchange = (Map<String, Map<String, DownloadFile>>) ois.readObject();

                if (storedOhlcVersion == null || ohlc15Version != storedOhlcVersion)
                {
                    ohlc15FilesByExchange = new TreeMap<String, Map<String, DownloadFile>>();
                }

            }
            catch (IOException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| init15OHLC ", e);
            }
            catch (ClassNotFoundException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| init15OHLC ", e);
            }
        }
        else
        {
            // No file yet, so the flag is cleared and the next call looks again, for example after
            // saveOhlc15 has written one.
            ohlc15Initialized = false;
        }
    }

    /**
     * Starts the OHLC listing task only while the OHLC requested flag is false.
     */
    private static void requestOHLCFilesList()
    {
        if (!isOHLCRequested())
        {
            new Thread(new OHLCFilesListTask(), "Get OHLC Files List ").start();
        }
    }

    /**
     * Fetches the 15-minute listing for each default exchange in sorted order, merges it through
     * parseFileList, and saves after each exchange. Collections.sort reorders the list object it
     * receives, so if the user object hands out its own list, that list stays sorted afterwards.
     */
    public static void getOHLC15FilesList()
    {
        setOHLC15Requested(true);
        RequestConfig config = new RequestConfig();
        config.setMetaDataRequired(true);
        config.setHeaderRequired(true);
        List<String> defaultExchange = ProUser.getSharedInstance().getDefaultExchangeList();
        Collections.sort(defaultExchange);
        for (String symbol : defaultExchange)
        {
            String downloadedFilePath = null;
            try
            {
                // The helper returns the path of the downloaded listing file. parseFileList waits
                // until the helper reports files available for this type and exchange.
                downloadedFilePath = HistoryDataHelper.getSharedInstance().getOHLC15BacklogFiles(symbol);
                HistoryDataManager3.parseFileList(downloadedFilePath, symbol, HistoryDataType.OHLC15);
            }
            catch (Exception ex)
            {
                DFNLogger.error(HistoryDataManager3.class, "Exception in getOHLC15FilesList | ", ex);
            }
            // Runs even when the fetch or parse threw, so the whole 15-minute map, every exchange
            // included, is rewritten once per exchange.
            saveOhlc15(symbol);
        }
    }

    /**
     * Fetches and merges the backlog listing for each default exchange, in sorted order. A failure
     * for one exchange is logged and the loop moves on to the next.
     */
    public static void getHistoryBacklogFilesList()
    {
        List<String> exchangeList = ProUser.getSharedInstance().getDefaultExchangeList();
        Collections.sort(exchangeList);

        for (String exchange : exchangeList)
        {
            try
            {
                String historyCSVFilePath = HistoryDataHelper.getSharedInstance().getHistoryBacklogCSVFiles(exchange);
                HistoryDataManager3.parseFileList(historyCSVFilePath, exchange, HistoryDataType.HISTORY_BACKLOG);
            }
            catch (Exception ex)
            {
                DFNLogger.error(HistoryDataManager3.class, "Exception in getHistoryBacklogFilesList | ", ex);
            }
        }
    }

    /**
     * Fetches and merges the corporate-action listing per exchange, in the same way as the backlog
     * fetch.
     */
    public static void getHistoryCAFilesList()
    {
        List<String> exchangeList = ProUser.getSharedInstance().getDefaultExchangeList();
        Collections.sort(exchangeList);

        for (int i = 0; i < exchangeList.size(); i++)
        {
            try
            {
                String historyCSVFilePath = HistoryDataHelper.getSharedInstance().getCorporateActionsCSVFiles(exchangeList.get(i));
                HistoryDataManager3.parseFileList(historyCSVFilePath, exchangeList.get(i), HistoryDataType.HISTORY_CA);
            }
            catch (Exception ex)
            {
                DFNLogger.error(HistoryDataManager3.class, "Exception in getHistoryCAFilesList | ", ex);
            }
        }
    }

    /**
     * Reads a listing file whose lines look like "name.ext,size,md5". It waits for the helper to
     * report files available, builds DownloadFile entries, sorts them with FileNameComparator,
     * caps OHLC and trade lists, and hands the result to the merge method for the type.
     * OHLC_CUSTOM_SELECTION and the other custom types match no branch, so their entries are
     * parsed and discarded.
     */
    static void parseFileList(String filePath, String exchange, HistoryDataType type)
    {
        int inc = 0;
        // Polls every 300 ms. inc++ <= 10 holds for inc 0 through 10, so the loop sleeps up to 11
        // times, about 3.3 seconds, and breaks on the twelfth check.
        while (!HistoryDataHelper.getSharedInstance().isFilesAvailable(type, exchange))
        {
            if (inc++ <= 10)
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    DFNLogger.error(HistoryDataManager3.class, "", e);
                }
            }
            else
            {
                break;
            }
        }

        // Checks again after the wait. If files are still unavailable, nothing is parsed, but
        // observers are still notified below.
        if (HistoryDataHelper.getSharedInstance().isFilesAvailable(type, exchange))
        {
            BufferedReader reader = null;
            try
            {
                // A missing file leaves reader null and skips parsing.
                reader = new BufferedReader(new FileReader(filePath));
            }
            catch (FileNotFoundException e1)
            {
                DFNLogger.error(HistoryDataManager3.class, "", e1);
            }
            if (reader != null)
            {
                List<DownloadFile> downloadFileList = new ArrayList<DownloadFile>();
                try
                {
                    String line;
                    while ((line = reader.readLine()) != null)
                    {
                        // Blank lines are skipped before splitting.
                        if (line.isEmpty())
                        {
                            continue;
                        }
                        String[] responseArray = line.split(",");
                        // A line whose first field is "files.txt", in any case, is skipped.
                        if (!responseArray[0].equalsIgnoreCase("files.txt"))
                        {
                            DownloadFile downloadFile = new DownloadFile();
                            try
                            {
                                // Strips the extension at the last dot, so "a.b.zip" gives "a.b".
                                // A field with no dot makes lastIndexOf return -1, substring
                                // throws, and the line is skipped.
                                String fileName = responseArray[0].substring(0, responseArray[0].lastIndexOf("."));
                                downloadFile.setFileName(fileName);
                                // A size that is not an int or a line with fewer than three fields
                                // throws. The catch below skips such a line, and earlier good
                                // lines are kept.
                                downloadFile.setSize(Integer.parseInt(responseArray[1]));
                                downloadFile.setMd5(responseArray[2]);
                                downloadFileList.add(downloadFile);
                            }
                            catch (Exception ex)
                            {
                                continue;
                            }
                        }
                    }
                    // Sorting comes before the cap, so the cap keeps the first 20 entries in
                    // comparator order.
                    Collections.sort(downloadFileList, FileNameComparator.getSharedIns());

                    if (type == HistoryDataType.OHLC)
                    {
                        // The cap applies only when feature 231 is not enabled for this exchange.
                        if (!FeatureRegistry.getSharedInstance().isFeatureEnable(exchange, 231))
                        {
                            if (downloadFileList.size() > maxFilesPerExchange)
                            {
                                // Copies the sublist because subList is a view backed by the
                                // larger list, and the merge method may store the list it
                                // receives.
                                downloadFileList = new ArrayList<DownloadFile>(downloadFileList.subList(0, maxFilesPerExchange));
                            }
                        }

                        addToOHLCMap(exchange, downloadFileList);

                    }
                    else if (type == HistoryDataType.TRADES)
                    {

                        // Trade listings use feature 232 in the same way OHLC listings use 231.
                        if (!FeatureRegistry.getSharedInstance().isFeatureEnable(exchange, 232))
                        {
                            if (downloadFileList.size() > maxFilesPerExchange)
                            {
                                downloadFileList = new ArrayList<DownloadFile>(downloadFileList.subList(0, maxFilesPerExchange));
                            }
                        }

                        addToTradesMap(exchange, downloadFileList);
                    }
                    else if (type == HistoryDataType.OHLC15)
                    {

                        // Types from here down have no cap, so every parsed line is merged.
                        addToOHLC15Map(exchange, downloadFileList);
                    }
                    else if (type == HistoryDataType.HISTORY)
                    {
                        addToHistoryCSVMap(exchange, downloadFileList);
                    }
                    else if (type == HistoryDataType.HISTORY_BACKLOG)
                    {
                        addToHistoryBacklogCSVMap(exchange, downloadFileList);
                    }
                    else if (type == HistoryDataType.HISTORY_CA)
                    {
                        addToCorporateActionsCSVMap(exchange, downloadFileList);
                    }


                    // The reader is closed on the normal path and again in the IOException
                    // handler. Any IOException while reading discards the whole parsed list
                    // without merging it.
                    reader.close();
                }
                catch (IOException e)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException e2)
                    {
                        DFNLogger.error(HistoryDataManager3.class, "", e2);
                    }
                }
            }
        }
        // Observers hear "FILES_UPDATED" after each call, whether or not a list was read or
        // merged.
        notifyObserver("FILES_UPDATED");
    }

    /**
     * Merges a new trade list into tradeFilesByExchange. The first list for an exchange is stored
     * as given. Later, for each stored file whose name matches a new one ignoring case, the stored
     * download, export, open, progress and checked values are copied onto the new object. The
     * nested loops cost stored count times new count comparisons.
     */
    public synchronized static void addToMap(String exchange, List<DownloadFile> downloadFileList)
    {
        if (!tradeFilesByExchange.containsKey(exchange))
        {
            tradeFilesByExchange.put(exchange, downloadFileList);
        }
        else
        {
            // carry the state of already known files over to the new list
            for (DownloadFile downloadFileFromMap : tradeFilesByExchange.get(exchange).toArray(new DownloadFile[0]))
            {
                for (DownloadFile download : downloadFileList)
                {
                    if (downloadFileFromMap.getFileName().equalsIgnoreCase(download.getFileName()))
                    {
                        if (downloadFileFromMap.getDownload() != download.getDownload())
                        {
                            download.setDownload(downloadFileFromMap.getDownload());
                        }
                        if (downloadFileFromMap.getExport() != download.getExport())
                        {
                            download.setExport(downloadFileFromMap.getExport());
                        }
                        if (downloadFileFromMap.getOpen() != download.getOpen())
                        {
                            download.setOpen(downloadFileFromMap.getOpen());
                        }
                        if (downloadFileFromMap.getProgress() != download.getProgress())
                        {
                            download.setProgress(downloadFileFromMap.getProgress());
                        }
                        if (downloadFileFromMap.isChecked() != download.isChecked())
                        {
                            download.setChecked(downloadFileFromMap.isChecked());
                        }
                    }
                }
            }
            // Empties and refills the stored list rather than replacing it, so anyone holding that
            // list object sees the new contents. Files missing from the new list disappear along
            // with their state.
            tradeFilesByExchange.get(exchange).clear();
            tradeFilesByExchange.get(exchange).addAll(downloadFileList);
        }
    }

    /**
     * Merges a parsed OHLC list into the exchange's name map. A known file keeps its stored
     * object; when the size differs it takes the new size and download state 0, otherwise when the
     * MD5 differs it takes the new MD5 and state 0. A new file is inserted as parsed, with no
     * state reset, unlike the other CSV-style maps.
     */
    public synchronized static void addToOHLCMap(String exchange, List<DownloadFile> fileList)
    {
        if (!ohlcFilesByExchange.containsKey(exchange))
        {
            ohlcFilesByExchange.put(exchange, new TreeMap<String, DownloadFile>());
        }

        List<DownloadFile> newFileList = new ArrayList<DownloadFile>();
        for (DownloadFile file : fileList)
        {

            if (ohlcFilesByExchange.get(exchange).containsKey(file.getFileName()))
            {
                // Logs the stored and new MD5 for every known file, changed or not.
                DFNLogger.log(HistoryDataManager3.class,
                        buildMd5ChangeMessage(exchange, file.getFileName(), ohlcFilesByExchange.get(exchange).get(file.getFileName()).getMd5(),
                                file.getMd5()), DownloadType.OHLC);

                // Size is checked first. When the sizes differ the stored MD5 is kept as it was,
                // because the else branch is skipped.
                if (ohlcFilesByExchange.get(exchange).get(file.getFileName()).getSize() != file.getSize())
                {
                    ohlcFilesByExchange.get(exchange).get(file.getFileName()).setSize(file.getSize());
                    ohlcFilesByExchange.get(exchange).get(file.getFileName()).setDownload((short) 0);
                }
                else if (!ohlcFilesByExchange.get(exchange).get(file.getFileName()).getMd5().equals(file.getMd5()))
                {
                    ohlcFilesByExchange.get(exchange).get(file.getFileName()).setMd5(file.getMd5());
                    ohlcFilesByExchange.get(exchange).get(file.getFileName()).setDownload((short) 0);
                }
            }
            else
            {
                ohlcFilesByExchange.get(exchange).put(file.getFileName(), file);
            }

            // keep only the files listed in the latest file list
            newFileList.add(ohlcFilesByExchange.get(exchange).get(file.getFileName()));
        }
        // Rebuilds the map from the new list only. For example, stored {A, B} and a listing {B, C}
        // give {B with its stored state, C}, and A is dropped.
        ohlcFilesByExchange.get(exchange).clear();
        for (DownloadFile file : newFileList)
        {
            ohlcFilesByExchange.get(exchange).put(file.getFileName(), file);
        }
    }

    /**
     * Works like addToOHLCMap, but a stored file with download state -1 is left untouched: no log,
     * no size or MD5 update. It is still kept when it appears in the new list. A new file starts
     * at state 0.
     */
    public synchronized static void addToOHLC15Map(String exchange, List<DownloadFile> fileList)
    {
        if (!ohlc15FilesByExchange.containsKey(exchange))
        {
            ohlc15FilesByExchange.put(exchange, new TreeMap<String, DownloadFile>());
        }
        List<DownloadFile> newFileList = new ArrayList<DownloadFile>();
        for (DownloadFile file : fileList)
        {
            if (ohlc15FilesByExchange.get(exchange).containsKey(file.getFileName()))
            {
                DownloadFile existingFile = ohlc15FilesByExchange.get(exchange).get(file.getFileName());
                if (existingFile.getDownload() != -1)

                {
                    DFNLogger.log(HistoryDataManager3.class,
                            buildMd5ChangeMessage(exchange,
                                    file.getFileName(),
                                    existingFile.getMd5(),
                                    file.getMd5()), DownloadType.OHLC15);
                    if (existingFile.getSize() != file.getSize())
                    {
                        existingFile.setSize(file.getSize());
                        existingFile.setDownload((short) 0);
                    }
                    else if (!existingFile.getMd5().equals(file.getMd5()))
                    {
                        existingFile.setMd5(file.getMd5());
                        existingFile.setDownload((short) 0);
                    }
                }

            }
            else
            {
                // Starts each newly listed 15-minute file at download state 0.
                file.setDownload((short) 0);
                ohlc15FilesByExchange.get(exchange).put(file.getFileName(), file);
            }

            // keep only the files listed in the latest file list
            newFileList.add(ohlc15FilesByExchange.get(exchange).get(file.getFileName()));
        }
        ohlc15FilesByExchange.get(exchange).clear();
        for (DownloadFile file : newFileList)
        {
            ohlc15FilesByExchange.get(exchange).put(file.getFileName(), file);
        }
    }

    /**
     * Works like addToOHLC15Map, with one extra rule. When size and MD5 both match and the stored
     * state is neither 1 nor 2 (nor -1, which is skipped earlier), the state is reset to 0. For
     * example, state 3 becomes 0, while 1 and 2 survive an unchanged listing.
     */
    public synchronized static void addToHistoryCSVMap(String exchange, List<DownloadFile> fileList)
    {
        if (!historyCsvFilesByExchange.containsKey(exchange))
        {
            historyCsvFilesByExchange.put(exchange, new TreeMap<String, DownloadFile>());
        }
        List<DownloadFile> newFileList = new ArrayList<DownloadFile>();
        for (DownloadFile file : fileList)
        {
            if (historyCsvFilesByExchange.get(exchange).containsKey(file.getFileName()))
            {
                DownloadFile existingFile = historyCsvFilesByExchange.get(exchange).get(file.getFileName());
                if (existingFile.getDownload() != -1)
                {
                    DFNLogger.log(HistoryDataManager3.class,
                            buildMd5ChangeMessage(exchange,
                                    file.getFileName(),
                                    existingFile.getMd5(),
                                    file.getMd5()), DownloadType.HISTORY);
                    if (existingFile.getSize() != file.getSize())
                    {
                        existingFile.setSize(file.getSize());
                        existingFile.setDownload((short) 0);
                    }
                    else if (!existingFile.getMd5().equals(file.getMd5()))
                    {
                        existingFile.setMd5(file.getMd5());
                        existingFile.setDownload((short) 0);
                    }
                    else if (existingFile.getDownload() != 1
                            && existingFile.getDownload() != 2)
                    {
                        // Any state other than -1, 1 or 2 falls back to 0 here, even when the file
                        // did not change.
                        existingFile.setDownload((short) 0);
                    }
                }

            }
            else
            {
                file.setDownload((short) 0);
                historyCsvFilesByExchange.get(exchange).put(file.getFileName(), file);
            }

            // keep only the files listed in the latest file list
            newFileList.add(historyCsvFilesByExchange.get(exchange).get(file.getFileName()));
        }
        // Entries missing from the latest listing are removed, as in the other merge methods.
        historyCsvFilesByExchange.get(exchange).clear();

        for (DownloadFile file : newFileList)
        {
            historyCsvFilesByExchange.get(exchange).put(file.getFileName(), file);
        }
    }

    /**
     * Follows the same rules as addToHistoryCSVMap, applied to the backlog map, and logs under
     * DownloadType.HISTORY as well.
     */
    public synchronized static void addToHistoryBacklogCSVMap(String exchange, List<DownloadFile> fileList)
    {
        if (!historyBacklogFilesByExchange.containsKey(exchange))
        {
            historyBacklogFilesByExchange.put(exchange, new TreeMap<String, DownloadFile>());
        }
        List<DownloadFile> newFileList = new ArrayList<DownloadFile>();
        for (DownloadFile file : fileList)
        {
            if (historyBacklogFilesByExchange.get(exchange).containsKey(file.getFileName()))
            {
                DownloadFile existingFile = historyBacklogFilesByExchange.get(exchange).get(file.getFileName());
                if (existingFile.getDownload() != -1)
                {
                    DFNLogger.log(HistoryDataManager3.class,
                            buildMd5ChangeMessage(exchange,
                                    file.getFileName(),
                                    existingFile.getMd5(),
                                    file.getMd5()), DownloadType.HISTORY);
                    if (existingFile.getSize() != file.getSize())
                    {
                        existingFile.setSize(file.getSize());
                        existingFile.setDownload((short) 0);
                    }
                    else if (!existingFile.getMd5().equals(file.getMd5()))
                    {
                        existingFile.setMd5(file.getMd5());
                        existingFile.setDownload((short) 0);
                    }
                    else if (existingFile.getDownload() != 1
                            && existingFile.getDownload() != 2)
                    {
                        // States other than -1, 1 and 2 are reset to 0 for an unchanged backlog
                        // file.
                        existingFile.setDownload((short) 0);
                    }
                }

            }
            else
            {
                file.setDownload((short) 0);
                historyBacklogFilesByExchange.get(exchange).put(file.getFileName(), file);
            }

            // keep only the files listed in the latest file list
            newFileList.add(historyBacklogFilesByExchange.get(exchange).get(file.getFileName()));
        }
        historyBacklogFilesByExchange.get(exchange).clear();
        for (DownloadFile file : newFileList)
        {
            historyBacklogFilesByExchange.get(exchange).put(file.getFileName(), file);
        }
    }

    /**
     * Follows the same rules as addToHistoryCSVMap, applied to the corporate-action map.
     */
    public synchronized static void addToCorporateActionsCSVMap(String exchange, List<DownloadFile> fileList)
    {
        if (!corporateActionsFilesByExchange.containsKey(exchange))
        {
            corporateActionsFilesByExchange.put(exchange, new TreeMap<String, DownloadFile>());
        }
        List<DownloadFile> newFileList = new ArrayList<DownloadFile>();
        for (DownloadFile file : fileList)
        {
            if (corporateActionsFilesByExchange.get(exchange).containsKey(file.getFileName()))
            {
                DownloadFile existingFile = corporateActionsFilesByExchange.get(exchange).get(file.getFileName());
                if (existingFile.getDownload() != -1)
                {
                    DFNLogger.log(HistoryDataManager3.class,
                            buildMd5ChangeMessage(exchange,
                                    file.getFileName(),
                                    existingFile.getMd5(),
                                    file.getMd5()), DownloadType.HISTORY);
                    if (existingFile.getSize() != file.getSize())
                    {
                        existingFile.setSize(file.getSize());
                        existingFile.setDownload((short) 0);
                    }
                    else if (!existingFile.getMd5().equals(file.getMd5()))
                    {
                        existingFile.setMd5(file.getMd5());
                        existingFile.setDownload((short) 0);
                    }
                    else if (existingFile.getDownload() != 1
                            && existingFile.getDownload() != 2)
                    {
                        // States other than -1, 1 and 2 are reset to 0 for an unchanged
                        // corporate-action file.
                        existingFile.setDownload((short) 0);
                    }
                }

            }
            else
            {
                file.setDownload((short) 0);
                corporateActionsFilesByExchange.get(exchange).put(file.getFileName(), file);
            }

            // keep only the files listed in the latest file list
            newFileList.add(corporateActionsFilesByExchange.get(exchange).get(file.getFileName()));
        }
        corporateActionsFilesByExchange.get(exchange).clear();
        for (DownloadFile file : newFileList)
        {
            corporateActionsFilesByExchange.get(exchange).put(file.getFileName(), file);
        }
    }

    /**
     * Builds text such as "EX | name | oldMD5:ab | newMD5:cd | false". The final field is
     * oldMD5.equals(newMD5), so oldMD5 must not be null.
     */
    private static String buildMd5ChangeMessage(String exchange, String fileName, String oldMD5, String newMD5)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(exchange);
        sb.append(" | ");
        sb.append(fileName);
        sb.append(" | oldMD5:");
        sb.append(oldMD5);
        sb.append(" | newMD5:");
        sb.append(newMD5);
        sb.append(" | ");
        sb.append(oldMD5.equals(newMD5));
        return sb.toString();
    }

    /**
     * Sets every OHLC file of the exchange to download state 0. An unknown exchange is a no-op.
     * The method is not synchronized, unlike the merge methods.
     */
    public static void resetAllOHLCTheDownload(String exchange)
    {
        if (ohlcFilesByExchange.containsKey(exchange))
        {
            Map<String, DownloadFile> files = ohlcFilesByExchange.get(exchange);
            for (Object key : files.keySet())
            {
                files.get(key).setDownload((short) 0);
            }
        }
    }

    /**
     * Does the same reset for the 15-minute files of the exchange, including any at state -1.
     */
    public static void resetAllOHLC15TheDownload(String exchange)
    {
        if (ohlc15FilesByExchange.containsKey(exchange))
        {
            Map<String, DownloadFile> files = ohlc15FilesByExchange.get(exchange);
            for (Object key : files.keySet())
            {
                files.get(key).setDownload((short) 0);
            }
        }
    }

    /**
     * Does the same reset for the history CSV files of the exchange. It does not upper-case the
     * exchange, unlike the history CSV getters.
     */
    public static void resetAllHistoryDownload(String exchange)
    {
        if (historyCsvFilesByExchange.containsKey(exchange))
        {
            Map<String, DownloadFile> files = historyCsvFilesByExchange.get(exchange);
            for (Object key : files.keySet())
            {
                files.get(key).setDownload((short) 0);
            }
        }
    }

    /**
     * Merges trades the same way addToMap does, but into tradeFileLists, the map that
     * parseFileList, saveTNS and getTradeFilesList use.
     */
    public synchronized static void addToTradesMap(String exchange, List<DownloadFile> downloadFileList)
    {
        if (!tradeFileLists.containsKey(exchange))
        {
            tradeFileLists.put(exchange, downloadFileList);
        }
        else
        {
            // carry the state of already known files over to the new list
            for (DownloadFile downloadFileFromMap : tradeFileLists.get(exchange).toArray(new DownloadFile[0]))
            {
                for (DownloadFile download : downloadFileList)
                {
                    if (downloadFileFromMap.getFileName().equalsIgnoreCase(download.getFileName()))
                    {
                        if (downloadFileFromMap.getDownload() != download.getDownload())
                        {
                            download.setDownload(downloadFileFromMap.getDownload());
                        }

                        if (downloadFileFromMap.getExport() != download.getExport())
                        {
                            download.setExport(downloadFileFromMap.getExport());
                        }
                        if (downloadFileFromMap.getOpen() != download.getOpen())
                        {
                            download.setOpen(downloadFileFromMap.getOpen());
                        }
                        if (downloadFileFromMap.getProgress() != download.getProgress())
                        {
                            download.setProgress(downloadFileFromMap.getProgress());
                        }
                        if (downloadFileFromMap.isChecked() != download.isChecked())
                        {
                            download.setChecked(downloadFileFromMap.isChecked());
                        }
                    }
                }
            }
            // Clears and refills the stored list so the list object other code holds stays
            // current.
            tradeFileLists.get(exchange).clear();
            tradeFileLists.get(exchange).addAll(downloadFileList);
        }

    }

    /**
     * Returns the stored list itself, so changes made through it reach saveTNS. An unknown
     * exchange gets a new empty list that is not stored.
     */
    public static List<DownloadFile> getTradeFilesList(String exchange)
    {
        if (tradeFileLists.containsKey(exchange))
        {
            return tradeFileLists.get(exchange);
        }
        else
        {
            return new ArrayList<DownloadFile>();
        }
    }

    /**
     * Returns a new list built from the map's values and sorted by FileNameComparator. If sorting
     * throws, the unsorted list is returned after logging.
     */
    public static ArrayList<DownloadFile> getOHLCFilesList(String exchange)
    {
        ArrayList<DownloadFile> downloadFiles = new ArrayList<DownloadFile>();

        if (ohlcFilesByExchange.containsKey(exchange))
        {
            downloadFiles = new ArrayList<DownloadFile>(ohlcFilesByExchange.get(exchange).values());
        }

        try
        {
            Collections.sort(downloadFiles, FileNameComparator.getSharedIns());
        }
        catch (Exception ex)
        {
            DFNLogger.error(HistoryDataManager3.class, "", ex);
        }
        return downloadFiles;
    }

    /**
     * Keeps only OHLC files whose names, parsed with Constants.DATE_FORMAT, fall strictly after
     * the start of the stored OHLC range. With ALL_HISTORY or CUSTOM_SELECTION the start is 0, so
     * every file dated after 1970 stays.
     */
    public static ArrayList<DownloadFile> getFilterOHLCFilesList(String exchange)
    {
        ArrayList<DownloadFile> downloadFiles = getOHLCFilesList(exchange);
        // Needs an OHLC entry in the status map, which initDefaultDownloadStatus provides. A
        // missing entry unboxes null and throws NullPointerException.
        HistoryRange range = HistoryRange.get(getDownloadStatusMap().get(HistoryDataType.OHLC));
        long periodBeginMillisec = getPeriodBeginMillisec(range);
        ArrayList<DownloadFile> filteredOHLCFiles = new ArrayList<DownloadFile>();

        for (DownloadFile downloadFile : downloadFiles)
        {
            try
            {
                long fileDate = Constants.DATE_FORMAT.parse(downloadFile.getFileName()).getTime();

                // Strict comparison: a file dated exactly at the start instant is dropped.
                if (periodBeginMillisec < fileDate)
                {
                    filteredOHLCFiles.add(downloadFile);
                }
            }
            catch (ParseException ex)
            {
                DFNLogger.error(HistoryDataManager3.class, "", ex);

                // ignore filtering when a file name does not match the date format
                return downloadFiles;
            }
        }
        try
        {
            Collections.sort(filteredOHLCFiles, FileNameComparator.getSharedIns());
        }
        catch (Exception ex)
        {
            DFNLogger.error(HistoryDataManager3.class, "", ex);
        }
        return filteredOHLCFiles;
    }

    /**
     * Keeps 15-minute files whose names, parsed with Constants.YEAR_MONTH_FORMAT, fall after a
     * start one month earlier than the stored OHLC15 range. It may then drop the first kept file
     * according to the include flag.
     */
    public static ArrayList<DownloadFile> getFilterOHLC15FilesList(String exchange)
    {
        ArrayList<DownloadFile> downloadFiles = getOHLC15FilesList(exchange);
        HistoryRange range = HistoryRange.get(getDownloadStatusMap().get(HistoryDataType.OHLC15));
        long selectedTimeRangeInMillSec = getPeriodBeginMillisec(range);

        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(selectedTimeRangeInMillSec);
        // Moves the start back one month. With THREE_MONTHS the cut-off becomes four months before
        // now, so files dated up to a month before the range still pass.
        cal.add(Calendar.MONTH, -1);

        long periodBeginMillisec = cal.getTimeInMillis();

        ArrayList<DownloadFile> filteredOHLC15Files = null;
        boolean include = false;
        try
        {
            // Both lists come from HistoryDataManager2 and are looked up with the lower-cased
            // exchange.
            List<String> year15MinList = HistoryDataManager2.getSharedInstance().getAvailableIntraday15MinFileList(exchange.toLowerCase());
            List<String> allDayliestEODAvailableList = HistoryDataManager2.getSharedInstance().getAvailableIntradayFileList(exchange.toLowerCase());
            filteredOHLC15Files = new ArrayList<DownloadFile>();

            // Takes the name of the first file in comparator order. An empty list throws here, the
            // catch logs it, and include stays false.
            String oiMonth = downloadFiles.get(0).getFileName();

            // Takes the first six characters of the first intraday entry. A shorter entry throws
            // and leaves include false.
            String oiYear = allDayliestEODAvailableList.get(0).substring(0, 6);

            String endYear = year15MinList.get(year15MinList.size() - 1);

            // include is set when the first file name equals the last entry of the 15-minute year
            // list.
            if (oiMonth.equals(endYear))
            {
                include = true;
            }
            // It is also set when those six characters sort, as strings, before the first file
            // name.
            if (oiYear.compareTo(oiMonth) < 0)
            {
                include = true;
            }
        }
        catch (Exception e1)
        {
            // The failure is logged with DownloaderUtilities as the logging class, not this one.
            DFNLogger.error(DownloaderUtilities.class, "Exception-", e1);
        }

        for (DownloadFile downloadFile : downloadFiles)
        {
            try
            {
                long fileDate = Constants.YEAR_MONTH_FORMAT.parse(downloadFile.getFileName()).getTime();

                // Strict comparison, as in the daily filter.
                if (periodBeginMillisec < fileDate)
                {
                    filteredOHLC15Files.add(downloadFile);
                }
            }
            catch (ParseException ex)
            {
                DFNLogger.error(HistoryDataManager3.class, "", ex);

                // ignore filtering when a file name does not match the date format
                return downloadFiles;
            }

        }

        // When include is set, the first file kept by the filter is removed, if the filter kept
        // any file.
        if (include && !filteredOHLC15Files.isEmpty())
        {
            filteredOHLC15Files.remove(0);
        }
        return filteredOHLC15Files;
    }

    /**
     * Triggers the lazy load first, so the first read also loads the status file. It then returns
     * a sorted copy of the exchange's 15-minute files, or an empty list.
     */
    public static ArrayList<DownloadFile> getOHLC15FilesList(String exchange)
    {
        generateOHLC15Map();
        ArrayList<DownloadFile> downloadFiles = new ArrayList<DownloadFile>();

        if (ohlc15FilesByExchange.containsKey(exchange))
        {
            downloadFiles = new ArrayList<DownloadFile>(ohlc15FilesByExchange.get(exchange).values());

        }
        else
        {
            downloadFiles = new ArrayList<DownloadFile>();
        }
        try
        {
            Collections.sort(downloadFiles, FileNameComparator.getSharedIns());
        }
        catch (Exception ex)
        {
            DFNLogger.error(HistoryDataManager3.class, "", ex);
        }
        return downloadFiles;
    }

    /**
     * Scans the exchange's files comparing names without case, so "a" finds a file stored as "A".
     * It returns the first match in key order, or null when the exchange or the name is unknown.
     */
    public static DownloadFile getOHLCFile(String exchange, String fileName)
    {
        if (ohlcFilesByExchange.containsKey(exchange))
        {
            Collection<DownloadFile> values = ohlcFilesByExchange.get(exchange).values();
            for (DownloadFile fi : values)
            {
                if (fi.getFileName().equalsIgnoreCase(fileName))
                {
                    return fi;
                }
            }
        }
        return null;
    }

    /**
     * Looks up a 15-minute file with the same case-insensitive scan.
     */
    public static DownloadFile getOHLC15File(String exchange, String fileName)
    {
        if (ohlc15FilesByExchange.containsKey(exchange))
        {
            Collection<DownloadFile> values = ohlc15FilesByExchange.get(exchange).values();
            for (DownloadFile fi : values)
            {
                if (fi.getFileName().equalsIgnoreCase(fileName))
                {
                    return fi;
                }
            }
        }
        return null;
    }

    /**
     * Looks up a history CSV file with the same scan. The exchange is used as given, not
     * upper-cased.
     */
    public static DownloadFile getHistoryCSVFile(String exchange, String fileName)
    {
        if (historyCsvFilesByExchange.containsKey(exchange))
        {
            Collection<DownloadFile> values = historyCsvFilesByExchange.get(exchange).values();
            for (DownloadFile fi : values)
            {
                if (fi.getFileName().equalsIgnoreCase(fileName))
                {
                    return fi;
                }
            }
        }
        return null;
    }

    /**
     * Returns the smallest exchange key, in TreeMap order, of the map for the type and records it
     * in selectedExchanges. It returns "" when that map is empty. An earlier choice made through
     * setSelectedExchange is overwritten, not read.
     */
    public static String getSelectedExchange(HistoryDataType type)
    {
        switch (type)
        {

            case TRADES:
            {
                if (tradeFilesByExchange.size() > 0)
                {
                    // For TRADES this reads tradeFilesByExchange, the map filled by addToMap, not
                    // tradeFileLists.
                    selectedExchanges.put(HistoryDataType.TRADES, tradeFilesByExchange.keySet().toArray(new String[0])[0]);
                    return tradeFilesByExchange.keySet().toArray(new String[0])[0];
                }
                return "";
            }

            case OHLC:
            {

                if (ohlcFilesByExchange.size() > 0)
                {
                    selectedExchanges.put(HistoryDataType.OHLC, ohlcFilesByExchange.keySet().toArray(new String[0])[0]);
                    return ohlcFilesByExchange.keySet().toArray(new String[0])[0];
                }
                return "";
            }
            case OHLC15:
            {

                if (ohlc15FilesByExchange.size() > 0)
                {
                    selectedExchanges.put(HistoryDataType.OHLC15, ohlc15FilesByExchange.keySet().toArray(new String[0])[0]);
                    return ohlc15FilesByExchange.keySet().toArray(new String[0])[0];
                }
                return "";
            }
            case HISTORY:
            {
                if (historyCsvFilesByExchange.size() > 0)
                {
                    selectedExchanges.put(HistoryDataType.HISTORY, historyCsvFilesByExchange.keySet().toArray(new String[0])[0]);
                    return historyCsvFilesByExchange.keySet().toArray(new String[0])[0];
                }
                return "";
            }
            // Backlog, corporate-action and custom-selection types always give "".
            default:
                return "";
        }
    }

    public static String getTradeArchivePath()
    {
        return tradeArchivePath;
    }

    public static void setTradeArchivePath(String tradeArchivePath)
    {
        HistoryDataManager3.tradeArchivePath = tradeArchivePath;
    }

    /**
     * Accepts any data type, despite the parameter name. getSelectedExchange replaces the value on
     * its next call for that type.
     */
    public static void setSelectedExchange(HistoryDataType ohlc, String exchange)
    {
        selectedExchanges.put(ohlc, exchange);
    }

    public static boolean isRequested()
    {
        return requested;
    }

    public static void setRequested(boolean requested)
    {
        HistoryDataManager3.requested = requested;
    }

    /**
     * Read by requestOHLCFilesList before it starts a listing thread.
     */
    public static boolean isOHLCRequested()
    {
        return ohlcRequested;
    }

    public static void setOHLCRequested(boolean ohlcRequested)
    {
        HistoryDataManager3.ohlcRequested = ohlcRequested;
    }

    /**
     * getOHLC15FilesList sets this to true each time it runs. Nothing in this class sets it back.
     */
    public static boolean isOHLC15Requested()
    {
        return ohlc15Requested;
    }

    public static void setOHLC15Requested(boolean ohlc15Requested)
    {
        HistoryDataManager3.ohlc15Requested = ohlc15Requested;
    }

    /**
     * getCSVHistoryList sets this once it starts. Clear it to allow another history CSV fetch.
     */
    public static void setHistoryCSVRequested(boolean ohlcCsvRequested)
    {
        HistoryDataManager3.historyCsvRequested = ohlcCsvRequested;

    }

    public static boolean isHistoryCSVRequested()
    {
        return historyCsvRequested;
    }

    /**
     * Read by requestTradeFilesList before it starts a trade listing thread.
     */
    public static boolean isTradeRequested()
    {
        return tradeRequested;
    }

    public static void setTradeRequested(boolean tradeRequested)
    {
        HistoryDataManager3.tradeRequested = tradeRequested;
    }

    /**
     * Resets state 3 to 0 for the exchange's trades, then rewrites the trade status file with all
     * of tradeFileLists. The old file is deleted first, so a failed write leaves no file, and the
     * next initTrades starts from an empty map.
     */
    public static void saveTNS(String exchange)
    {
        resetInterruptedTradeDownloads(exchange);
        File file = new File(tradeStatusFile);
        if (file.exists())
        {
            file.delete();
        }
        try
        {

            file.createNewFile();
            FileOutputStream fout = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fout);
            // Writes no version long, matching initTrades, which reads the map directly.
            oos.writeObject(tradeFileLists);
            oos.close();
        }
        catch (FileNotFoundException e)
        {
            DFNLogger.error(HistoryDataManager3.class, "", e);

        }
        catch (IOException e)
        {
            DFNLogger.error(HistoryDataManager3.class, "", e);
        }

    }

    /**
     * Rewrites the OHLC status file with the version and then the whole map, every exchange
     * included. The order must match initOHLC.
     */
    public static void saveOhlc(String exchange)
    {
        // Resets only state 3 entries in the exchange's list in tradeFilesByExchange, not in the
        // OHLC map being saved.
        resetInterruptedTradeDownloads(exchange);
        File file = new File(ohlcBacklogStatusFile);
        if (file.exists())
        {
            file.delete();
        }
        try
        {

            file.createNewFile();
            FileOutputStream fout = new FileOutputStream(file);

            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeLong(ohlcVersion);
            oos.writeObject(ohlcFilesByExchange);
            oos.close();
        }
        catch (FileNotFoundException e)
        {
            DFNLogger.error(HistoryDataManager3.class, "", e);
        }
        catch (IOException e)
        {
            DFNLogger.error(HistoryDataManager3.class, "", e);
        }
    }

    /**
     * Rewrites the 15-minute status file: version long first, then the map, the order
     * generateOHLC15Map reads them in.
     */
    public static void saveOhlc15(String exchange)
    {
        resetInterruptedTradeDownloads(exchange);
        File file = new File(ohlc15BacklogStatusFile);
        if (file.exists())
        {
            file.delete();
        }
        try
        {
            file.createNewFile();
            FileOutputStream fout = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeLong(ohlc15Version);
            oos.writeObject(ohlc15FilesByExchange);
            oos.close();
        }
        catch (FileNotFoundException e)
        {
            DFNLogger.error(HistoryDataManager3.class, "", e);
        }
        catch (Exception e)
        {
            DFNLogger.error(HistoryDataManager3.class, "", e);
        }
    }

    /**
     * Writes downloadStatusMap alone, after deleting the old file. initDownloadStatus reads it
     * back.
     */
    public static void saveDownloadStatus()
    {
        File file = new File(downloadStatusFile);
        if (file.exists())
        {
            file.delete();
        }
        try
        {
            file.createNewFile();
            FileOutputStream fout = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeObject(downloadStatusMap);
            oos.close();
        }
        catch (FileNotFoundException e)
        {
            DFNLogger.error(HistoryDataManager3.class, "", e);
        }
        catch (IOException e)
        {
            DFNLogger.error(HistoryDataManager3.class, "", e);
        }
    }

    /**
     * Changes download state 3 to 0 for each file of the exchange in tradeFilesByExchange. An
     * exchange not in that map is left alone.
     */
    private static void resetInterruptedTradeDownloads(String exchange)
    {
        if (tradeFilesByExchange.containsKey(exchange))
        {
            for (DownloadFile file : tradeFilesByExchange.get(exchange))
            {
                if (file.getDownload() == 3)
                {
                    file.setDownload((short) 0);
                }
            }
        }
    }

    /**
     * Asks the connection for trade download progress, or returns 0 when no connection is set.
     */
    public static int getProgress()
    {
        if (historyConnection != null)
            return historyConnection.getTradeFileDownloadingProgress();
        else
            return 0;
    }

    /**
     * Stores the value in this instance only. The static getProgress does not read it.
     */
    public void setProgress(int progress)
    {
        this.progress = progress;
    }

    /**
     * contains uses equals, so an equal observer is not added twice.
     */
    public static void addObserver(DfnObserver observer)
    {
        if (!observers.contains(observer))
        {
            observers.add(observer);
        }
    }

    public static void removeObserver(DfnObserver observer)
    {
        if (observers.contains(observer))
        {
            observers.remove(observer);
        }
    }

    /**
     * Passes null as the first argument and the message as the second. The loop walks the
     * ArrayList directly, so an observer that adds or removes observers from update throws
     * ConcurrentModificationException.
     */
    public static void notifyObserver(String message)
    {
        for (DfnObserver observer : observers)
        {
            observer.update(null, message);
        }
    }

    /**
     * Loads the stored history and corporate-action maps before fetching, so the merges keep the
     * stored download states. Then it fetches history, backlog and corporate-action listings in
     * turn, all on the caller's thread.
     */
    public static void initCSVHistory()
    {
        generateHistoryCSVMap();
        generateCorporateActionsCSVMap();
        getCSVHistoryList();
        getHistoryBacklogFilesList();
        getHistoryCAFilesList();
    }

    /**
     * Runs only while the history requested flag is false, and sets the flag first, so later calls
     * return at once until it is cleared. Each exchange is fetched, parsed and saved in sorted
     * order.
     */
    public static void getCSVHistoryList()
    {
        if (!isHistoryCSVRequested())
        {
            setHistoryCSVRequested(true);
            RequestConfig config = new RequestConfig();
            config.setMetaDataRequired(true);
            config.setHeaderRequired(true);
            List<String> defaultExchange = ProUser.getSharedInstance().getDefaultExchangeList();

            Collections.sort(defaultExchange);
            String historyCSVFilePath = null;
            for (int i = 0; i < defaultExchange.size(); i++)
            {

                try
                {
                    historyCSVFilePath = HistoryDataHelper.getSharedInstance().getHistoryCSVFiles(defaultExchange.get(i));

                    HistoryDataManager3.parseFileList(historyCSVFilePath, defaultExchange.get(i), HistoryDataType.HISTORY);
                }
                catch (Exception ex)
                {
                    DFNLogger.error(HistoryDataManager3.class, "", ex);
                    DFNLogger.debug(HistoryDataManager3.class, "Exception in getCSVHistoryList | " + ex);
                }
                // Saves after each exchange even if its fetch failed, so the whole history map is
                // rewritten once per exchange.
                saveHistoryCSV(defaultExchange.get(i));
            }
        }
    }

    /**
     * Lazy loader for the history CSV map, with the same version rule and retry-on-missing-file
     * behavior as generateOHLC15Map.
     */
    @SuppressWarnings("unchecked")
    public static void generateHistoryCSVMap()
    {
        if (historyCsvInitialized)
        {
            return;
        }

        historyCsvInitialized = true;
        File file = new File(historyCsvStatusFile);
        if (file.exists())
        {
            FileInputStream fin = null;
            try
            {
                fin = new FileInputStream(historyCsvStatusFile);

            }
            catch (FileNotFoundException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| initHostoryCSV ", e);
            }

            ObjectInputStream ois = null;
            try
            {
                ois = new ObjectInputStream(fin);
            }
            catch (IOException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "", e);
            }
            try
            {
                Long storedHistoryCSVVersion = ois.readLong();
                historyCsvFilesByExchange = (Map<String, Map<String, DownloadFile>>) ois.readObject();
                if (storedHistoryCSVVersion == null || historyCsvVersion != storedHistoryCSVVersion)
                {
                    historyCsvFilesByExchange = new TreeMap<String, Map<String, DownloadFile>>();
                }

            }
            catch (IOException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| initHostoryCSV ", e);
            }
            catch (ClassNotFoundException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| initHostoryCSV ", e);
            }
        }
        else
        {
            // The flag is cleared so a later call can load the file once saveHistoryCSV has
            // written it.
            historyCsvInitialized = false;
        }
    }

    /**
     * Triggers the lazy load, then returns a sorted copy of the exchange's history files, or an
     * empty list. If sorting throws, the copy is returned unsorted.
     */
    public static ArrayList<DownloadFile> getSortedHistoryCSVFilesList(String exchange)
    {
        generateHistoryCSVMap();
        // Lookups use the upper-cased exchange, so they match only keys that were stored in upper
        // case.
        exchange = exchange.toUpperCase();
        ArrayList<DownloadFile> downloadFiles = new ArrayList<DownloadFile>();

        if (historyCsvFilesByExchange.containsKey(exchange))
        {
            downloadFiles = new ArrayList<DownloadFile>(historyCsvFilesByExchange.get(exchange).values());
        }

        try
        {
            Collections.sort(downloadFiles, FileNameComparator.getSharedIns());

        }
        catch (Exception e)
        {
            DFNLogger.error(HistoryDataManager3.class, "getSortedHistoryCSVFilesList.. ", e);
        }

        return downloadFiles;
    }

    /**
     * Keeps history files whose names, read as whole integer years, are strictly greater than the
     * start year of the stored HISTORY range. Ranges other than three, five and ten years give 0,
     * which keeps every positive year.
     */
    public static ArrayList<DownloadFile> getFilteredHistoryCSVFilesList(String exchange)
    {
        ArrayList<DownloadFile> downloadFiles = getSortedHistoryCSVFilesList(exchange);
        HistoryRange range = HistoryRange.get(getDownloadStatusMap().get(HistoryDataType.HISTORY));
        int periodBeginYear = getPeriodBeginYear(range);
        ArrayList<DownloadFile> filteredHistoryCSVFiles = new ArrayList<DownloadFile>();
        for (DownloadFile downloadFile : downloadFiles)
        {
            try
            {
                // The whole file name must parse as an int. A name such as "2x" throws, and the
                // code below returns the unfiltered list.
                int fileDate = Integer.parseInt(downloadFile.getFileName());
                if (periodBeginYear < fileDate)
                {
                    filteredHistoryCSVFiles.add(downloadFile);
                }
            }
            catch (Exception e)
            {
                DFNLogger.error(HistoryDataManager3.class, "getFilteredHistoryCSVFilesList..", e);
                // On the first name that is not a year, the full sorted list is returned and any
                // filtering already done is discarded.
                return downloadFiles;
            }
        }
        return filteredHistoryCSVFiles;
    }

    /**
     * Triggers the lazy load and returns the exchange's live map, creating and storing an empty
     * one if needed. Changes made through it are written by the next saveHistoryCSV.
     */
    public static Map<String, DownloadFile> getHistoryCSVFilesList(String exchange)
    {
        generateHistoryCSVMap();
        exchange = exchange.toUpperCase();
        if (!historyCsvFilesByExchange.containsKey(exchange))
        {
            historyCsvFilesByExchange.put(exchange, new TreeMap<String, DownloadFile>());
        }

        return historyCsvFilesByExchange.get(exchange);
    }

    /**
     * Rewrites the history CSV status file with the version and then the whole map. The order
     * matches generateHistoryCSVMap.
     */
    public static void saveHistoryCSV(String exchange)
    {
        resetInterruptedTradeDownloads(exchange);
        File file = new File(historyCsvStatusFile);
        if (file.exists())
        {
            file.delete();
        }
        try
        {
            file.createNewFile();
            FileOutputStream fout = new FileOutputStream(file);

            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeLong(historyCsvVersion);
            oos.writeObject(historyCsvFilesByExchange);
            oos.close();
        }
        catch (FileNotFoundException e)
        {
            DFNLogger.error(HistoryDataManager3.class, "", e);
        }
        catch (Exception e)
        {
            DFNLogger.error(HistoryDataManager3.class, "", e);
        }
    }

    /**
     * Returns the live backlog map for the upper-cased exchange, creating an empty one if needed.
     * No status file is read first.
     */
    public static Map<String, DownloadFile> getHistoryBacklogCSVFilesList(String exchange)
    {
        exchange = exchange.toUpperCase();
        if (!historyBacklogFilesByExchange.containsKey(exchange))
        {
            historyBacklogFilesByExchange.put(exchange, new TreeMap<String, DownloadFile>());
        }
        return historyBacklogFilesByExchange.get(exchange);
    }

    /**
     * Returns whole days between now and midnight of the stored last-download day. It returns 0
     * when the status file is missing. If reading fails, lastDownloadDate stays at the moment it
     * was created, so the gap comes out as 0.
     */
    public static long getDownloadDateGap()
    {
        long diff = 0;
        if (new File(historyDownloadStatusFile).exists())
        {
            FileInputStream fin = null;
            ObjectInputStream ois = null;
            Calendar lastDownloadDate = Calendar.getInstance();
            try
            {
                fin = new FileInputStream(historyDownloadStatusFile);
                ois = new ObjectInputStream(fin);
                lastDownloadDate.setTimeInMillis(Long.valueOf(ois.readLong()));

                // Truncating to midnight counts calendar days, not 24-hour spans since the
                // download time.
                lastDownloadDate.set(Calendar.HOUR_OF_DAY, lastDownloadDate.getActualMinimum(Calendar.HOUR_OF_DAY));
                lastDownloadDate.set(Calendar.MINUTE, lastDownloadDate.getActualMinimum(Calendar.MINUTE));
                lastDownloadDate.set(Calendar.SECOND, lastDownloadDate.getActualMinimum(Calendar.SECOND));
                lastDownloadDate.set(Calendar.MILLISECOND, lastDownloadDate.getActualMinimum(Calendar.MILLISECOND));
            }
            catch (Exception e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| getDownloadDateGap ", e);
            }
            finally
            {
                try
                {
                    if (ois != null)
                    {
                        ois.close();
                    }
                    if (fin != null)
                    {
                        fin.close();
                    }
                }
                catch (Exception e)
                {
                    DFNLogger.error(HistoryDataManager3.class, "getDownloadDateGap | closing resources ", e);
                }
            }

            Calendar currentDate = Calendar.getInstance();
            long date1InMs = currentDate.getTimeInMillis();
            long date2InMs = lastDownloadDate.getTimeInMillis();
            long timeDiff = date1InMs - date2InMs;
            // Integer division by 86,400,000 ms. For example, a download at 23:00 yesterday,
            // checked at 01:00 today, gives 25 hours since yesterday's midnight, which is 1 day.
            diff = timeDiff / (24 * 60 * 60 * 1000);

        }
        return diff;
    }

    /**
     * Stores the current time as a single long. getDownloadDateGap reads it, and
     * isFullHistoryDownloaded checks that the file exists.
     */
    public static void saveDownloadedDate()
    {
        File downloadDate = new File(historyDownloadStatusFile);
        FileOutputStream fout = null;
        ObjectOutputStream oos = null;
        if (downloadDate.exists())
        {
            downloadDate.delete();
        }
        try
        {
            downloadDate.createNewFile();
            fout = new FileOutputStream(downloadDate);
            oos = new ObjectOutputStream(fout);
            oos.writeLong(Calendar.getInstance().getTimeInMillis());
        }
        catch (Exception e)
        {
            DFNLogger.error(HistoryDataManager3.class, "saveDownloadedDate", e);
        }
        finally
        {
            try
            {
                if (oos != null)
                {
                    oos.close();
                }
                if (fout != null)
                {
                    fout.close();
                }
            }
            catch (Exception e)
            {
                DFNLogger.error(HistoryDataManager3.class, "saveDownloadedDate | closing resources ", e);
            }
        }
    }

    /**
     * Reports true as soon as saveDownloadedDate has created the file, whatever it contains.
     */
    public static boolean isFullHistoryDownloaded()
    {
        if (new File(historyDownloadStatusFile).exists())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the live corporate-action map for the upper-cased exchange, creating an empty one if
     * needed. Unlike the history getter, it does not trigger the lazy load.
     */
    public static Map<String, DownloadFile> getCorporateActionsCSVFilesList(String exchange)
    {
        exchange = exchange.toUpperCase();
        if (!corporateActionsFilesByExchange.containsKey(exchange))
        {
            corporateActionsFilesByExchange.put(exchange, new TreeMap<String, DownloadFile>());
        }
        return corporateActionsFilesByExchange.get(exchange);
    }

    /**
     * Lazy loader for the corporate-action map. Any failure while reading, the cast included, is
     * logged and leaves the map as it was. The flag is cleared when no file exists.
     */
    @SuppressWarnings("unchecked")
    public static void generateCorporateActionsCSVMap()
    {
        if (corporateActionsInitialized)
        {
            return;
        }
        corporateActionsInitialized = true;
        File file = new File(corporateActionsStatusFile);
        if (file.exists())
        {
            FileInputStream fin = null;
            try
            {
                fin = new FileInputStream(corporateActionsStatusFile);
            }
            catch (FileNotFoundException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| generateCorporateActionsCSVMap | File reader ", e);
            }
            ObjectInputStream ois = null;
            try
            {
                ois = new ObjectInputStream(fin);
            }
            catch (IOException e)
            {
                DFNLogger.error(HistoryDataManager3.class, "generateCorporateActionsCSVMap | file read", e);
            }

            try
            {
                Long storedVersion = ois.readLong();
                corporateActionsFilesByExchange = (Map<String, Map<String, DownloadFile>>) ois.readObject();
                if (storedVersion == null || corporateActionsVersion != storedVersion)
                {
                    corporateActionsFilesByExchange = new TreeMap<String, Map<String, DownloadFile>>();
                }

            }
            catch (Exception e)
            {
                DFNLogger.error(HistoryDataManager3.class, "| generateCorporateActionsCSVMap ", e);
            }

        }
        else
        {
            corporateActionsInitialized = false;
        }
    }

    /**
     * Rewrites the corporate-action status file with the version and then the whole map. It does
     * not reset trade download states first, unlike the other CSV saver.
     */
    public static void saveCorporateActionsCSV(String exchange)
    {
        File file = new File(corporateActionsStatusFile);
        if (file.exists())
        {
            file.delete();
        }
        try
        {
            file.createNewFile();
            FileOutputStream fout = new FileOutputStream(file);

            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeLong(corporateActionsVersion);
            oos.writeObject(corporateActionsFilesByExchange);
            oos.close();
        }
        catch (Exception e)
        {
            DFNLogger.error(HistoryDataManager3.class, "saveCorporateActionsCSV", e);
        }
    }

    /**
     * Keys of the persisted downloadStatusMap. Java serializes enum constants by name, so renaming
     * a constant breaks reading the stored map, while reordering only changes the TreeMap order.
     */
    public enum HistoryDataType {

        TRADES,
        OHLC,
        OHLC15,
        HISTORY,
        OHLC_CUSTOM_SELECTION,
        OHLC15_CUSTOM_SELECTION,
        HISTORY_CUSTOM_SELECTION,
        HISTORY_BACKLOG,
        HISTORY_CA
    }

    /**
     * Each value equals the constant's position in the list. These ints are what downloadStatusMap
     * stores, so renumbering would change the meaning of saved ranges.
     */
    public enum HistoryRange {

        THREE_WEEKS(0),
        SIX_WEEKS(1),
        THREE_MONTHS(2),
        SIX_MONTHS(3),
        ONE_YEAR(4),
        TWO_YEARS(5),
        THREE_YEARS(6),
        FIVE_YEARS(7),
        TEN_YEARS(8),
        ALL_HISTORY(9),
        CUSTOM_SELECTION(10);

        private int value;

        public int Value() {
            return value;
        }

        HistoryRange(int v) {
            this.value = v;
        }

        /**
         * Maps 0 through 9 to their ranges. Any other int, including 10 and negatives, gives
         * CUSTOM_SELECTION.
         */
        public static HistoryRange get(int rangeIndex) {
            switch (rangeIndex) {

                case 0:
                    return THREE_WEEKS;
                case 1:
                    return SIX_WEEKS;
                case 2:
                    return THREE_MONTHS;
                case 3:
                    return SIX_MONTHS;
                case 4:
                    return ONE_YEAR;
                case 5:
                    return TWO_YEARS;
                case 6:
                    return THREE_YEARS;
                case 7:
                    return FIVE_YEARS;
                case 8:
                    return TEN_YEARS;
                case 9:
                    return ALL_HISTORY;
                default:
                    return CUSTOM_SELECTION;
            }
        }
    }
}
