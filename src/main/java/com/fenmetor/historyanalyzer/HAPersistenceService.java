package com.fenmetor.historyanalyzer;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.google.gson.Gson;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the history analyzer's records between sessions in historyanalyzer.json in the user's
 * application folder: the symbol, the date range, the valuation mode and whether each end of the
 * range follows the current day. Records are read back once per session.
 */
public class HAPersistenceService {

    /**
     * Set before the file is read, so a missing, empty or unreadable file is tried only once per
     * session and later calls do nothing.
     */
    private static boolean retrieved = false;

    /**
     * One saved record.
     */
    static class SavedRecord {
        String symbolKey;
        long fromDate;
        long toDate;
        int mode;
        boolean sdIsToday;
        boolean edIsToday;
    }

    /**
     * The install path is joined to the file name with no separator added, so it must already end
     * with one, as the home-folder fallback does.
     */
    private static File getFile() {
        String folder = FileSystemManager.getInstallFilePath();
        if (folder == null) {
            folder = System.getProperty("user.home") + File.separator;
        }
        return new File(folder + "historyanalyzer.json");
    }

    /**
     * Loads the saved records into the shared store, once per session; a range that followed the
     * current day is moved up to today.
     */
    public static synchronized void retrieve() {
        if (retrieved) {
            return;
        }
        retrieved = true;
        File file = getFile();
        if (!file.exists()) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // Gson gives null for an empty file, which is handled below as "nothing saved".
            SavedRecord[] saved = new Gson().fromJson(reader, SavedRecord[].class);
            if (saved == null) {
                return;
            }
            StockDataStore stocks = (StockDataStore) DataStoreContext.get(3);
            long now = System.currentTimeMillis();
            for (SavedRecord s : saved) {
                Stock stock = stocks.get(s.symbolKey);
                // A symbol no longer in the stock store is dropped, and the next commit leaves it
                // out of the file.
                if (stock == null) {
                    continue;
                }
                HARecord record = new HARecord(stock);
                record.setMode(s.mode);
                record.setSDIsToday(s.sdIsToday);
                record.setEDIsToday(s.edIsToday);
                // An end that follows today is reloaded as now. For example, a range saved last
                // week with edIsToday reopens ending today, not on the saved toDate.
                record.put("FROM_DATE", s.sdIsToday ? now : s.fromDate);
                record.put("TO_DATE", s.edIsToday ? now : s.toDate);
                // restoreRecord does not commit, so reading the file never writes it back.
                HASharedStore.getSharedInstance().restoreRecord(record);
            }
        } catch (Exception e) {
            // Bad JSON is logged only, and records restored before the failure stay in the store.
            DFNLogger.error(HAPersistenceService.class, "[retrieve()]", e);
        }
    }

    /**
     * Writes the shared store's records.
     */
    public static synchronized void commit() {
        List<SavedRecord> saved = new ArrayList<SavedRecord>();
        for (HARecord record : HASharedStore.getSharedInstance().getRecords()) {
            SavedRecord s = new SavedRecord();
            s.symbolKey = record.getStock().getSymbolKey();
            s.fromDate = record.getLongValue("FROM_DATE");
            s.toDate = record.getLongValue("TO_DATE");
            s.mode = record.getMode();
            s.sdIsToday = record.isSDIsToday();
            s.edIsToday = record.isEDIsToday();
            saved.add(s);
        }
        File file = getFile();
        try {
            // Creates the folder, so the first save works on a folder that does not exist yet.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                new Gson().toJson(saved, writer);
            }
        } catch (Exception e) {
            DFNLogger.error(HAPersistenceService.class, "[commit()]", e);
        }
    }
}
