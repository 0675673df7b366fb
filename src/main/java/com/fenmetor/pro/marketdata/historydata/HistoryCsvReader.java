/*
 * Reads pipe-delimited history CSV files for one symbol from several folder trees, merges them
 * into one list ordered by the second column, and appends intraday lines to a per-day file. Each
 * read method builds file paths from a folder list from HistoryDataManager2 and a base folder from
 * HistoryDataHelper. It passes each existing file to loadRecordsBetweenDates, which fills a
 * TreeMap keyed by that column. The order of loads decides which row wins on a duplicate key: most
 * loads overwrite, while the gap load only fills missing keys. With createToday set, the
 * four-argument constructor prepares today's file and header, and writeIntradayDataToFile later
 * appends to it.
 */
package com.fenmetor.pro.marketdata.historydata;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import com.mubasher.mmdi.webcontent.downloadmanager.SymbolMappingStore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;

/**
 * Serves as its own Comparator so readIntradayFromCSV can binary-search the folder-name list in
 * plain String order.
 */
public class HistoryCsvReader implements Comparator<String> {

    /**
     * Folder for this symbol and file type, ending in a separator; readTrades and the today-file
     * setup build on it.
     */
    private String basePath;
    private String symbol;
    private String exchangeCode;
    private DownloaderUtilities.FileType fileType;
    private boolean createToday;
    /**
     * Date string naming today's backlog subfolder; may be null or empty until readIntradayFromCSV
     * resolves it.
     */
    private String currentDate;
    /**
     * Pattern used only by getLocalDateString for the clock-based fallback folder name.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Target of writeIntradayDataToFile; set only by the constructor when createToday is true.
     */
    private String todayFilePath;
    /**
     * File base name used by every reader except readTrades; stays null after the two-argument
     * constructor.
     */
    private String mappedSymbol;

    /**
     * Fixed subfolder of the backlog tree holding the backlog file that the history readers load
     * last.
     */
    private static final String BACKLOG_FOLDER_NAME = "30day";
    /**
     * Column names written as the first line of a new today file; the loaders skip this line and
     * key rows on the second column, TMIN.
     */
    private static final String CSV_HEADER = "INS|TMIN|OP|HIG|LOW|CLS|VOL|TOVR|NOTR|VWAP|CIT|CIV|CITR|COT|COV|COTR|CHG|PCHG|MCAP|PER|PBR|PSR|PCR|DYR";

    /**
     * Sets only symbol and basePath, so of the read methods only readTrades, which builds its path
     * from basePath and its exchange argument, has what it needs from this instance.
     */
    public HistoryCsvReader(String strSymbol,
                            DownloaderUtilities.FileType fileType) {
        symbol =  strSymbol;
        basePath = FileSystemManager.get_APP_DATA_HISTORY_DATA_PATH() + System.getProperty("file.separator") + fileType.getName() + System.getProperty("file.separator") + symbol.toLowerCase() + System.getProperty("file.separator");
    }

    public HistoryCsvReader(String strSymbol,
                            String exchange,
                            DownloaderUtilities.FileType fileType) {
        // Delegates with createToday false, so no today folder or file is made and todayFilePath
        // stays null.
        this(strSymbol, exchange, fileType, false);
    }

    /**
     * Resolves the current date and the mapped file name and builds basePath as history root /
     * file type name / lower-cased symbol /. When createToday is true, it also makes sure
     * basePath/<date>/<mappedSymbol>.csv exists with a header.
     */
    public HistoryCsvReader(String strSymbol,
                            String exchange,
                            DownloaderUtilities.FileType fileType,
                            boolean createToday) {
        symbol =  strSymbol;
        exchangeCode =  exchange;
        this.fileType = fileType;
        this.createToday = createToday;
        // May be null or empty here; readIntradayFromCSV fills it lazily with the same clock
        // fallback used below.
        currentDate = MarketSummeryDataStore.getSharedInstance().getCurrentDate(strSymbol);
        basePath = FileSystemManager.get_APP_DATA_HISTORY_DATA_PATH() + System.getProperty("file.separator") + fileType.getName() + System.getProperty("file.separator") + strSymbol.toLowerCase() + System.getProperty("file.separator");
        // Every history and intraday reader names its files <mappedSymbol>.csv, so this mapping,
        // not the raw symbol, decides which file is found.
        mappedSymbol = SymbolMappingStore.getSharedInstance().getMappingForSymbol(strSymbol,exchange);
        if(createToday){
            String csvDate = MarketSummeryDataStore.getSharedInstance().getCurrentDate(strSymbol);
            // Falls back to the clock-based yyyyMMdd string when the market summary store has no
            // date for the symbol.
            if(SharedMethods.isNullOrEmptyString(csvDate)){
                csvDate = getLocalDateString(symbol);
            }
            String tFolderPath = basePath + csvDate + System.getProperty("file.separator");
            File folder = new File(tFolderPath);

            todayFilePath = tFolderPath + mappedSymbol + ".csv";

            if(!folder.exists()){
                if(folder.mkdirs()){
                    try {
                        File file = new File(todayFilePath);
                        // The header is written only when createNewFile reports a new file, so an
                        // existing file never gains a second header line.
                        if(file.createNewFile()){
                            writeHeader(todayFilePath);
                        }
                    } catch (IOException e) {
                        DFNLogger.error(HistoryCsvReader.class,"Exception in today folder creation-",e);
                    }
                }
            }else {
                File file = new File(todayFilePath);
                // An existing today file is left untouched; only a missing one is created and
                // given the header.
                if(!file.exists()){
                    try {
                        if(file.createNewFile()){
                            writeHeader(todayFilePath);
                        }
                    } catch (IOException e) {
                        DFNLogger.error(HistoryCsvReader.class,"Exception in today folder creation-",e);
                    }
                }
            }
        }
    }

    /**
     * Merges every row of the symbol's daily history from four sources in a fixed order: each
     * available yearly folder, the gap file, the corporate-actions file, then the 30-day backlog
     * file.
     */
    public synchronized List<String> readHistoryFromCSV(String strSymbol, String strExchange, String fromDate, String toDate, String reqColumns) {
        Map<String, String> recordMap = new TreeMap<String, String>();
        String symbolFileName = mappedSymbol + ".csv";
        String fileName = mappedSymbol;
            List<String> avList = HistoryDataManager2.getSharedInstance().getAvailableHistoryFileList(strSymbol.toLowerCase());
            String symbolFolder = HistoryDataHelper.getSharedInstance().getFolderPath(strSymbol, DownloaderUtilities.FileType.HISTORY_CSV);
            // Each listed name is a subfolder of symbolFolder holding one <mappedSymbol>.csv;
            // later folders overwrite earlier rows with the same key.
            for (int i = 0; i < avList.size(); i++) {
                strExchange = avList.get(i);
                try {
                    String symbolFilePath = symbolFolder + strExchange + System.getProperty("file.separator") + symbolFileName;
                    File file = new File(symbolFilePath);
                    if(file.exists()) {
                        loadAllRecords(recordMap, file);
                    }
                } catch (Exception e) {
                    DFNLogger.error(HistoryCsvReader.class,"Exception in reading yearly folder-",e);
                }
            }

            try {
                // The gap file is loaded without overwrite, so its rows only fill keys that no
                // yearly file supplied; if a yearly file and the gap file both hold key K, the
                // yearly row stays.
                String symbolFilePath = symbolFolder + DownloaderUtilities.FileType.HISTORY_BACKLOG_GAP.getName() + System.getProperty("file.separator") + symbolFileName;
                File file = new File(symbolFilePath);
                if(file.exists()) {
                    loadRecords(recordMap,file,false);
                }
            } catch (Exception e) {
                DFNLogger.error(HistoryCsvReader.class,"Exception in reading coorparete action folder-",e);
            }

            try {
                // Corporate-action rows overwrite yearly and gap rows for the same key; this file
                // sits one level deeper, in a folder named after the mapped symbol.
                String symbolFilePath = symbolFolder + DownloaderUtilities.FileType.HISTORY_CORPORATE_ACTIONS.getName() + System.getProperty("file.separator") + fileName + System.getProperty("file.separator") + symbolFileName;
                File file = new File(symbolFilePath);
                if(file.exists()) {
                    loadAllRecords(recordMap,file);
                }
            } catch (Exception e) {
                DFNLogger.error(HistoryCsvReader.class,"Exception in reading coorparete action folder-",e);
            }

            try {
                // Loaded last with overwrite, so a backlog row replaces any earlier row with the
                // same key.
                String symbolFilePath = symbolFolder + DownloaderUtilities.FileType.HISTORY_BACKLOG.getName() + System.getProperty("file.separator") + BACKLOG_FOLDER_NAME + System.getProperty("file.separator") + symbolFileName;
                File file = new File(symbolFilePath);
                if(file.exists()) {
                    loadAllRecords(recordMap,file);
                }
            } catch (Exception e) {
                DFNLogger.error(HistoryCsvReader.class,"Exception in reading backlog folder-",e);
            }

            // TreeMap values come back in ascending String order of the key column, one row per
            // key.
            return new ArrayList<String>(recordMap.values());
        }


    /**
     * Uses the same four sources and precedence as readHistoryFromCSV, but each load keeps only
     * rows whose key lies between fromDate and toDate inclusive; if either bound is null or empty,
     * every row is kept.
     */
    public synchronized List<String> readHistoryFromDatesAndColumsCSV(String strSymbol, String strExchange,String fromDate, String toDate) {

        Map<String, String> recordMap = new TreeMap<String, String>();
        String symbolFileName = mappedSymbol + ".csv";
        String fileName = mappedSymbol;
        List<String> avList = HistoryDataManager2.getSharedInstance().getAvailableHistoryFileList(strSymbol.toLowerCase());
        String symbolFolder = HistoryDataHelper.getSharedInstance().getFolderPath(strSymbol, DownloaderUtilities.FileType.HISTORY_CSV);
        for (int i = 0; i < avList.size(); i++) {
            strExchange = avList.get(i);
            try {
                String symbolFilePath = symbolFolder + strExchange + System.getProperty("file.separator") + symbolFileName;
                File file = new File(symbolFilePath);
                if(file.exists()) {
                    loadRecordsBetween(recordMap,file,fromDate,toDate);
                }
            } catch (Exception e) {
                DFNLogger.error(HistoryCsvReader.class,"Exception in reading yearly folder-",e);
            }
        }

        try {
            // Here the gap file is looked up in a subfolder named after the mapped symbol and
            // loaded without overwrite, so it only fills keys the yearly files left empty.
            String symbolFilePath = symbolFolder + DownloaderUtilities.FileType.HISTORY_BACKLOG_GAP.getName() + System.getProperty("file.separator") + fileName + System.getProperty("file.separator") + symbolFileName;
            File file = new File(symbolFilePath);
            if(file.exists()) {
                loadRecordsBetweenDates(recordMap,file, fromDate, toDate,false);
            }
        } catch (Exception e) {
            DFNLogger.error(HistoryCsvReader.class,"Exception in reading gap data action folder-",e);
        }

        try {
            // Overwrites yearly and gap rows that fall inside the range.
            String symbolFilePath = symbolFolder + DownloaderUtilities.FileType.HISTORY_CORPORATE_ACTIONS.getName() + System.getProperty("file.separator") + fileName + System.getProperty("file.separator") + symbolFileName;
            File file = new File(symbolFilePath);
            if(file.exists()) {
                loadRecordsBetween(recordMap,file, fromDate, toDate);
            }
        } catch (Exception e) {
            DFNLogger.error(HistoryCsvReader.class,"Exception in reading coorparete action folder-",e);
        }

        try {
            // Loaded last, so its in-range rows win over every earlier source.
            String symbolFilePath = symbolFolder + DownloaderUtilities.FileType.HISTORY_BACKLOG.getName() + System.getProperty("file.separator") + BACKLOG_FOLDER_NAME + System.getProperty("file.separator") + symbolFileName;
            File file = new File(symbolFilePath);
            if(file.exists()) {
                loadRecordsBetween(recordMap,file, fromDate, toDate);
            }
        } catch (Exception e) {
            DFNLogger.error(HistoryCsvReader.class,"Exception in reading backlog folder-",e);
        }

        return new ArrayList<String>(recordMap.values());
    }

    /**
     * For bar counts 40, 100 and 300 it reads today's backlog and, if that is short, the newest
     * day folder. For other counts it reads today's backlog, then the day folders from
     * fromDateTime onward, after trimming the list for ONE_WEEK or ONE_MONTH. Day-folder rows
     * overwrite backlog rows with the same key, and the result is not cut to barCount.
     */
    public synchronized List<String> readIntradayFromCSV(String strSymbol, String strExchange, String fromDateTime, String toDateTime, String reqColumns, int barCount, ChartConstants.Period err) {

        // currentDate names today's backlog subfolder; it is resolved here if the constructor
        // could not, first from the market summary store, then from the clock.
        if(SharedMethods.isNullOrEmptyString(currentDate))  {
            currentDate = MarketSummeryDataStore.getSharedInstance().getCurrentDate(strSymbol);
            if(SharedMethods.isNullOrEmptyString(currentDate)){
                currentDate = getLocalDateString(strSymbol);
            }
        }
        Map<String, String> recordMap = new TreeMap<String, String>();
        String symbolFileName = mappedSymbol + ".csv";
        int binarySearchIndex = 0;

        List<String> avList = HistoryDataManager2.getSharedInstance().getAvailableIntradayFileList(strSymbol.toLowerCase());
        String symbolFolder = HistoryDataHelper.getSharedInstance().getFolderPath(strSymbol, DownloaderUtilities.FileType.OHLC);

        // Small charts (fixed bar counts) only need today's backlog and the latest day file
        if(barCount == 100 || barCount == 40 || barCount == 300){
            // Today's backlog file: history root / TODAY_BKLG name / lower-cased symbol /
            // currentDate / <mappedSymbol>.csv.
            String todayBackLogPath = FileSystemManager.get_APP_DATA_HISTORY_DATA_PATH() + System.getProperty("file.separator") + DownloaderUtilities.FileType.TODAY_BKLG.getName() + System.getProperty("file.separator") + strSymbol.toLowerCase() + System.getProperty("file.separator");
            String todayBackFilePath = todayBackLogPath + currentDate + System.getProperty("file.separator") + mappedSymbol + ".csv";
            File file = new File(todayBackFilePath);

            if(file.exists()){
                loadAllRecords(recordMap,file);
            }

            // The newest day file is read only when the backlog alone has fewer rows than
            // requested; 25 backlog rows with barCount 40 triggers it, 40 or more does not.
            if((barCount == 100 && recordMap.values().size() < 100) || (barCount == 40 && recordMap.values().size() < 40) || (barCount == 300 && recordMap.values().size() < 300)){
                try {
                    // Expects avList in ascending order so the last entry is the newest day; an
                    // empty list makes get(-1) throw, which is caught and logged, leaving only the
                    // backlog rows.
                    String folderName = avList.get(avList.size() - 1);
                    String symbolFilePath = symbolFolder + folderName + System.getProperty("file.separator") + symbolFileName;
                    file = new File(symbolFilePath);
                    if(file.exists()) {
                        loadAllRecords(recordMap,file);
                    }
                    DFNLogger.log(HistoryCsvReader.class,"##########Record SIZE of small chatrs################" + strExchange + "...size." + recordMap.keySet().size());
                } catch (Exception e) {
                    DFNLogger.error(HistoryCsvReader.class,"Error Reading today file-",e);
                }
            }
        }else{
            String todayBackLogPath = FileSystemManager.get_APP_DATA_HISTORY_DATA_PATH() + System.getProperty("file.separator") + DownloaderUtilities.FileType.TODAY_BKLG.getName() + System.getProperty("file.separator") + strSymbol.toLowerCase() + System.getProperty("file.separator");
            String todayBackFilePath = todayBackLogPath + currentDate + System.getProperty("file.separator") + mappedSymbol + ".csv";
            File file = new File(todayBackFilePath);

            try {
                if(file.exists()){
                    loadAllRecords(recordMap,file);
                }
            } catch (Exception e) {
                DFNLogger.error(HistoryCsvReader.class,"Error-",e);
            }

            if(err == ChartConstants.Period.ONE_WEEK){
                try {
                    if (avList.size() > 6) {
                        // ONE_WEEK keeps the last seven folders: with 10 folders, subList(3, 10)
                        // holds indexes 3 to 9.
                        avList = avList.subList(avList.size() - 1 - 6, avList.size());
                    }
                } catch (Exception e) {
                    DFNLogger.error(HistoryCsvReader.class,"Error-",e);
                }
            }else if(err == ChartConstants.Period.ONE_MONTH){
                try {
                    if (avList.size() > 25) {
                        // ONE_MONTH trims only beyond 25 folders and then keeps the last 24: with
                        // 30 folders, subList(6, 30) holds indexes 6 to 29, while a 25-folder list
                        // is kept whole.
                        avList = avList.subList(avList.size() - 1 - 23, avList.size());
                    }
                } catch (Exception e) {
                    DFNLogger.error(HistoryCsvReader.class,"Error-",e);
                }
            }

            // An empty start means every listed folder is read.
            if(SharedMethods.isNullOrEmptyString(fromDateTime)) {
                binarySearchIndex = 0;
            }else{
                try {
                    // Binary search needs avList sorted in the same String order that compare
                    // uses; folder names are compared to fromDateTime as plain strings.
                    binarySearchIndex = Collections.binarySearch(avList, fromDateTime, this);
                    if (binarySearchIndex < 0) {
                        // A miss returns -(insertion point) - 1, turned back into the insertion
                        // point; folders 101, 102, 105 with fromDateTime 103 give -3, then 2, so
                        // only 105 is read. A start past every folder gives avList.size() and
                        // reads none.
                        binarySearchIndex = (binarySearchIndex + 1) * -1;
                    }
                    if (avList.size() < binarySearchIndex) {
                        binarySearchIndex = 0;
                    }
                } catch (Exception e) {
                    DFNLogger.error(HistoryCsvReader.class,"Error--",e);
                }
            }

            // Folders load in list order with overwrite, so on a shared key the later folder wins
            // and every folder beats today's backlog.
            for (int i = binarySearchIndex; i < avList.size(); i++) {
                String folderName = avList.get(i);
                try {
                    String symbolFilePath = symbolFolder + folderName + System.getProperty("file.separator") + symbolFileName;
                    file = new File(symbolFilePath);
                    if(file.exists()) {
                        loadAllRecords(recordMap,file);
                    }
                } catch (Exception e) {
                    DFNLogger.error(HistoryCsvReader.class,"Error-",e);
                }
            }
        }

        DFNLogger.log(HistoryCsvReader.class,"....Intraday record size return " + strSymbol + ".." + strExchange + " size-" +  recordMap.values().size());
        return new ArrayList<String>(recordMap.values());

    }

    /**
     * Merges each listed 15-minute folder's <mappedSymbol>.csv in list order, later folders
     * overwriting earlier rows on the same key, and returns the rows sorted by that key.
     */
    public synchronized List<String> readIntraday15MinFromCSV(String strSymbol, String strExchange) {
        Map<String, String> recordMap = new TreeMap<String, String>();
        String symbolFileName = mappedSymbol + ".csv";

            List<String> avList = HistoryDataManager2.getSharedInstance().getAvailableIntraday15MinFileList(strSymbol.toLowerCase());
            String symbolFolder = HistoryDataHelper.getSharedInstance().getFolderPath(strSymbol, DownloaderUtilities.FileType.OHLC15);

            for (int i = 0; i < avList.size(); i++) {
                String folderName = avList.get(i);
                try {
                    String symbolFilePath = symbolFolder + folderName + System.getProperty("file.separator") + symbolFileName;
                    File file = new File(symbolFilePath);
                    if(file.exists()) {
                        loadAllRecords(recordMap,file);
                    }
                } catch (Exception e) {
                    DFNLogger.error(HistoryCsvReader.class,"Exception in reading ohlc 15min folder-",e);
                }
            }

        DFNLogger.log(HistoryCsvReader.class,"....Intraday 15 min record size return " + strSymbol + ".." + strExchange + " size-" +  recordMap.values().size());
            return new ArrayList<String>(recordMap.values());

    }

    /**
     * Returns the lines of basePath/<strExchange>/<strExchange>.csv after the header, in file
     * order, with no de-duplication or sorting; an absent file gives an empty list.
     */
    public synchronized List<String> readTrades(String strSymbol, String strExchange) {
        List<String> recordList = new ArrayList<String>();

        String symbolFileName = strExchange + ".csv";
        String filePath = basePath + strExchange + System.getProperty("file.separator") + symbolFileName;
        File file = new File(filePath);
        if(file.exists()) {
            loadLines(recordList, file);
        }
        return recordList;
    }

    /**
     * Appends one batch from the queue to todayFilePath, at most 500 lines; lines still queued
     * wait for the next call.
     */
    public void writeIntradayDataToFile(BlockingQueue<String> writeQue){
        BufferedWriter writer = null;
        int batchItems = 500;
        int queueLength = writeQue.size();
        // With 1200 queued lines the batch is 500, with 120 it is 120, and an empty queue writes
        // nothing but still opens and closes the file.
        int batchLength = queueLength >= batchItems ? batchItems : queueLength;

        try {
            String nextLine = "";
            StringBuffer sb = new StringBuffer();
            writer = new BufferedWriter(new FileWriter(todayFilePath, true));
            try {
                for (int i = 0; i < batchLength; i++) {
                    // take blocks if another consumer drains the queue below the batch size
                    // counted above.
                    nextLine = writeQue.take();

                    // Each line is preceded by a newline because the header and earlier batches
                    // end without one, keeping one record per line.
                    sb.append("\n");
                    sb.append(nextLine);
                }
                writer.write(sb.toString());
            }catch (Exception e) {
                DFNLogger.error(HistoryCsvReader.class,"Exception in writing in to file-",e);
            }
        }catch(Exception e) {
            DFNLogger.error(HistoryCsvReader.class,"Exception in writing in to file-",e);
        }finally {
            try {
                writer.close();
            }catch(Exception e){
                DFNLogger.error(HistoryCsvReader.class,"Exception in closing the writer-",e);
            }
        }
    }

    private final void writeHeader(String filePath){
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(filePath, true));
            writer.write(CSV_HEADER);
        }catch(Exception e){
            DFNLogger.error(HistoryCsvReader.class,"Exception in writing the header-",e);
        }finally {
            try {
                writer.close();
            }catch(Exception e){
                DFNLogger.error(HistoryCsvReader.class,"Exception in closing the writer in writeHeader-",e);
            }
        }
    }

    /**
     * Date-filtered load that overwrites existing keys.
     */
    private final void loadRecordsBetween(Map<String, String> recordMap,
                                          File file,
                                          String fromDate,
                                          String toDate) {
        loadRecordsBetweenDates(recordMap, file, fromDate, toDate, true);
    }

    /**
     * Puts each non-header row into recordMap under its second pipe-separated field. With isUpdate
     * true a row replaces any earlier row for that key; with false the first row kept stays. Keys
     * are filtered by String comparison, inclusive, only when both bounds are non-empty.
     */
    private final void loadRecordsBetweenDates(Map<String, String> recordMap,
                                               File file,
                                               String fromDate,
                                               String toDate,
                                               boolean isUpdate){
        FileInputStream fin = null;
        // The buffer is sized from file.length() when called and filled by one read; the bytes are
        // decoded with the platform default charset.
        byte fileContent[] = new byte[(int) file.length()];
        try
        {
            fin = new FileInputStream(file);

            fin.read(fileContent);

            String contentString = new String(fileContent);
            // Splitting on newline drops trailing empty strings, so a file ending in a newline
            // yields no empty last row.
            String lines[] = contentString.split("\n");

            if(SharedMethods.isNullOrEmptyString(fromDate) || SharedMethods.isNullOrEmptyString(toDate)){
                for(int i = 1; i < lines.length; i++) {
                    // The -1 limit keeps trailing empty fields. A line without '|' has no index 1
                    // and throws; the catch below logs it and skips the rest of that file, while
                    // rows already added stay.
                    String arLine[] = lines[i].split("\\|", -1);
                    if(!isUpdate){
                        if (!recordMap.containsKey(arLine[1])) {
                            recordMap.put(arLine[1], lines[i]);
                        }
                    }else {
                        recordMap.put(arLine[1], lines[i]);
                    }
                }
            }else if(!SharedMethods.isNullOrEmptyString(fromDate) && !SharedMethods.isNullOrEmptyString(toDate)){
                for(int i = 1; i < lines.length; i++) {
                    String arLine[] = lines[i].split("\\|", -1);
                    // With fromDate 100 and toDate 200, keys 100, 150 and 200 pass and 201 does
                    // not; as String comparison, key 1500 also passes.
                    if(arLine[1].compareTo(fromDate) >= 0 && arLine[1].compareTo(toDate) <= 0){
                        if(!isUpdate){
                            if (!recordMap.containsKey(arLine[1])) {
                                recordMap.put(arLine[1], lines[i]);
                            }
                        }else {
                            recordMap.put(arLine[1], lines[i]);
                        }
                    }
                }
            }

        }catch (Exception e){
            // A failure stops only this file; the calling method goes on with its other sources.
            DFNLogger.error(HistoryCsvReader.class,"readFiles",e);
        }
        finally
        {
            if (fin != null)
            {
                try {
                    fin.close();
                } catch (IOException e) {
                    DFNLogger.error(HistoryCsvReader.class,"finally readFiles",e);
                }
            }
        }
    }

    /**
     * Collects every line after the first as raw strings in file order; only IOException is
     * caught, and it is printed rather than logged.
     */
    private final void loadLines(List<String> recordList, File file) {
        FileInputStream fin = null;
        try
        {
            byte fileContent[] = null;

            fileContent = new byte[(int) file.length()];

            fin = new FileInputStream(file);

            fin.read(fileContent);

            String contentString = new String(fileContent);
            String lines[] = contentString.split("\n");

            for(int i = 1; i < lines.length; i++) {
                recordList.add(lines[i]);
            }

        }catch (IOException e){
            e.printStackTrace();
        }
        finally
        {
            if (fin != null)
            {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empty bounds switch off the date filter, so every row loads with overwrite.
     */
    private final void loadAllRecords(Map<String, String> recordMap, File file) {
        loadRecordsBetween(recordMap, file, "", "");
    }

    /**
     * Loads every row, overwriting existing keys only when isUpdate is true.
     */
    private final void loadRecords(Map<String, String> recordMap, File file, boolean isUpdate) {
        loadRecordsBetweenDates(recordMap, file, "", "", isUpdate);
    }

    /**
     * Ignores the argument and returns true for any exchange code.
     */
    public boolean isDataAvailableForExchange(String aExchangeCode) {
        return true;
    }

    /**
     * Formats the current instant as yyyyMMdd after TimeZoneContext converts it for the given
     * string, which every caller here fills with the symbol. getTime is the same instant in any
     * calendar zone, and the formatter uses the JVM default zone.
     */
    private final String getLocalDateString(String strExchange) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = TimeZoneContext.getTimeZoneConvertedDate(calendar.getTime(), strExchange);
        return dateFormat.format(date.getTime());
    }


    /**
     * Plain lexicographic String order for the folder-name binary search; avList must be sorted
     * the same way.
     */
    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }
}
