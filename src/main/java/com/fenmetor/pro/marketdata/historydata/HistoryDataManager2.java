/*
 * Keeps, for each lowercase exchange code, ascending lists of the folder names found in the
 * downloaded history, corporate-action, intraday, 15-minute and trade folders. The lists are
 * filled by a disk scan when the shared instance is built and are extended as new downloads are
 * reported. The class also deletes stale backlog folders and .db files, and it builds gap files.
 * backupPreviousGapFile copies the thirty-day backlog CSVs into a backup folder. Later,
 * saveAllExchangeGapRecords compares that backup with the current backlog, appends the rows that
 * disappeared to per-file gap CSVs, and then deletes the backup. Folder paths come from
 * HistoryDataManager.getFolderPath, and names are appended to them directly.
 */
package com.fenmetor.pro.marketdata.historydata;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import com.mubasher.mmdi.webcontent.downloadmanager.SymbolMappingStore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HistoryDataManager2 implements Comparator<String> {

    /**
     * Each list stays sorted and free of duplicates because every insert goes through insertSorted
     * or starts a one-element list.
     */
    private Hashtable<String, ArrayList<String>> historyFiles = new Hashtable<String, ArrayList<String>>(); // exchange wise available files
    /**
     * Holds the names of subdirectories inside the corporate-actions folder, not of the history
     * folder itself.
     */
    private Hashtable<String, ArrayList<String>> corporateActionFiles = new Hashtable<String, ArrayList<String>>(); // exchange wise available files
    private Hashtable<String, ArrayList<String>> intradayFiles = new Hashtable<String, ArrayList<String>>(); // exchange wise available files
    /**
     * Filled from the OHLC15 download folder.
     */
    private Hashtable<String, ArrayList<String>> intraday15MinFiles = new Hashtable<String, ArrayList<String>>(); // exchange wise available files
    /**
     * Filled from the TRADES download folder.
     */
    private Hashtable<String, ArrayList<String>> tradeFiles = new Hashtable<String, ArrayList<String>>(); // exchange wise available files

    private static HistoryDataManager2 sharedInstance;

    /**
     * Looked up directly inside the intraday and history download folders, so those folder paths
     * must end with a separator.
     */
    private static String symbolMappingFileName = "symbolmapping.csv";
    /**
     * Pipe-separated header written as the first line of each newly created gap file. Its second
     * field is DATE, the column position readFileRecords uses as the record key.
     */
    private static final String csvHeader = "INS|DATE|OP|HIG|LOW|CLS|VOL|TOVR|NOTR|VWAP|CIT|CIV|CITR|COT|COV|COTR|CHG|PCHG|PCLS|ANN|SACT|PRV|LTP|MCAP|BBP|BAP";
    /**
     * Subfolder of the history backlog folder whose CSVs are backed up and compared to find gap
     * records.
     */
    private static final String thirtyDayFolderName = "30day";

    /**
     * The constructor scans the disk right away, so the first getSharedInstance call lists the
     * folders of every default exchange.
     */
    public HistoryDataManager2(){
        scanAllExchanges();
    }

    /**
     * Created on the first call only. Later calls return the same object without rescanning, so
     * folders that appear afterwards are known only if reported through the addCurrentDownload or
     * addAllDownloaded methods.
     */
    public static HistoryDataManager2 getSharedInstance() {
        if(sharedInstance == null) {
            sharedInstance = new HistoryDataManager2();
        }
        return sharedInstance;
    }

    private void scanAllExchanges() {
        List<String> exchanges = ProUser.getSharedInstance().getDefaultExchangeList();
        Iterator<String> it = exchanges.iterator();
        String exchange;
        while (it.hasNext()) {
            exchange = it.next();
            // The lowercased code is the key used in every table. The getAvailable methods do not
            // lowercase, so their callers must pass lowercase codes. Symbol mappings are loaded
            // before the file lists for each exchange.
            addIntraDaySymbolMapping(exchange.toLowerCase());
            addHistorySymbolMapping(exchange.toLowerCase());

            addAllDownloadedHistoryFiles(exchange.toLowerCase());
            addAllDownloadedIntradayFile(exchange.toLowerCase());
            addAllDownloadedOHLC15File(exchange.toLowerCase());
            addAllDownloadedTradeFile(exchange.toLowerCase());
        }
    }

    /**
     * Only valid on a list that is already sorted ascending, because insertSorted relies on binary
     * search.
     */
    public void addHistoryFolders(ArrayList<String> holderList, String folderName){
        insertSorted(holderList, folderName);
    }

    /**
     * Lists the history download folder. Its ordinary subdirectories become history entries, and
     * the subdirectories of the corporate-actions folder become corporate-action entries.
     * Top-level plain files are ignored.
     */
    public void addAllDownloadedHistoryFiles(String exchange){
        ArrayList<String> holderList, corpActionHolderList;
        String downloadFolder = HistoryDataManager.getSharedInstance().getFolderPath(exchange, DownloaderUtilities.FileType.HISTORY_CSV);
        // The list is registered even when the folder does not exist, so a scanned exchange always
        // has at least an empty entry.
        if(historyFiles.containsKey(exchange))holderList = historyFiles.get(exchange);
        else {
            holderList = new ArrayList<String>();
            historyFiles.put(exchange, holderList);
        }

        if(corporateActionFiles.containsKey(exchange))corpActionHolderList = corporateActionFiles.get(exchange);
        else {
            corpActionHolderList = new ArrayList<String>();
            corporateActionFiles.put(exchange, corpActionHolderList);
        }

        File file = new File(downloadFolder);
        if(file.exists()) {
            File[] list = file.listFiles();
            if(list != null) {
                for (File f : list) {
                    if (f.isDirectory()) {
                        // These four named subfolders hold backlog, backup, gap and
                        // corporate-action data, so they are never listed as history folders. Only
                        // the corporate-actions one is looked into further.
                        if(f.getName().equals(DownloaderUtilities.FileType.HISTORY_BACKLOG.getName()) || f.getName().equals(DownloaderUtilities.FileType.HISTORY_CORPORATE_ACTIONS.getName())
                                || f.getName().equals(DownloaderUtilities.FileType.HISTORY_BACKLOG_BACKUP.getName()) || f.getName().equals(DownloaderUtilities.FileType.HISTORY_BACKLOG_GAP.getName())){
                            if(f.getName().equals(DownloaderUtilities.FileType.HISTORY_CORPORATE_ACTIONS.getName())){
                                // Only directories one level below the corporate-actions folder
                                // are recorded; plain files there are skipped.
                                for(File inidvidualCorpActionFolder:f.listFiles()){
                                    if(inidvidualCorpActionFolder.isDirectory())
                                        addHistoryFolders(corpActionHolderList, inidvidualCorpActionFolder.getName());
                                }
                            }
                        }else addHistoryFolders(holderList, f.getName());
                    }
                }
            }
        }
    }

    public void addAllDownloadedIntradayFile(String exchange){
        addAllDownloadedFile(exchange, DownloaderUtilities.FileType.OHLC, intradayFiles);
    }

    public void addIntraDaySymbolMapping(String exchange){
        try{
            String intradayDownloadFolder = HistoryDataManager.getSharedInstance().getFolderPath(exchange, DownloaderUtilities.FileType.OHLC);
            // The file name is concatenated without a separator, which relies on getFolderPath
            // returning a path with a trailing separator.
            String intradaySymbolMappingFileName = intradayDownloadFolder + symbolMappingFileName;
            File file = new File(intradaySymbolMappingFileName);
            if(file.exists()){
                // A missing mapping file is silently skipped. Exceptions are logged and swallowed,
                // so the scan still goes on with the other lists and exchanges.
                SymbolMappingStore.getSharedInstance().processSymbolMapping(exchange, file);
            }
        }catch (Exception e){
            DFNLogger.error(HistoryDataManager2.class,"Exception in addIntraDaySymbolMapping-",e);
        }
    }

    public void addHistorySymbolMapping(String exchange){
        try{
            // Same lookup as the intraday mapping, but in the history download folder. Both feed
            // the same SymbolMappingStore for the exchange.
            String intradayDownloadFolder = HistoryDataManager.getSharedInstance().getFolderPath(exchange, DownloaderUtilities.FileType.HISTORY_CSV);
            String intradaySymbolMappingFileName = intradayDownloadFolder + symbolMappingFileName;
            File file = new File(intradaySymbolMappingFileName);
            if(file.exists()){
                SymbolMappingStore.getSharedInstance().processSymbolMapping(exchange, file);
            }
        }catch (Exception e){
            DFNLogger.error(HistoryDataManager2.class,"Exception in addHistorySymbolMapping-",e);
        }
    }

    public void addAllDownloadedOHLC15File(String exchange){
        addAllDownloadedFile(exchange, DownloaderUtilities.FileType.OHLC15, this.intraday15MinFiles);
    }

    public void addAllDownloadedTradeFile(String exchange){
        addAllDownloadedFile(exchange, DownloaderUtilities.FileType.TRADES, this.tradeFiles);
    }

    /**
     * The exchange is lowercased so reported downloads land under the same key the startup scan
     * used.
     */
    public void addCurrentDownloadHistory(String exchange, String fileName){
        exchange = exchange.toLowerCase();
        addFileToTable(historyFiles, exchange, fileName);
    }

    public void addCurrentDownloadCA(String exchange, String fileName){
        exchange = exchange.toLowerCase();
        addFileToTable(corporateActionFiles, exchange, fileName);
    }

    public void addCurrentDownloadIntraday(String exchange, String fileName){
        exchange = exchange.toLowerCase();
        addFileToTable(intradayFiles, exchange, fileName);
    }

    public void addCurrentDownloadIntraday15Min(String exchange, String fileName){
        exchange = exchange.toLowerCase();
        addFileToTable(intraday15MinFiles, exchange, fileName);
    }

    public void addCurrentDownloadTrades(String exchange, String fileName){
        exchange = exchange.toLowerCase();
        addFileToTable(tradeFiles, exchange, fileName);
    }

    /**
     * Returns the stored list itself, so a caller that changes it alters this table and may break
     * its sort order. An unknown exchange gets a new empty list that is not stored.
     */
    public ArrayList<String> getAvailableHistoryFileList(String exchange){
        if(historyFiles.containsKey(exchange))return historyFiles.get(exchange);
        else return new ArrayList<String>();
    }

    public ArrayList<String> getAvailableIntradayFileList(String exchange){
        if(intradayFiles.containsKey(exchange))return intradayFiles.get(exchange);
        else return new ArrayList<String>();
    }

    public ArrayList<String> getAvailableIntraday15MinFileList(String exchange){
        if(intraday15MinFiles.containsKey(exchange))return intraday15MinFiles.get(exchange);
        else return new ArrayList<String>();
    }

    /**
     * A new exchange gets a one-element list, which is trivially sorted. An existing list gets a
     * sorted insert, so a repeated name does not add a second entry.
     */
    private void addFileToTable(Hashtable<String, ArrayList<String>> table, String exchange, String fileName){
        if(table.containsKey(exchange)) {
            insertSorted(table.get(exchange), fileName);
        }else{
            ArrayList<String> dateList = new ArrayList<String>();
            dateList.add(fileName);
            table.put(exchange, dateList);
        }
    }

    public boolean isHistoryAvailable(String exchange){
        exchange = exchange.toLowerCase();
        return hasFiles(exchange, historyFiles);
    }

    /**
     * Only checks whether any exchange key exists. Since the scan registers a list for every
     * default exchange, this is true after a scan even if no folders were found, unlike the
     * per-exchange overload, which needs at least one entry.
     */
    public boolean isHistoryAvailable(){
        if(historyFiles.isEmpty()) return false;
        else return true;
    }

    public boolean isOHLCAvailable(String exchange){
        exchange = exchange.toLowerCase();
        return hasFiles(exchange, intradayFiles);
    }

    public boolean isOHLCAvailable(){
        if(intradayFiles.isEmpty()) return false;
        else return true;
    }

    public boolean isOHLC15Available(String exchange){
        exchange = exchange.toLowerCase();
        return hasFiles(exchange, intraday15MinFiles);
    }

    public boolean isOHLC15Available(){
        if(intraday15MinFiles.isEmpty()) return false;
        else return true;
    }

    /**
     * True only when the exchange is present and its list holds at least one name.
     */
    private boolean hasFiles(String exchange, Hashtable<String, ArrayList<String>> table) {
        if(table.containsKey(exchange) && table.get(exchange).size() > 0) return true;
        return false;
    }

    /**
     * Records only the immediate subdirectories of the type's download folder, sorted by name. The
     * exchange key is registered even when the folder is absent.
     */
    public void addAllDownloadedFile(String exchange, DownloaderUtilities.FileType type, Hashtable<String, ArrayList<String>> fileTable){
        ArrayList<String> holderList;
        String downloadFolder = HistoryDataManager.getSharedInstance().getFolderPath(exchange, type);
        if(fileTable.containsKey(exchange))holderList = fileTable.get(exchange);
        else {
            holderList = new ArrayList<String>();
            fileTable.put(exchange,holderList);
        }
        File file = new File(downloadFolder);
        if(file.exists()) {
            File[] list = file.listFiles();
            if(list != null) {
                for (File f : list) {
                    if (f.isDirectory()) {
                        addHistoryFolders(holderList,f.getName());
                    }
                }
            }
        }
    }

    /**
     * Plain lexicographic String order, used as the binary-search comparator. Names therefore sort
     * character by character, so "10" comes before "9".
     */
    @Override
    public int compare(String s1, String s2) {
        return (s1.compareTo(s2));
    }

    /**
     * Example: with the list ["a","c"], inserting "b" makes binarySearch return -2, and -(−2+1) =
     * 1 places it between them. Inserting "c" finds index 1 and overwrites it, so the size stays
     * 2.
     */
    private void insertSorted(ArrayList<String> holderList, String date){

        if(holderList.size() > 0) {
            int index = Collections.binarySearch(holderList, date, this);
            // A negative result encodes the insertion point as -(point)-1; this line recovers the
            // point so ascending order is kept.
            if (index < 0) holderList.add(((index + 1) * (-1)), date);
            else holderList.set(index, date);
        }else{
            holderList.add(0,date);
        }

    }

    /**
     * For each default exchange, removes every subdirectory of the today-backlog folder except the
     * one named for the exchange's current date when that date is not yet in the intraday list.
     */
    public void deleteUnwantedIntradayFiles() {
        try {
            List<String> exchnageList = ProUser.getSharedInstance().getDefaultExchangeList();
            String path;
            File file;
            File[] files;
            List<File> unwantedFileList = new ArrayList<File>();
            for (String exchnage : exchnageList) {
                path = FileSystemManager.get_APP_DATA_HISTORY_DATA_PATH() + System.getProperty("file.separator") + DownloaderUtilities.FileType.TODAY_BKLG.getName()
                        + System.getProperty("file.separator") + exchnage.toLowerCase() + System.getProperty("file.separator");

                file = new File(path);
                String currentDownloadingDate = MarketSummeryDataStore.getSharedInstance().getCurrentDate(exchnage);
                if (file.exists()) {
                    files = file.listFiles();
                    if(files != null) {
                        for (File f : files) {
                            if (f.isDirectory()) {
                                // The current-date folder is spared only while its intraday data
                                // is not registered. Once it appears in the intraday list, it is
                                // removed like the rest.
                                if (f.getName().equals(currentDownloadingDate) && !getSharedInstance().getAvailableIntradayFileList(exchnage).contains(f.getName()))
                                    continue;
                                // Folders are collected first and deleted after every exchange has
                                // been listed.
                                unwantedFileList.add(f);
                            }
                        }
                    }
                }
            }
            if(unwantedFileList.size() > 0){
                for(int n = 0; n<unwantedFileList.size();n++){
                    FileSystemManager.getSharedInstance().removeDirectory(unwantedFileList.get(n));

                }
            }
        } catch (Exception ex) {
            DFNLogger.error(HistoryDataManager2.class, "Exception-", ex);
        }
    }

    /**
     * Collects files ending in .db from the per-exchange folders of four data types and deletes
     * them, logging and stopping on the first exception outside the scan.
     */
    public void deleteUnwantedH2DBs() {
        try{
            List<String> exchangeList = ProUser.getSharedInstance().getDefaultExchangeList();

            List<File> unwantedFileList = new ArrayList<File>();

            // Only these four type folders are checked; other download types keep their .db files.
            DownloaderUtilities.FileType[] fileTypeArray = {DownloaderUtilities.FileType.HISTORY_CSV, DownloaderUtilities.FileType.OHLC,
                    DownloaderUtilities.FileType.OHLC15, DownloaderUtilities.FileType.TRADES};

            for (DownloaderUtilities.FileType fileType : fileTypeArray) {
                scanForDbs(unwantedFileList, fileType, exchangeList);
            }

            if(unwantedFileList.size() > 0){
                for(int n = 0; n<unwantedFileList.size();n++){
                    FileSystemManager.getSharedInstance().removeFile(unwantedFileList.get(n));
                }
            }
        }catch (Exception e){
            DFNLogger.error(HistoryDataManager2.class,"Exception deleteUnwantedH2DBs()-",e);
        }
    }

    /**
     * Each exchange has its own try block, so a failure on one exchange is logged and the scan
     * continues with the rest.
     */
    private void scanForDbs(List<File> fileList, DownloaderUtilities.FileType fileType, List<String> exchnageList) {
        String path;
        File file;
        File[] files;
        for (String exchnage : exchnageList) {
            try {
                path = FileSystemManager.get_APP_DATA_HISTORY_DATA_PATH() + System.getProperty("file.separator") + fileType.getName()
                        + System.getProperty("file.separator") + exchnage.toLowerCase() + System.getProperty("file.separator");

                file = new File(path);
                if (file.exists()) {
                    files = file.listFiles();
                    if(files != null) {
                        for (File f : files) {
                            // The check is by name suffix only and is not recursive, so a
                            // directory named with .db is also collected.
                            if(f.getName().endsWith(".db"))fileList.add(f);
                        }
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(HistoryDataManager2.class, "Exception scanForDbs()-", e);
            }
        }
    }

    public void saveAllExchangeGapRecords(){
        try {
            List<String> downloadExchangeList = ProUser.getSharedInstance().getDefaultExchangeList();
            // One thread per exchange. An empty exchange list gives a pool size of 0, which makes
            // newFixedThreadPool throw IllegalArgumentException; that is logged below and nothing
            // runs.
            ExecutorService executor = Executors.newFixedThreadPool(downloadExchangeList.size());
            for(final String exchange:downloadExchangeList){
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveExchangeGapRecords(exchange);
                            // The backup is cleared only after that exchange's gap records are
                            // saved, because the comparison reads it.
                            clearBacklogBackupFolder(exchange);
                        } catch (Exception e) {
                            DFNLogger.error(HistoryDataManager2.class, "Exception in runnable-", e);
                        }
                    }
                });
            }
            executor.shutdown();
            // Waits at most 100 seconds. Tasks still running are not cancelled and may finish
            // after this method returns.
            executor.awaitTermination(100, TimeUnit.SECONDS);
        }catch (Exception e){
            DFNLogger.error(HistoryDataManager2.class,"Exception in saveAllExchangeGapRecords()-",e);
        }
    }

    /**
     * Builds gap records by comparing the backup taken by backupPreviousGapFile with the current
     * thirty-day backlog, so it finds nothing unless that backup was made earlier.
     */
    private void saveExchangeGapRecords(String exchange) {
        try {
            HashMap<String, HashMap<String, String>> allExchangeBalcklogData = new HashMap<String, HashMap<String, String>>();
            HashMap<String, HashMap<String, String>> allExchangeBalcklogBackupData = new HashMap<String, HashMap<String, String>>();
            String downloadFolder = HistoryDataManager.getSharedInstance().getFolderPath(exchange, DownloaderUtilities.FileType.HISTORY_CSV);
            downloadFolder = downloadFolder + DownloaderUtilities.FileType.HISTORY_BACKLOG.getName() + System.getProperty("file.separator") + thirtyDayFolderName + System.getProperty("file.separator");

            String historyBacklogBackupFolder = HistoryDataManager.getSharedInstance().getFolderPath(exchange, DownloaderUtilities.FileType.HISTORY_CSV);
            historyBacklogBackupFolder = historyBacklogBackupFolder + DownloaderUtilities.FileType.HISTORY_BACKLOG_BACKUP.getName() + System.getProperty("file.separator");

            // Both maps are keyed by file name, then by each record's second column.
            readGapFilesInto(allExchangeBalcklogData, downloadFolder);

            readGapFilesInto(allExchangeBalcklogBackupData, historyBacklogBackupFolder);

            Set<String> symbolSet2 = allExchangeBalcklogBackupData.keySet();

            HashMap<String, ArrayList<String>> gapRecordsHashtable = new HashMap<String, ArrayList<String>>();

            // Only files present in both folders are compared. Backup-only files are skipped and
            // backlog-only files are ignored.
            for (String fileName : symbolSet2) {
                try {
                    if (allExchangeBalcklogData.containsKey(fileName)) {
                        HashMap<String, String> backupFileData = allExchangeBalcklogBackupData.get(fileName);
                        HashMap<String, String> backlogFileData = allExchangeBalcklogData.get(fileName);
                        ArrayList<String> gapRecordList = new ArrayList<String>();
                        Set<String> recordKeys = backupFileData.keySet();
                        for (String key : recordKeys) {
                            // Example: if the backup has keys A, B and C and the backlog has B, C
                            // and D, the gap list is [A].
                            if (!backlogFileData.containsKey(key)) {
                                gapRecordList.add(backupFileData.get(key));
                            }
                        }
                        // An empty list is stored too, so saveGapData2 still creates that file
                        // with its header if it is missing.
                        gapRecordsHashtable.put(fileName, gapRecordList);
                    }
                } catch (Exception e) {
                    DFNLogger.error(HistoryDataManager2.class, "Exception in the loop saveGapRecords()-", e);
                }
            }

            saveGapData2(exchange, gapRecordsHashtable);
        }catch (Exception e){
            DFNLogger.error(HistoryDataManager2.class,"exception saveGapRecords()-",e);
        }
    }

    /**
     * Adds one entry per listed name, including directories. Reading a directory fails inside
     * readFileRecords and yields an empty map.
     */
    private void readGapFilesInto(HashMap<String,HashMap<String, String>> holder, String folderPath) {
        File f = new File(folderPath);

        if(f.exists()){
            File[] files = f.listFiles();
            if(files != null) {
                HashMap<String, String> singleFile = null;
                for (int i = 0; i < files.length; i++) {
                    singleFile = readFileRecords(files[i]);
                    holder.put(files[i].getName(), singleFile);
                }
            }
        }
    }

    private HashMap<String, String> readFileRecords(File file) {

        FileInputStream fin = null;
        HashMap<String, String> mapHolder = new HashMap<String, String>();
        // The buffer is sized from the file length in one step and filled by a single read call.
        byte[] buffer = new byte[(int) file.length()];
        String[] records, tokens;
        try {
            fin = new FileInputStream(file);
            fin.read(buffer);

            // Decodes with the platform default charset. Splitting on "\n" leaves any "\r" at the
            // end of each record.
            String contents = new String(buffer);
            records = contents.split("\n");
            // the first line is the header; records are keyed by their second column
            for (int i = 1; i < records.length; i++) {
                tokens = records[i].split("\\|", -1);
                // A later line with the same key replaces an earlier one. A line without '|'
                // throws, and the catch below keeps the entries already read.
                mapHolder.put(tokens[1], records[i]);
            }
        } catch (Exception ex) {
            DFNLogger.error(HistoryCsvReader.class, "exception in readFileOutput()", ex);
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return mapHolder;
    }

    // saving gap files for all instruments
    private void saveGapData2(String exchange, HashMap<String, ArrayList<String>> gapRecordsHashtable) {
        // Writes into the history backlog-gap folder, which is created along with its parents when
        // it is missing.
        try {
            String downloadFolder = HistoryDataManager.getSharedInstance().getFolderPath(exchange, DownloaderUtilities.FileType.HISTORY_CSV);
            downloadFolder = downloadFolder + DownloaderUtilities.FileType.HISTORY_BACKLOG_GAP.getName() + System.getProperty("file.separator");

            File dirs = new File(downloadFolder);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }

            Set<String> symbols = gapRecordsHashtable.keySet();

            for (String fileName : symbols) {
                try {
                    String filePath = downloadFolder + fileName;
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // The header is written only when this call created the file; an existing
                        // gap file is appended to without a new header.
                        if (file.createNewFile()) {
                            writeHeader(filePath);
                        }
                    }
                    //append the records
                    appendRecords(filePath, gapRecordsHashtable.get(fileName));
                } catch (Exception e) {
                    DFNLogger.error(HistoryDataManager2.class, "Exception in create new files saveGapData()-", e);
                }

            }
        } catch (Exception ex) {
            DFNLogger.error(HistoryDataManager2.class, "Exception in saveGapData()-", ex);
        }
    }

    /**
     * Appends the header without a trailing newline, because appendRecords puts a newline before
     * each record.
     */
    private void writeHeader(String fileName) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(fileName, true));
            writer.write(csvHeader);
        } catch (Exception e) {
            DFNLogger.error(HistoryDataManager2.class, "Exception in writing the header-", e);
        } finally {
            try {
                writer.close();
            } catch (Exception ex) {
                DFNLogger.error(HistoryDataManager2.class, "Exception in closing the writer in writeHeader-", ex);
            }
        }
    }

    /**
     * Example: after the header, the records ["x","y"] are written as "\nx\ny", so each record
     * lands on its own line and the file never ends with a newline. An empty list writes nothing.
     */
    private void appendRecords(String fileName, ArrayList<String> records) {
        BufferedWriter writer = null;

        try {
            String line = "";
            StringBuffer buffer = new StringBuffer();
            writer = new BufferedWriter(new FileWriter(fileName, true));

            try {
                for (int k = 0; k < records.size(); k++) {
                    line = records.get(k);
                    buffer.append("\n");
                    buffer.append(line);
                }
                writer.write(buffer.toString());
            } catch (Exception e) {
                DFNLogger.error(HistoryDataManager2.class, "Exception in writing in to file-", e);
            }
        } catch (Exception ex) {
            DFNLogger.error(HistoryDataManager2.class, "Exception in writing in to file-", ex);
        } finally {
            try {
                writer.close();
            } catch (Exception ex) {
                DFNLogger.error(HistoryDataManager2.class, "Exception in closing the writer-", ex);
            }
        }

    }

    /**
     * Resets the backup folder, then copies each entry of the thirty-day backlog folder whose name
     * ends in "csv" into it. This is the snapshot that saveExchangeGapRecords later compares
     * against.
     */
    public void backupPreviousGapFile(String exchange) {
        try{
            String backkupFolderPath = deleteOrCreateHistoryBacklogBackupFile(exchange);

            //backup the files from backlog
            String fileSrc, fileDest;
            String downloadFolder = HistoryDataManager.getSharedInstance().getFolderPath(exchange, DownloaderUtilities.FileType.HISTORY_CSV);
            downloadFolder = downloadFolder + DownloaderUtilities.FileType.HISTORY_BACKLOG.getName() + System.getProperty("file.separator") + thirtyDayFolderName + System.getProperty("file.separator");
            File file = new File(downloadFolder);
            if(file.exists()){
                for(File backlog:file.listFiles()){
                    // The suffix test has no dot, so any name ending in those three letters
                    // matches.
                    if(backlog.getName().endsWith("csv")) {
                        fileSrc = downloadFolder + backlog.getName();
                        fileDest = backkupFolderPath + backlog.getName();
                        FileSystemManager.getSharedInstance().copyFile(fileSrc, fileDest);
                    }
                }
            }
        }catch (Exception e){
            DFNLogger.error(HistoryDataManager2.class,"Excpetion in backupPreviousGapFile()", e);
        }

    }

    /**
     * Removes the backup folder if it exists and otherwise creates it. It returns the folder path
     * with a trailing separator either way, or null if the path lookup throws.
     */
    public String deleteOrCreateHistoryBacklogBackupFile(String exchange) {
        String downloadFolder = null;
        try{
            downloadFolder = HistoryDataManager.getSharedInstance().getFolderPath(exchange, DownloaderUtilities.FileType.HISTORY_CSV);
            downloadFolder = downloadFolder + DownloaderUtilities.FileType.HISTORY_BACKLOG_BACKUP.getName() + System.getProperty("file.separator");
            File dirs = new File(downloadFolder);
            if (dirs.exists()) {
                FileSystemManager.getSharedInstance().removeDirectory(dirs);
            } else {
                dirs.mkdirs();
            }
        }catch (Exception ex){
            DFNLogger.error(HistoryDataDownloader.class, "Exception in deleteOrCreateHistoryBacklogBackupFile()-", ex);
        }
        return downloadFolder;
    }

    /**
     * Deletes the backup folder if present, so the next gap comparison depends on a fresh
     * backupPreviousGapFile.
     */
    public void clearBacklogBackupFolder(String exchange){
        try{
            String downloadFolder = HistoryDataManager.getSharedInstance().getFolderPath(exchange, DownloaderUtilities.FileType.HISTORY_CSV);
            downloadFolder = downloadFolder + DownloaderUtilities.FileType.HISTORY_BACKLOG_BACKUP.getName() + System.getProperty("file.separator");
            File dirs = new File(downloadFolder);
            if (dirs.exists()) {
                FileSystemManager.getSharedInstance().removeDirectory(dirs);
            }
        }catch (Exception ex){
            DFNLogger.error(HistoryDataDownloader.class, "Exception in clearBacklogBackupFolder()-", ex);
        }
    }
}
