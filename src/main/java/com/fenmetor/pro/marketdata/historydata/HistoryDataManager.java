/*
 * Downloads and tracks historical market-data archives per exchange: intraday OHLC files,
 * 15-minute OHLC files, trade files and their files.txt indexes. Archive URLs are built from the
 * archive service URL and handed to the per-type DownloadManager, with this instance registered as
 * the observer of each downloader. Progress reaches update(), which mirrors downloader states onto
 * DownloadFile statuses, records completions and queues failures for retryForFailedDownloads.
 * Completion queries compare the counts of recorded completions with the expected file lists.
 * Current-day intraday data is also requested directly through HistoryDataConnection. init must
 * run before observers are registered.
 */
package com.fenmetor.pro.marketdata.historydata;

import com.fenmetor.pro.chart.ChartConstants.OhlcChartType;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DownloadType;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.OHLCProcessor;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.UIContext;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloadManager;
import com.mubasher.mmdi.webcontent.downloadmanager.Downloader;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import com.mubasher.mmdi.webcontent.downloadmanager.HttpDownloader;
import com.mubasher.mmdi.webcontent.historydata.HistoryDataConnection;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

/**
 * Plays two roles: an Observable that publishes Object[]{file type, exchange, downloader} arrays
 * through notifyDownloadObservers, and the Observer passed to every downloader it creates, so
 * their progress and state changes arrive in update().
 */
public class HistoryDataManager extends Observable implements Observer {
    private static HistoryDataManager instance;
    /**
     * Loaded from lastEOD.dat by Java deserialization in init and written back by saveLastEOD. It
     * stays empty when the file is absent or cannot be read.
     */
    private static Hashtable<String, String> lastEODMap = new Hashtable<String, String>();
    /**
     * Keys are failed downloaders and values are "exchange-fileName" strings. update() fills it on
     * errors and retryForFailedDownloads drains it.
     */
    protected static Hashtable<Downloader, String> failedDownloads = new Hashtable<Downloader, String>();
    private static String lastEODFilePath = FileContextRegister.getInstance().getHistoryEODFileDirectory() + System.getProperty("file.separator") + "lastEOD.dat";
    private static File downloadStatusLogFile;
    /**
     * Attempt counter shared by every call of retryForFailedDownloads. Retries stop once it passes
     * 3, and nothing in this class resets it.
     */
    private static int retryCount = 0;
    private static boolean manualDownloadInProgress;
    private static boolean historyDownloadCompleted;
    private static Hashtable<String, String> eodMap = new Hashtable<String, String>();
    /**
     * Created only in init. registerObserver, unRegisterObserver and the OHLC completion branch of
     * update dereference it, so init has to run before any of them.
     */
    protected static ChangeNotifier observerNotifier;
    /**
     * Marker substring. requestOHLCBacklog treats a response that contains it the same as no
     * response and requests again.
     */
    private static String unexpectedErrorResponse = "-100|UnexpectedError";
    private static ArrayList<String> manualDownloadList = new ArrayList<String>();
    /**
     * Nesting depth for setManualDownloadInProgress. The public flag changes only when this count
     * moves away from or back to zero.
     */
    private static int manualDownloadCount = 0;

    DecimalFormat percentFormat = new DecimalFormat();
    /**
     * Maps a download type name to the exchanges recorded as completed for that type. Each
     * completion adds an entry and duplicates are kept, so the completion checks compare counts
     * rather than membership.
     */
    private Hashtable<String, List<String>> completedDownloads = new Hashtable<String, List<String>>();
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHssmm");
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    protected SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat compactTimeFormat = new SimpleDateFormat("HHmmss");
    /**
     * The OHLC file most recently chosen for download. update falls back to it when fileOf cannot
     * resolve the file from the downloader's name.
     */
    protected DownloadFile currentOHLCFile;
    protected DownloadFile currentOHLC15File;
    private boolean initialized = false;

    /**
     * Lazily creates the single instance on first call. The instance is not initialized here;
     * callers still need init.
     */
    public static HistoryDataManager getSharedInstance() {
        if (instance == null) {
            instance = new HistoryDataManager();
        }
        return instance;
    }

    public static boolean isManualDownloadInProgress() {
        return manualDownloadInProgress;
    }

    public static void setManualDownloadInProgress(boolean manualDownloadInProgress) {

        // Example: start, start, end gives count 1 with the flag still true. A further end brings
        // the count to 0 and clears the flag. The flag turns true only when the count is 0 before
        // the increment.
        if (manualDownloadCount == 0 && manualDownloadInProgress)
            HistoryDataManager.manualDownloadInProgress = manualDownloadInProgress;
        if (manualDownloadInProgress) manualDownloadCount++;
        else manualDownloadCount--;

        if (manualDownloadCount == 0 && !manualDownloadInProgress)
            HistoryDataManager.manualDownloadInProgress = manualDownloadInProgress;
    }

    /**
     * Collects the SYMBOL column of each row. A null result set gives an empty list. An
     * SQLException is logged, and the rows read before it are returned.
     */
    public static List<String> getSymbolListFromDB(String symbolCode) {
        List<String> list = new ArrayList<String>();
        try {
            ResultSet rs = RealTimePriceDataContext.getSymbolDefinitionsFromDB(symbolCode, null);
            if (rs != null) {
                while (rs.next()) {
                    list.add(rs.getString("SYMBOL"));
                }
            }
            if (rs != null) {
                rs.close();
            }
            rs = null;
        } catch (SQLException e) {
            DFNLogger.error(HistoryDataManager.class, "", e);
        }
        return list;
    }

    public static boolean waitForAuthentication() {
        int retry = 0;
        // Polls every 20 seconds and gives up after 61 completed sleeps, roughly twenty minutes.
        // An interrupted sleep is logged and not counted, so the loop keeps going.
        while (!ProUser.isRealTimeAuthenticated()) {
            try {
                Thread.sleep(20000);
                retry++;
                if (retry > 60) {
                    return false;
                }
            } catch (InterruptedException e) {
                DFNLogger.error(HistoryDataManager.class, "", e);
            }
        }
        return true;
    }

    public static void registerObserver(Observer observer) {
        observerNotifier.addObserver(observer);
    }

    public static void unRegisterObserver(Observer observer) {
        observerNotifier.deleteObserver(observer);
    }

    public static boolean addToManualDownloadList(String exchange) {
        if (!manualDownloadList.contains(exchange)) {
            manualDownloadList.add(exchange);
            return true;
        } else {
            return false;
        }
    }

    public static void clearManualDownloadList() {
        manualDownloadList.clear();
    }

    public static boolean checkExgInManualList(String exchange) {
        return manualDownloadList.contains(exchange);
    }

    /**
     * Uses the GMT date (yyyyMMdd) in the file name, so every call on the same day reuses one file
     * under the log subdirectory and creates it only when it does not exist yet.
     */
    public void createDownloadStatusLogFile() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        String currentDateTime = dateFormat.format(cal.getTime());
        File downloadStatusLogDir = new File(FileContextRegister.getInstance().getHistoryEODFileDirectory() + System.getProperty("file.separator") + "log");
        if (!downloadStatusLogDir.exists()) {
            downloadStatusLogDir.mkdirs();
        }

        File file = new File(downloadStatusLogDir.getPath() + System.getProperty("file.separator") + "downloadStatus-" + currentDateTime + ".txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                DFNLogger.error(HistoryDataManager.class, "", e);
            }
        }
        downloadStatusLogFile = file;
    }

    public synchronized void init() {
        // The flag makes repeated calls harmless. synchronized keeps two threads from both loading
        // lastEOD.dat and replacing observerNotifier.
        if (!initialized) {
            percentFormat.setMaximumFractionDigits(2);
            loadLastEOD();
            observerNotifier = new ChangeNotifier(this);

            initialized = true;
        }
    }

    /**
     * First deletes the plain files at the top level. Then, in each subdirectory, it deletes the
     * files accepted by the DownloadCleanupFilter filter.
     */
    protected void cleanDownloadDirectory(String dataFolder) {
        File dir = new File(dataFolder);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            // File.delete removes only plain files and empty directories here, so non-empty
            // subdirectories survive into the filtered second pass below.
            for (File file : files) {
                file.delete();
            }
        }
        File directory = new File(dataFolder);
        File[] contents = directory.listFiles();
        if (contents != null) {
            for (File aFile : contents) {
                if (aFile.isDirectory()) {
                    // Each subdirectory is filtered separately, and only the entries the filter
                    // accepts are removed. The subdirectories themselves are kept.
                    File[] dirFiles = aFile.listFiles(new DownloadCleanupFilter(this, dataFolder));
                    for (File dirFile : dirFiles) {
                        dirFile.delete();
                    }
                }
            }
        }
    }

    public Downloader downloadFullHistory(String exchange) {
        // Returns null without starting a download. retryForFailedDownloads still calls it for
        // failed HISTORY entries.
        return null;

    }

    /**
     * Starts fetching the OHLC files.txt index from "<archive url><type>/<exchange>/files.txt"
     * into the local OHLC folder, and returns the local path of that index. The path is returned
     * even when the URL is malformed and no downloader was created.
     */
    public String getOHLCBacklogFiles(String exchange) {
        String exchangeLower = exchange.toLowerCase();
        String archiveServiceUrl = Settings.getArchiveServiceUrl();
        String archivePath = buildArchivePath(exchangeLower, DownloaderUtilities.FileType.OHLC);
        String destinationPath = getFolderPath(exchangeLower, DownloaderUtilities.FileType.OHLC);
        String sourcePath = archiveServiceUrl + archivePath + "files.txt";
        DownloadManager downloadManager = DownloadManager.getInstance(DownloaderUtilities.FileType.OHLC);
        downloadManager.setExchange(exchangeLower);
        URL url = null;
        try {
            url = new URL(sourcePath);
            // The returned downloader is not kept. Its progress is handled in update, which skips
            // status-bar and file-status work for names containing "files".
            downloadManager.createDownloader(url, destinationPath, false, this, DownloaderUtilities.FileType.OHLC, "");
        } catch (MalformedURLException e) {
            DFNLogger.error(HistoryDataManager.class, "", e);
        }
        return destinationPath + "files.txt";
    }

    public String getOHLC15BacklogFiles(String exchange) {
        String exchangeLower = exchange.toLowerCase();
        String archiveServiceUrl = Settings.getArchiveServiceUrl();
        String archivePath = buildArchivePath(exchangeLower, DownloaderUtilities.FileType.OHLC15);
        String destinationPath = getFolderPath(exchangeLower, DownloaderUtilities.FileType.OHLC15);
        String sourcePath = archiveServiceUrl + archivePath + "files.txt";
        DownloadManager downloadManager = DownloadManager.getInstance(DownloaderUtilities.FileType.OHLC15);
        downloadManager.setExchange(exchangeLower);
        URL url = null;
        try {
            url = new URL(sourcePath);
            downloadManager.createDownloader(url, destinationPath, false, this, DownloaderUtilities.FileType.OHLC15, "");
        } catch (MalformedURLException e) {
            DFNLogger.error(HistoryDataManager.class, "", e);
        }
        return destinationPath + "files.txt";
    }

    public String getTradesBacklogFiles(String exchange) {
        String exchangeLower = exchange.toLowerCase();
        String archiveServiceUrl = Settings.getArchiveServiceUrl();
        String archivePath = buildArchivePath(exchangeLower, DownloaderUtilities.FileType.TRADES);
        String destinationPath = getFolderPath(exchangeLower, DownloaderUtilities.FileType.TRADES);
        String sourcePath = archiveServiceUrl + archivePath + "files.txt";
        DownloadManager downloadManager = DownloadManager.getInstance(DownloaderUtilities.FileType.TRADES);
        downloadManager.setExchange(exchangeLower);
        URL url = null;
        try {
            url = new URL(sourcePath);
            downloadManager.createDownloader(url, destinationPath, false, this, DownloaderUtilities.FileType.TRADES, "");
        } catch (MalformedURLException e) {
            DFNLogger.error(HistoryDataManager.class, "", e);
        }
        return destinationPath + "files.txt";
    }

    /**
     * Waits for the filtered OHLC list to become non-empty, then handles each file in turn. Each
     * handled file waits up to about nine seconds for its download.
     */
    public void downloadOHLCBacklogFor(String exchange) {
        DFNLogger.debug(HistoryDataManager.class, " downloadOHLCBacklogFor " + exchange);
        List<DownloadFile> filterOHLCFileList = HistoryDataManager3.getFilterOHLCFilesList(exchange);
        int timeOut = 0;
        // Re-checks the size of the same list object once a second. The break fires when timeOut
        // reaches 16 before its increment, so the wait ends after 17 sleeps and the loop below may
        // then see an empty list.
        while (filterOHLCFileList.size() == 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                DFNLogger.error(HistoryDataManager.class, "", e);
            }
            if (timeOut++ > 15) break;
        }
        for (DownloadFile downloadFile : filterOHLCFileList) {
            // Set before each handling step so that update can fall back to it when a progress
            // event cannot be matched to a list entry.
            currentOHLCFile = downloadFile;
            handleOHLCBacklogFile(exchange, downloadFile);
        }
    }

    public void downloadOHLC15BacklogFor(String exchange) {
        DFNLogger.debug(HistoryDataManager.class, " downloadOHLC15BacklogFor " + exchange);
        // Unlike the OHLC variant, the start is also written to the OHLC15 download-status log.
        writeToDownloadStatusLog("start downloadOHLC15BacklogFor " + exchange, DownloadType.OHLC15);
        List<DownloadFile> filterOHLC15FileList = HistoryDataManager3.getFilterOHLC15FilesList(exchange);
        int timeOut = 0;
        while (filterOHLC15FileList.size() == 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                DFNLogger.error(HistoryDataManager.class, "", e);
            }
            if (timeOut++ > 15) break;
        }
        for (DownloadFile downloadFile : filterOHLC15FileList) {
            currentOHLC15File = downloadFile;
            handleOHLC15BacklogFile(exchange, downloadFile);
        }
    }

    /**
     * A null file, for instance from a failed name lookup during retry, is ignored. Files already
     * marked 1 are not fetched again but are still recorded as completed and announced to
     * observers.
     */
    private final void handleOHLCBacklogFile(String exchange, DownloadFile downloadFile) {
        if (downloadFile == null) {
            return;
        }
        // download status 1: file already downloaded
        if (downloadFile.getDownload() != 1) {
            Downloader downloader = downloadOHLCBacklog(exchange, downloadFile.getFileName());
            if (downloader != null) {
                int timeOut = 0;
                // downloader state 4: error, 3: completed
                while (downloader.getState() != 4 && downloader.getState() != 3 && timeOut++ <= 2) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        DFNLogger.error(HistoryDataManager.class, "", e);
                    }
                }
                // Once completed, the downloaded zip is removed from the OHLC folder. A failed or
                // still-running download leaves any zip in place.
                if (downloader.getState() == 3) {
                    File deleteFile = new File(getFolderPath(exchange, DownloaderUtilities.FileType.OHLC) + downloadFile.getFileName() + ".zip");
                    if (deleteFile.exists()) {
                        deleteFile.delete();
                    }
                }
            }
        } else {
            this.addToCompletedList(DownloaderUtilities.FileType.OHLC.getName(), exchange);
            this.notifyDownloadObservers(DownloaderUtilities.FileType.OHLC, exchange, null);
        }
    }

    private final void handleOHLC15BacklogFile(String exchange, DownloadFile downloadFile) {
        if (downloadFile == null) {
            return;
        }
        // Status -1 is also treated as nothing-to-download here, in the same way as 1, so such
        // files count as completed.
        if (downloadFile.getDownload() != 1 && downloadFile.getDownload() != -1) {
            Downloader downloader = downloadOHLC15Backlog(exchange, downloadFile.getFileName());
            if (downloader != null) {
                int timeOut = 0;
                while (downloader.getState() != 4 && downloader.getState() != 3 && timeOut++ <= 2) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        DFNLogger.error(HistoryDataManager.class, "", e);
                    }
                }
                if (downloader.getState() == 3) {
                    File deleteFile = new File(getFolderPath(exchange, DownloaderUtilities.FileType.OHLC15) + downloadFile.getFileName() + ".zip");
                    if (deleteFile.exists()) {
                        deleteFile.delete();
                    }
                }
            }
        } else {
            this.addToCompletedList(DownloaderUtilities.FileType.OHLC15.getName(), exchange);
            this.notifyDownloadObservers(DownloaderUtilities.FileType.OHLC15, exchange, null);
        }
    }

    /**
     * Marks the matching list entry (name compared case-insensitively, last match wins) as the
     * current OHLC file, then starts "<archive url><type>/<exchange>/<fileName>.zip". Returns null
     * when the URL is malformed.
     */
    public Downloader downloadOHLCBacklog(String exchange, String fileName) {
        List<DownloadFile> fileList = HistoryDataManager3.getOHLCFilesList(exchange);
        String exchangeLower = exchange.toLowerCase();
        for (DownloadFile downloadFile : fileList) {
            if (downloadFile.getFileName().equalsIgnoreCase(fileName)) {
                currentOHLCFile = downloadFile;
            }
        }
        String archiveServiceUrl = Settings.getArchiveServiceUrl();
        String archivePath = buildArchivePath(exchangeLower, DownloaderUtilities.FileType.OHLC);
        String destinationPath = getFolderPath(exchangeLower, DownloaderUtilities.FileType.OHLC);
        String sourcePath = archiveServiceUrl + archivePath + fileName + ".zip";
        DownloadManager downloadManager = DownloadManager.getInstance(DownloaderUtilities.FileType.OHLC);
        downloadManager.setExchange(exchangeLower);
        URL url = null;
        Downloader downloader = null;
        try {
            url = new URL(sourcePath);
            downloader = downloadManager.createDownloader(url, destinationPath, false, this, DownloaderUtilities.FileType.OHLC, "");
            // The lowercase exchange set here is what update reads back through getExchange for
            // saving, completion records and notifications.
            downloader.setExchange(exchangeLower);
            DFNLogger.log(HistoryDataManager3.class, exchangeLower + " | fileName:" + fileName + " | downloadStatus:" + downloader.getState(), DownloadType.OHLC);

        } catch (MalformedURLException e) {
            DFNLogger.error(HistoryDataManager.class, exchangeLower + " | fileName:" + fileName, e, DownloadType.OHLC);
        }
        return downloader;
    }

    public Downloader downloadOHLC15Backlog(String exchange, String fileName) {
        List<DownloadFile> fileList = HistoryDataManager3.getOHLC15FilesList(exchange);
        String exchangeLower = exchange.toLowerCase();
        for (DownloadFile downloadFile : fileList) {
            if (downloadFile.getFileName().equalsIgnoreCase(fileName)) {
                currentOHLC15File = downloadFile;
            }
        }
        String archiveServiceUrl = Settings.getArchiveServiceUrl();
        String archivePath = buildArchivePath(exchangeLower, DownloaderUtilities.FileType.OHLC15);
        String destinationPath = getFolderPath(exchangeLower, DownloaderUtilities.FileType.OHLC15);
        String sourcePath = archiveServiceUrl + archivePath + fileName + ".zip";
        DownloadManager downloadManager = DownloadManager.getInstance(DownloaderUtilities.FileType.OHLC15);
        downloadManager.setExchange(exchangeLower);
        URL url = null;
        Downloader downloader = null;
        try {
            url = new URL(sourcePath);
            downloader = downloadManager.createDownloader(url, destinationPath, false, this, DownloaderUtilities.FileType.OHLC15, "");
            downloader.setExchange(exchangeLower);
            DFNLogger.log(HistoryDataManager3.class, exchangeLower + " | fileName:" + fileName + " | downloadStatus:" + downloader.getState(), DownloadType.OHLC15);

        } catch (Exception e) {
            DFNLogger.error(HistoryDataManager.class, exchangeLower + " | fileName:" + fileName, e, DownloadType.OHLC15);
        }
        return downloader;
    }

    public void downloadCSVHistory(String exchange) {
    }

    public Downloader downloadCSVHistory(String exchange, String fileName) {
        return null;
    }

    /**
     * Returns at once when the exchange has no OHLC files. Otherwise any file outside the active
     * range is reset to status 0 so it counts as not downloaded. The oldest in-range date is
     * computed in seconds since the epoch from file names parsed as yyyyMMdd.
     */
    public void cleanOldOHLCData(String exchange) {
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMdd");
        if (HistoryDataManager3.getOHLCFilesList(exchange).size() == 0) {
            return;
        }
        long oldestDateTime = Long.MAX_VALUE;
        List<DownloadFile> rangeList;
        // The range is the full OHLC list when the stored OHLC_CUSTOM_SELECTION status equals the
        // CUSTOM_SELECTION value, and the filtered list otherwise.
        if (HistoryDataManager3.getDownloadStatusMap().get(HistoryDataManager3.HistoryDataType.OHLC_CUSTOM_SELECTION) != null && HistoryDataManager3.getDownloadStatusMap().get(HistoryDataManager3.HistoryDataType.OHLC_CUSTOM_SELECTION).intValue() == HistoryDataManager3.HistoryRange.CUSTOM_SELECTION.Value())
            rangeList = HistoryDataManager3.getOHLCFilesList(exchange);
        else rangeList = HistoryDataManager3.getFilterOHLCFilesList(exchange);
        List<DownloadFile> activeList = HistoryDataManager3.getOHLCFilesList(exchange);
        for (DownloadFile downloadFile : activeList) {
            try {
                // Membership uses DownloadFile.equals. A name that does not parse is logged and
                // its status is left unchanged.
                if (rangeList.contains(downloadFile)) {
                    long fileTime = dateFmt.parse(downloadFile.getFileName()).getTime() / 1000;
                    if (fileTime < oldestDateTime) {
                        oldestDateTime = fileTime;
                    }
                } else {
                    downloadFile.setDownload((short) 0);
                }
            } catch (ParseException e) {
                DFNLogger.error(HistoryDataManager.class, "", e);
            }
        }
    }

    public void clearOHLCDataFile(String exchange) {
    }

    /**
     * Same URL and destination scheme as the OHLC download, under the TRADES type. Returns null
     * when the URL is malformed.
     */
    public Downloader downloadTradesBacklog(String exchange, String fileName) {
        String exchangeLower = exchange.toLowerCase();
        String archiveServiceUrl = Settings.getArchiveServiceUrl();
        String archivePath = buildArchivePath(exchangeLower, DownloaderUtilities.FileType.TRADES);
        String destinationPath = getFolderPath(exchangeLower, DownloaderUtilities.FileType.TRADES);
        String sourcePath = archiveServiceUrl + archivePath + fileName + ".zip";
        DownloadManager downloadManager = DownloadManager.getInstance(DownloaderUtilities.FileType.TRADES);
        downloadManager.setExchange(exchangeLower);
        Downloader downloader = null;
        try {
            downloader = downloadManager.createDownloader(new URL(sourcePath), destinationPath, false, this, DownloaderUtilities.FileType.TRADES, "");
            downloader.setExchange(exchangeLower);
        } catch (MalformedURLException e) {
            DFNLogger.error(HistoryDataManager.class, "", e);
        }
        return downloader;
    }

    /**
     * Relative archive location, for example an exchange "abc" gives "<type name>/abc/". The
     * trailing slash lets callers append "files.txt" or "<name>.zip" directly.
     */
    protected String buildArchivePath(String exchange, DownloaderUtilities.FileType type) {
        return type.getName() + "/" + exchange + "/";
    }

    /**
     * Local folder under the history-data root: root, type name and exchange, each followed by the
     * platform separator. The trailing separator lets callers append file names.
     */
    public String getFolderPath(String exchange, DownloaderUtilities.FileType type) {
        return FileSystemManager.get_APP_DATA_HISTORY_DATA_PATH() + System.getProperty("file.separator") + type.getName() + System.getProperty("file.separator") + exchange + System.getProperty("file.separator");
    }

    /**
     * Sets the GMT zone on timestampFormat before reading. When the file exists, its single
     * serialized Hashtable replaces lastEODMap. Each open or read failure is logged and leaves the
     * current map in place.
     */
    private final void loadLastEOD() {
        File lastEOD = new File(lastEODFilePath);
        timestampFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        if (lastEOD.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(lastEODFilePath);
            } catch (FileNotFoundException e) {
                DFNLogger.error(HistoryDataManager.class, "", e);
            }
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(fis);
            } catch (IOException e) {
                DFNLogger.error(HistoryDataManager.class, "", e);
            }
            try {
                // The cast is unchecked, so the file must hold a Hashtable of String to String for
                // later lookups to behave.
                if (ois != null) lastEODMap = (Hashtable<String, String>) ois.readObject();
            } catch (IOException e) {
                DFNLogger.error(HistoryDataManager.class, "", e);
            } catch (ClassNotFoundException e) {
                DFNLogger.error(HistoryDataManager.class, "", e);
            }
        }
    }

    /**
     * Deletes and recreates the file before writing, so the file always holds only the latest map.
     * Write failures are logged and not rethrown.
     */
    public void saveLastEOD() {
        File f = new File(lastEODFilePath);
        FileOutputStream fos = null;
        ObjectOutputStream dos = null;
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
            fos = new FileOutputStream(f);
            dos = new ObjectOutputStream(fos);
            dos.writeObject(lastEODMap);
        } catch (FileNotFoundException e) {
            DFNLogger.error(HistoryDataManager.class, "", e);
        } catch (IOException e) {
            DFNLogger.error(HistoryDataManager.class, "", e);
        } finally {
            try {
                // Closing the ObjectOutputStream also closes the FileOutputStream under it. The
                // else branch covers the case where only the file stream was opened.
                if (dos != null) {
                    dos.close();
                } else if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                DFNLogger.error(HistoryDataManager.class, "", e);
            }
        }
    }

    public void writeToDownloadStatusLog(String logMsg, DownloadType type) {
        DFNLogger.log(HistoryDataManager3.class, logMsg, type);
    }

    @Override
    public void update(Observable sender, Object message) {
        // Only HttpDownloader senders are handled. message is expected to carry the exchange code
        // and is upper-cased to look up its display code.
        if (sender instanceof HttpDownloader) {
            Downloader downloader = (Downloader) sender;
            // The files.txt index downloads skip the status bar and file-status updates, but still
            // reach the failure and completion handling below.
            if (!downloader.getmFileName().contains("files")) {
                if (downloader.getType() == DownloaderUtilities.FileType.OHLC) {
                    try {
                        // Shows "<display code>-dd/MM/yyyy :<progress>%", with the date taken from
                        // the first eight characters of the file name read as yyyyMMdd. When those
                        // characters do not parse, they are shown raw.
                        UIContext.getSharedInstance().setStatusbarDownloadStatus(ExchangeStore.getSharedInstance().getExchange(message.toString().toUpperCase()).getDisplayCode() + "-" + displayDateFormat.format(dateFormat.parse(downloader.getmFileName().substring(0, 8))) + " :" + percentFormat.format(downloader.getProgress()) + "%", Language.getString("INTRADAY"));//Intraday
                    } catch (ParseException e) {
                        UIContext.getSharedInstance().setStatusbarDownloadStatus(ExchangeStore.getSharedInstance().getExchange(message.toString().toUpperCase()).getDisplayCode() + "-" + downloader.getmFileName().substring(0, 8) + " :" + percentFormat.format(downloader.getProgress()) + "%", Language.getString("INTRADAY"));//Intraday
                    }
                } else if (downloader.getType() == DownloaderUtilities.FileType.HISTORY || downloader.getType() == DownloaderUtilities.FileType.HISTORY_CSV) {
                    UIContext.getSharedInstance().setStatusbarDownloadStatus(ExchangeStore.getSharedInstance().getExchange(message.toString().toUpperCase()).getDisplayCode() + ":" + percentFormat.format(downloader.getProgress()) + "%", Language.getString("INDICATOR_DOWNLOAD_STATUS_HISTORY"));//History
                }
                this.notifyDownloadObservers(downloader.getType(), downloader.getExchange(), downloader);
                // maps the downloader state onto the file's download status
                if (downloader.getType() == DownloaderUtilities.FileType.OHLC) {
                    // Resolves the DownloadFile from the downloader's own name so that concurrent
                    // downloads update the right entry. It falls back to currentOHLCFile
                    // otherwise.
                    DownloadFile ohlcFile = fileOf(downloader, message, this.currentOHLCFile);
                    // Downloader state to file status: 1 becomes 4, 2 stays 2, 3 becomes 1
                    // (downloaded, which the backlog handlers skip), and 4 becomes 3. Other states
                    // leave the file untouched.
                    switch (downloader.getState()) {
                        case 1:
                            ohlcFile.setDownload((short) 4);
                            break;
                        case 2:
                            ohlcFile.setDownload((short) 2);
                            break;
                        case 3:
                            ohlcFile.setDownload((short) 1);
                            // On completion the OHLC list is saved for the exchange, the status
                            // bar is cleared, and registered observers receive an ExchangeDate
                            // built from the upper-cased exchange and the file name.
                            HistoryDataManager3.saveOhlc(downloader.getExchange());
                            UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
                            ExchangeDate exchangeDate = new ExchangeDate(downloader.getExchange().toUpperCase(), downloader.getmFileName());
                            observerNotifier.notifyRegisteredObservers(exchangeDate);
                            break;
                        case 4:
                            ohlcFile.setDownload((short) 3);
                            UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
                            break;
                        default:
                            break;
                    }
                } else if (downloader.getType() == DownloaderUtilities.FileType.OHLC15) {
                    DownloadFile ohlc15File = fileOf(downloader, message, this.currentOHLC15File);
                    switch (downloader.getState()) {
                        case 1:
                            ohlc15File.setDownload((short) 4);
                            break;
                        case 2:
                            ohlc15File.setDownload((short) 2);
                            break;
                        case 3:
                            ohlc15File.setDownload((short) 1);
                            HistoryDataManager3.saveOhlc15(downloader.getExchange());
                            break;
                        case 4:
                            ohlc15File.setDownload((short) 3);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Failure handling needs message for the exchange part of the key. Only ".zip" files
            // are considered, so failed index downloads are never retried.
            if (downloader.getState() == 4 && message != null) {
                String exchange = message.toString();
                String key = exchange + "-" + downloader.getmFileName();
                // Hashtable.contains checks values, and the values are the "exchange-fileName"
                // keys, so a file already queued under another downloader is not queued again.
                if (!failedDownloads.contains(key) && downloader.getmFileName().endsWith(".zip")) {
                    DFNLogger.debug(HistoryDataManager.class, "Triggered ERROR for downloading " + key);
                    writeToDownloadStatusLog("Triggered ERROR for downloading " + key, toDownloadType(downloader.getType().getName()));
                    // Only HISTORY, OHLC and OHLC15 failures are queued for retry. Other types are
                    // only logged.
                    if (downloader.getType() == DownloaderUtilities.FileType.HISTORY || downloader.getType() == DownloaderUtilities.FileType.OHLC || downloader.getType() == DownloaderUtilities.FileType.OHLC15) {
                        failedDownloads.put(downloader, key);
                    }
                    UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
                }
            } else if (downloader.getState() == 3) {
                // Completions of these three types are recorded under the upper-cased exchange.
                // This includes files.txt downloads, because this branch does not check the name.
                if (downloader.getType() == DownloaderUtilities.FileType.HISTORY || downloader.getType() == DownloaderUtilities.FileType.OHLC || downloader.getType() == DownloaderUtilities.FileType.OHLC15) {
                    this.addToCompletedList(downloader.getType().getName(), downloader.getExchange().toUpperCase());
                }
                DFNLogger.debug(HistoryDataManager.class, "Completed! " + downloader.getURL());
                writeToDownloadStatusLog("Completed! | " + downloader.getmFileName() + " | " + downloader.getURL(), toDownloadType(downloader.getType().getName()));
            }
        }
    }

    /**
     * The list entry named by the downloader's file, looked up as retryForFailedDownloads does.
     * Falls back to the given current file when no entry is found.
     */
    protected DownloadFile fileOf(Downloader downloader, Object message, DownloadFile current) {
        String name = downloader.getmFileName();
        // Without an exchange in message, or a name with an extension to strip, no lookup is
        // possible.
        if (message == null || name == null || name.indexOf('.') < 0) {
            return current;
        }
        String exchange = message.toString().toUpperCase();
        // Drops everything from the first dot, so a name such as "x.zip" is looked up as "x".
        String fileName = name.substring(0, name.indexOf('.'));
        DownloadFile file = downloader.getType() == DownloaderUtilities.FileType.OHLC15
                ? HistoryDataManager3.getOHLC15File(exchange, fileName)
                : HistoryDataManager3.getOHLCFile(exchange, fileName);
        return file != null ? file : current;
    }

    /**
     * Maps a FileType name onto the log category. Both history variants map to HISTORY, and any
     * other name, such as TRADES, also falls back to HISTORY.
     */
    protected DownloadType toDownloadType(String downloadType) {
        if (DownloaderUtilities.FileType.HISTORY.getName().equals(downloadType) || DownloaderUtilities.FileType.HISTORY_CSV.getName().equals(downloadType)) {
            return DownloadType.HISTORY;
        } else if (DownloaderUtilities.FileType.OHLC.getName().equals(downloadType)) {
            return DownloadType.OHLC;
        } else if (DownloaderUtilities.FileType.OHLC15.getName().equals(downloadType)) {
            return DownloadType.OHLC15;
        }
        return DownloadType.HISTORY;
    }

    /**
     * Records a completed download of the given type for an exchange. Completion checks count the
     * entries recorded per exchange.
     */
    public void addToCompletedList(String downloadType, String exchange) {
        // Each type gets a synchronized list, because completions can be added from downloader
        // callbacks while completion checks read the same list.
        if (!completedDownloads.containsKey(downloadType)) {
            completedDownloads.put(downloadType, Collections.synchronizedList(new ArrayList<String>()));
        }
        completedDownloads.get(downloadType).add(exchange);
    }

    public void downloadGapFile(String exchange) {

    }

    public void corporateActionsFiles(String exchange) {

    }

    public void downloadSymbolMap(String exchange) {

    }

    /**
     * setChanged is required before notifyObservers, otherwise java.util.Observable delivers
     * nothing. Observers receive the Object[]{type, exchange, downloader} array, where downloader
     * is null for events not tied to one download.
     */
    protected void notifyDownloadObservers(DownloaderUtilities.FileType downloadType, String exchange, Downloader currentDownloader) {
        this.setChanged();
        this.notifyObservers(new Object[]{downloadType, exchange, currentDownloader});

    }

    /**
     * Each pass logs the attempt, retries every queued failure with a 3-second pause between them,
     * and then calls itself again. It stops when the queue is empty or retryCount passes 3, and
     * then marks history download as completed and notifies observers with OHLC and an empty
     * exchange.
     */
    public void retryForFailedDownloads() {
        Enumeration<Downloader> downloaders = failedDownloads.keys();
        retryCount = retryCount + 1;
        writeToDownloadStatusLog("----->> Retrying attempt " + retryCount, DownloadType.HISTORY);
        writeToDownloadStatusLog("----->> Retrying attempt " + retryCount, DownloadType.OHLC);

        if (downloaders.hasMoreElements() && retryCount <= 3) {
            while (downloaders.hasMoreElements()) {
                Downloader d = downloaders.nextElement();
                String key = failedDownloads.get(d);
                // The exchange is the part of the key before the first '-', upper-cased. For
                // example, "abc-x.zip" gives "ABC".
                String exchange = key.substring(0, key.indexOf('-')).toUpperCase();
                UIContext.getSharedInstance().setStatusbarDownloadStatus(key, Language.getString("INDICATOR_DOWNLOAD_STATUS_HISTORY"));
                // The entry is removed before the retry starts, so a failure during the retry can
                // queue the same file again through update().
                failedDownloads.remove(d);

                // OHLC and OHLC15 retries look up the list entry by the file name without its
                // extension and go through the same waiting handler as the backlog loop. A failed
                // lookup yields null, which the handler ignores.
                if (d.getType() == DownloaderUtilities.FileType.HISTORY) {
                    downloadFullHistory(exchange);
                } else if (d.getType() == DownloaderUtilities.FileType.OHLC) {
                    DownloadFile file = HistoryDataManager3.getOHLCFile(exchange, d.getmFileName().substring(0, d.getmFileName().indexOf(".")));
                    this.handleOHLCBacklogFile(exchange, file);
                } else if (d.getType() == DownloaderUtilities.FileType.OHLC15) {
                    DownloadFile file = HistoryDataManager3.getOHLC15File(exchange, d.getmFileName().substring(0, d.getmFileName().indexOf(".")));
                    this.handleOHLC15BacklogFile(exchange, file);
                } else if (d.getType() == DownloaderUtilities.FileType.HISTORY_CSV) {
                    DownloadFile file = HistoryDataManager3.getHistoryCSVFile(exchange, d.getmFileName().substring(0, d.getmFileName().indexOf(".")));
                    this.downloadCSVHistory(exchange, file);
                }
                UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    DFNLogger.error(HistoryDataManager.class, "", e);
                }
                DFNLogger.log(HistoryDataManager3.class, "retryForFailedDownloads() | " + d.getExchange() + " | " + d.getmFileName(), toDownloadType(d.getType().getName()));
            }
            // Any downloads that failed again during this pass were re-queued by update, so the
            // next pass picks them up until the attempt limit is reached.
            retryForFailedDownloads();
        } else {
            historyDownloadCompleted = true;
            this.notifyDownloadObservers(DownloaderUtilities.FileType.OHLC, "", null);
        }

    }

    public String getHistoryCSVFiles(String exchange) {
        return null;
    }

    /**
     * Each type is available when its files.txt index exists locally. HISTORY checks the CSV
     * folder, and the backlog and corporate-actions types check subfolders of the HISTORY folder.
     * Unlisted types report false.
     */
    public boolean isFilesAvailable(HistoryDataManager3.HistoryDataType type, String exchange) {
        switch (type) {
            case OHLC:
                return isOHLCFilesAvailable(exchange);
            case TRADES:
                return isTradesFilesAvailable(exchange);
            case OHLC15:
                return isOHLC15FilesAvailable(exchange);
            case HISTORY:
                return isHistoryCSVFilesAvailable(exchange);
            case HISTORY_BACKLOG:
                return isHistoryBacklogFilesAvailable(exchange);
            case HISTORY_CA:
                return isHistoryCorporateActionsFilesAvailable(exchange);
            default:
                return false;
        }
    }

    private final boolean isOHLCFilesAvailable(String exchange) {
        String exchangeLower = exchange.toLowerCase();
        String destinationPath = getFolderPath(exchangeLower, DownloaderUtilities.FileType.OHLC);
        String fileName = destinationPath + "files.txt";
        File file = new File(fileName);
        return file.exists();
    }

    private final boolean isOHLC15FilesAvailable(String exchange) {
        String exchangeLower = exchange.toLowerCase();
        String destinationPath = getFolderPath(exchangeLower, DownloaderUtilities.FileType.OHLC15);
        String fileName = destinationPath + "files.txt";
        File file = new File(fileName);
        return file.exists();
    }

    private final boolean isTradesFilesAvailable(String exchange) {
        String exchangeLower = exchange.toLowerCase();
        String destinationPath = getFolderPath(exchangeLower, DownloaderUtilities.FileType.TRADES);
        String fileName = destinationPath + "files.txt";
        File file = new File(fileName);
        return file.exists();
    }

    protected boolean isHistoryCSVFilesAvailable(String exchange) {
        String exchangeLower = exchange.toLowerCase();
        String destinationPath = getFolderPath(exchangeLower, DownloaderUtilities.FileType.HISTORY_CSV);
        String fileName = destinationPath + "files.txt";
        File file = new File(fileName);
        return file.exists();
    }

    protected boolean isHistoryBacklogFilesAvailable(String exchange) {
        String exchangeLower = exchange.toLowerCase();
        String destinationPath = getFolderPath(exchangeLower, DownloaderUtilities.FileType.HISTORY);
        // The backlog index lives in a subfolder named after HISTORY_BACKLOG inside the HISTORY
        // folder for the exchange.
        String backlogPath = destinationPath + DownloaderUtilities.FileType.HISTORY_BACKLOG.getName() + System.getProperty("file.separator");
        String fileName = backlogPath + "files.txt";
        File file = new File(fileName);
        return file.exists();
    }

    protected boolean isHistoryCorporateActionsFilesAvailable(String exchange) {
        String exchangeLower = exchange.toLowerCase();
        String destinationPath = getFolderPath(exchangeLower, DownloaderUtilities.FileType.HISTORY);
        String backlogPath = destinationPath + DownloaderUtilities.FileType.HISTORY_CORPORATE_ACTIONS.getName() + System.getProperty("file.separator");
        String fileName = backlogPath + "files.txt";
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * Counts OHLC completion entries for the exchange (case-insensitive) and returns true only
     * once they exceed the filtered file count. For example, with 5 filtered files, a files.txt
     * completion plus 5 file completions gives 6 and returns true, while 5 entries return false.
     */
    public boolean isIntradayDownloadCompletedForExchange(String exchange) {
        int countSuccessDownloads = 0;
        List<String> completedDownloadsForOHLC;
        if (completedDownloads.containsKey(DownloaderUtilities.FileType.OHLC.getName())) {
            completedDownloadsForOHLC = completedDownloads.get(DownloaderUtilities.FileType.OHLC.getName());
            for (int i = 0; i < completedDownloadsForOHLC.size(); i++) {
                if (completedDownloadsForOHLC.get(i).equalsIgnoreCase(exchange)) {
                    countSuccessDownloads += 1;
                    // The filtered list is fetched again on each match, so the threshold follows
                    // that list's current size.
                    if (countSuccessDownloads > HistoryDataManager3.getFilterOHLCFilesList(exchange).size()) {
                        return true;
                    }
                }

            }

        } else
            return false;
        return false;
    }

    /**
     * A global completion flag set by retryForFailedDownloads short-circuits to true. Otherwise it
     * needs at least one HISTORY record for the exchange.
     */
    public boolean isHistoryDownloadCompletedForExchange(String exchange) {
        int countSuccessDownloads = 0;

        List<String> completedDownloadsForHistory;
        if (historyDownloadCompleted) {
            return true;
        }
        if (completedDownloads.containsKey(DownloaderUtilities.FileType.HISTORY.getName())) {
            completedDownloadsForHistory = completedDownloads.get(DownloaderUtilities.FileType.HISTORY.getName());

            for (String aCompletedDownloadsForHistory : completedDownloadsForHistory) {
                if (aCompletedDownloadsForHistory.equalsIgnoreCase(exchange)) countSuccessDownloads += 1;
            }

            // True only when the HISTORY count plus one for finished intraday equals exactly 2.
            // One HISTORY record returns true, while two records give 3 and return false.
            if (isIntradayDownloadCompletedForExchange(exchange)) {
                countSuccessDownloads += 1;
                if (countSuccessDownloads == 2) return true;
            }

        } else return false;
        return false;

    }

    /**
     * Always false before init. After init, the global completion flag or a completed check for
     * every default exchange returns true.
     */
    public boolean isHistoryDownloadCompletedForAllDefaultMarkets() {
        int countSuccessDownloads = 0;
        if (initialized) {
            if (historyDownloadCompleted) return true;
            for (String defaultExchange : ProUser.getSharedInstance().getDefaultExchangeList()) {
                if (isHistoryDownloadCompletedForExchange(defaultExchange)) {
                    countSuccessDownloads += 1;
                }
            }
            // Uses >=, so an empty default-exchange list counts as all completed.
            if (countSuccessDownloads >= ProUser.getSharedInstance().getDefaultExchangeList().size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests today's intraday OHLC data for the exchange only when the OHLC list has no entry
     * named after today's date in the exchange's time zone. The parsed response is fed to
     * OHLCProcessor.
     */
    public void requestOHLCBacklog(String exchange, boolean isRecon) {
        DFNLogger.debug(HistoryDataManager.class, "OHLCBacklog -> requesting OHLCBacklog for=" + exchange);

        Calendar cal = new GregorianCalendar();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date exchangeStartDateTime = TimeZoneContext.getTimeZoneConvertedDate(cal.getTime(), exchange);
        // Today's date in the exchange time zone as yyyyMMdd. It is both the expected file name
        // and the prefix of the 14-character start time built below.
        String currentOHLCFileName = dateFormat.format(exchangeStartDateTime.getTime());
        boolean isFileExist = false;

        String startDateTime = "";
        DownloadFile requiredOhlcFile = HistoryDataManager3.getOHLCFile(exchange, currentOHLCFileName);
        if (requiredOhlcFile != null) {
            isFileExist = true;
        }
        Date loginTime = null;
        // The stored value is read as epoch milliseconds. A read that is empty or does not parse
        // leaves loginTime null, and the start time then falls back to midnight.
        String requests = FileSystemManager.getSharedInstance().readFileInUserMachine(FileSystemManager.get_APP_DATA_LOGOUT_TIME_FILE_PATH(), false);
        if (!SharedMethods.isNullOrEmptyString(requests)) {
            try {
                loginTime = new Date(Long.parseLong(requests));
            } catch (Exception e) {
                DFNLogger.error(HistoryDataManager.class, "Error-", e);
            }
        }

        // The start time is today's date plus HHmmss. On reconnect it uses the disconnect time
        // when that was today, and otherwise the time read from the file when that was today.
        // Every other case uses "000000", so the whole day is requested.
        if (isRecon && Settings.getDisconnectDateTime() != null) {
            String recoDate = dateFormat.format(Settings.getDisconnectDateTime());
            String currentDate = compactTimeFormat.format(Settings.getDisconnectDateTime());
            if (currentOHLCFileName.equals(recoDate)) {
                startDateTime = currentOHLCFileName + currentDate;
            } else {
                startDateTime = currentOHLCFileName + "000000";
            }
        } else if (loginTime != null) {
            String relevantDate = dateFormat.format(loginTime);
            String currentDate = compactTimeFormat.format(loginTime);
            if (currentOHLCFileName.equals(relevantDate)) {
                startDateTime = currentOHLCFileName + currentDate;
            } else {
                startDateTime = currentOHLCFileName + "000000";
            }
        } else {
            startDateTime = currentOHLCFileName + "000000";
        }

        if (!isFileExist) {
            HistoryDataConnection historyDataConnection = new HistoryDataConnection();
            String response = null;
            try {
                try {
                    // The first attempt that throws is repeated once, after waitForAuthentication
                    // confirms real-time authentication. If the wait times out, the response stays
                    // null.
                    response = historyDataConnection.getGraphData(exchange, startDateTime, null, "intraday", "");
                } catch (Exception e) {
                    if (waitForAuthentication()) {
                        response = historyDataConnection.getGraphData(exchange, startDateTime, null, "intraday", "");
                    }
                }
                int retryCount=0;
                // Up to three further attempts are made while there is no response or it carries
                // the error marker. A response that still has the marker is logged and still
                // processed.
                while ((response == null || response.contains(unexpectedErrorResponse)) && retryCount<3) {
                    response = historyDataConnection.getGraphData(exchange, startDateTime, null, "intraday", "");
                    retryCount++;
                }
                if (response != null && response.contains(unexpectedErrorResponse)) {
                    DFNLogger.log(HistoryDataManager.class, "........Unexpected error came for----------" + exchange);
                }
                if (response != null) {
                    processOHLCResponse(response, exchange, isRecon);
                    DFNLogger.log(HistoryDataManager3.class,exchange + " | INTRADAY RESPONSE IS COMPLETED: " ,DownloadType.INTRADAY);
                }
            } catch (Exception e) {
                DFNLogger.error(HistoryDataManager.class, "", e);
                DFNLogger.error(HistoryDataManager3.class, exchange + " | requestOHLCBacklog error ",e, DownloadType.INTRADAY);
            }

        }

    }

    private final List<String> getIndexSymbolsFromDB(String exchange) {
        List<String> list = new ArrayList<String>();
        try {
            ResultSet rs = RealTimePriceDataContext.getIndexDefinitionsFromDB(exchange);
            if (rs != null) {
                while (rs.next()) {
                    list.add(rs.getString("SYMBOL"));
                }
            }
            if (rs != null) {
                rs.close();
            }
            rs = null;
        } catch (SQLException e) {
            DFNLogger.error(HistoryDataManager.class, "", e);
        }
        return list;
    }

    /**
     * The status code is parsed separately so an empty OHLC result can be explained in the log.
     * Code "-122" is logged as a limit being exceeded.
     */
    private final void processOHLCResponse(String response, String exchange, boolean isRecon) {
        String status = null;
        try {
            status = SharedMethods.getStatus(response);
        } catch (Exception e) {
            DFNLogger.debug(this.getClass(), "Exception in processMixResponse " + e.toString());
        }
        // A non-empty map means OHLCProcessor accepted data. The map is then only cleared and the
        // status bar reset, because this method keeps no reference to the map.
        Map<String, ?> mapAllOHLCs = OHLCProcessor.getOHLCObj(response, OhlcChartType.COMMON_OHLC, true, isRecon);
        if (mapAllOHLCs.size() > 0) {
            mapAllOHLCs.clear();
            mapAllOHLCs = null;
            UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
        } else if (status.equals("-122")) {
            DFNLogger.debug(HistoryDataManager.class, "populateOHLCStore | -122 Limit exceeded!");
        } else {
            DFNLogger.debug(HistoryDataManager.class, "Mix response stat is " + status);
        }
    }

    /**
     * Each exchange keeps only the last EOD value set for it.
     */
    public void setEOD(String exchange, String eod) {
        if (eodMap.containsKey(exchange)) {
            eodMap.remove(exchange);
        }
        eodMap.put(exchange, eod);
    }

    /**
     * Returns null for an unknown exchange and when no EOD value has been set for any exchange.
     */
    public String getEOD(String exchange) {
        if (eodMap != null && eodMap.size() > 0) {
            return eodMap.get(exchange);
        } else {
            return null;
        }
    }

    public void downloadCSVHistory(String exchange, DownloadFile downloadFile) {

    }

    public String getHistoryBacklogCSVFiles(String exchange) {

        return "";
    }

    public String getCorporateActionsCSVFiles(String exchange) {

        return "";
    }
}
