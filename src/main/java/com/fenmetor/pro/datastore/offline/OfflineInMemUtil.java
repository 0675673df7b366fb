/*
 * Keeps one in-memory snapshot for each of six data kinds and moves each snapshot between memory
 * and a per-language file using Java object serialization. Each kind has a load, get, save and
 * clear method. Load reads the file into a volatile field and, if data came back, asks the
 * matching data store to load its offline status. Get returns that field, save writes a given
 * object to the file, and clear drops the field. All kinds share two private helpers, which name
 * the file from a base path plus the current language tag.
 */
package com.fenmetor.pro.datastore.offline;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.OfflineSave;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.mubasher.mmdi.constants.SharedMethods;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class OfflineInMemUtil {

    /**
     * Volatile so that a snapshot set by load or clear on one thread is seen by getters on other
     * threads; the other five snapshot fields work the same way.
     */
    private static volatile StockOfflineDataSave stockLastSnapshot;
    /**
     * The base paths are read from FileSystemManager once, when the class initializes; the
     * language tag and ".txt" are added on each call.
     */
    private static String stockSnapshotfilePath = FileSystemManager.get_APP_DATA_STOCK_LAST_SNAPSHOT_PATH();

    private static volatile TNSOfflineDataSave tnsLastSnapshot;
    private static String tnsLastSnapshotfilePath = FileSystemManager.get_APP_DATA_TNS_LAST_SNAPSHOT_PATH();

    private static volatile BroadCastMessageDataSave broadCastMsgSnapshot;
    private static String broadCastSnapshotfilePath = FileSystemManager.get_APP_DATA_BROADCAST_MSG_SNAPSHOT_PATH();

    private static volatile MSummeryOfflineDataSave mSummeryLastSnapshot;
    private static String mSummerySnapshotfilePath = FileSystemManager.get_APP_DATA_MSUMMERY_LAST_SNAPSHOT_PATH();

    private static volatile NewsOfflineDataSave newsLastSnapshot;
    private static String newsSnapshotfilePath = FileSystemManager.get_APP_DATA_NEWS_LAST_SNAPSHOT_PATH();

    private static volatile AnnOfflineDataSave annsLastSnapshot;
    private static String annsSnapshotfilePath = FileSystemManager.get_APP_DATA_ANNS_LAST_SNAPSHOT_PATH();


    /* STOCK */
    public static void loadStockLastSnapshot() {
        // This cast throws ClassCastException if the file holds another type, so
        // saveStockOfflineData must be given a StockOfflineDataSave; every loader relies on the
        // same pairing.
        stockLastSnapshot = (StockOfflineDataSave) loadSavedDataFromDisk(stockSnapshotfilePath);
        if (stockLastSnapshot != null) {
            AbstractDataStore stockDS = DataStoreContext.get(3);
            // The store is told to load its offline status only before live data pushing has
            // started; after that the snapshot stays in memory only. A store that is not an
            // OfflineSave is skipped.
            if (!stockDS.isDataPushingStarted()) {
                if (stockDS instanceof OfflineSave) {
                    OfflineSave offlineSave = (OfflineSave) stockDS;
                    offlineSave.loadOfflineStatus();
                }
            }
        }
    }

    /**
     * Returns null before any successful load, after a load that found nothing, and after
     * clearStockLastSnapshot.
     */
    public static StockOfflineDataSave getStockLastSnapshot() {
        return stockLastSnapshot;
    }

    /**
     * Overwrites the file for the current language but leaves stockLastSnapshot unchanged, so the
     * getter still returns the previously loaded value.
     */
    public static void saveStockOfflineData(Serializable object) {
        saveLastSnapShotInDisk(stockSnapshotfilePath, object);
    }

    /**
     * Drops only the in-memory reference; the file stays on disk, and a later load reads it again.
     */
    public static void clearStockLastSnapshot() {
        stockLastSnapshot = null;
    }

    /* TNS */
    public static void loadTNSLastSnapshot() {
        tnsLastSnapshot = (TNSOfflineDataSave) loadSavedDataFromDisk(tnsLastSnapshotfilePath);
        if (tnsLastSnapshot != null) {
            AbstractDataStore tnsDS = DataStoreContext.get(2);
            if (!tnsDS.isDataPushingStarted()) {
                if (tnsDS instanceof OfflineSave) {
                    OfflineSave offlineSave = (OfflineSave) tnsDS;
                    offlineSave.loadOfflineStatus();
                }
            }
        }
    }

    public static TNSOfflineDataSave getTNSLastSnapshot() {
        return tnsLastSnapshot;
    }

    public static void saveTNSOfflineData(Serializable object) {
        saveLastSnapShotInDisk(tnsLastSnapshotfilePath, object);
    }

    public static void clearTNSLastSnapshot() {
        tnsLastSnapshot = null;
    }

    /* BROADCAST MESSAGE */
    public static void loadBroadCastMSGLastSnapshot() {
        broadCastMsgSnapshot = (BroadCastMessageDataSave) loadSavedDataFromDisk(broadCastSnapshotfilePath);
        if (broadCastMsgSnapshot != null) {
            AbstractDataStore broadCastMsgDS = DataStoreContext.get(98);
            if (!broadCastMsgDS.isDataPushingStarted()) {
                if (broadCastMsgDS instanceof OfflineSave) {
                    OfflineSave offlineSave = (OfflineSave) broadCastMsgDS;
                    offlineSave.loadOfflineStatus();
                }
            }
        }
    }

    public static BroadCastMessageDataSave getBroadCastMSGLastSnapshot() {
        return broadCastMsgSnapshot;
    }

    public static void saveBroadCastMSGOfflineData(Serializable object) {
        saveLastSnapShotInDisk(broadCastSnapshotfilePath, object);
    }

    public static void clearBroadCastMSGLastSnapshot() {
        broadCastMsgSnapshot = null;
    }

    /* MARKET SUMMERY */
    public static void loadMSummeryLastSnapshot() {
        mSummeryLastSnapshot = (MSummeryOfflineDataSave) loadSavedDataFromDisk(mSummerySnapshotfilePath);
        if (mSummeryLastSnapshot != null) {
            AbstractDataStore mSummeryDS = DataStoreContext.get(5);
            if (!mSummeryDS.isDataPushingStarted()) {
                if (mSummeryDS instanceof OfflineSave) {
                    OfflineSave offlineSave = (OfflineSave) mSummeryDS;
                    offlineSave.loadOfflineStatus();
                }
            }
        }
    }

    public static MSummeryOfflineDataSave getMSummeryLastSnapshot() {
        return mSummeryLastSnapshot;
    }

    public static void saveMSummeryOfflineData(Serializable object) {
        saveLastSnapShotInDisk(mSummerySnapshotfilePath, object);
    }

    public static void clearMSummeryLastSnapshot() {
        mSummeryLastSnapshot = null;
    }

    /* News*/
    public static void loadNewsLastSnapshot() {
        newsLastSnapshot = (NewsOfflineDataSave) loadSavedDataFromDisk(newsSnapshotfilePath);
        if (newsLastSnapshot != null) {
            AbstractDataStore newsDS = DataStoreContext.get(77);
            if (!newsDS.isDataPushingStarted()) {
                if (newsDS instanceof OfflineSave) {
                    OfflineSave offlineSave = (OfflineSave) newsDS;
                    offlineSave.loadOfflineStatus();
                }
            }
        }
    }

    public static NewsOfflineDataSave getNewsLastSnapshot() {
        return newsLastSnapshot;
    }

    public static void saveNewsOfflineData(Serializable object) {
        saveLastSnapShotInDisk(newsSnapshotfilePath, object);
    }

    public static void clearNewsLastSnapshot() {
        newsLastSnapshot = null;
    }

    /* Announcement*/
    public static void loadAnnsLastSnapshot() {
        annsLastSnapshot = (AnnOfflineDataSave) loadSavedDataFromDisk(annsSnapshotfilePath);
        if (annsLastSnapshot != null) {
            AbstractDataStore annsDS = DataStoreContext.get(11);
            if (!annsDS.isDataPushingStarted()) {
                if (annsDS instanceof OfflineSave) {
                    OfflineSave offlineSave = (OfflineSave) annsDS;
                    offlineSave.loadOfflineStatus();
                }
            }
        }
    }

    public static AnnOfflineDataSave getAnnsLastSnapshot() {
        return annsLastSnapshot;
    }

    public static void saveAnnsOfflineData(Serializable object) {
        saveLastSnapShotInDisk(annsSnapshotfilePath, object);
    }

    public static void clearAnnsLastSnapshot() {
        annsLastSnapshot = null;
    }



    /**
     * Returns the deserialized object, or null when the base path is null or empty, the file is
     * missing, or reading fails. Failures are logged rather than thrown. Because the method is
     * synchronized, concurrent loads read their files one at a time.
     */
    private static synchronized Object loadSavedDataFromDisk(String filePath) {
        DFNLogger.debug(OfflineInMemUtil.class,
                "::::::::::::::::::::::::[START]::::: INSIDE loadSavedDataFromDisk :::::::::::::::::::::");
        Object dataObject = null;
        ObjectInputStream in = null;
        try {
            if (!SharedMethods.isNullOrEmptyString(filePath)) {
                String langCode = Language.getLanguageTag();
                // With a base path "snap" and a language tag "AR", the file read is "snapAR.txt".
                // Each language therefore has its own snapshot, and a language change between save
                // and load points to a different file.
                String finalFilePath = filePath.concat(langCode) + ".txt";
                File filePathObj = new File(finalFilePath);
                if (filePathObj.exists()) {
                    FileInputStream fis = new FileInputStream(finalFilePath);
                    in = new ObjectInputStream(fis);
                    // On success the method returns here. The finally block still closes the
                    // stream, but the END debug line below is logged only on the null paths.
                    dataObject = in.readObject();
                    return dataObject;
                }
            }
        } catch (Exception e) {
            // A failed readObject leaves dataObject null, so the caller gets null. The same
            // message is logged for every kind of snapshot.
            DFNLogger.error(OfflineInMemUtil.class, "Loading Stock Last Snapshot", e);
        } finally {
            try {
                // The stream stays null when the file is missing. Closing the ObjectInputStream
                // also closes the FileInputStream it wraps.
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                DFNLogger.error(OfflineInMemUtil.class, "", e);
            }
        }
        DFNLogger.debug(OfflineInMemUtil.class,
                "::::::::::::::::::::::::[END]::::: INSIDE loadSavedDataFromDisk :::::::::::::::::::::");
        return dataObject;
    }

    /**
     * Serializes the object into the language-specific file, named the same way as in
     * loadSavedDataFromDisk. Errors are logged and swallowed, so callers cannot tell whether the
     * write succeeded. A null or empty base path writes nothing.
     */
    private static void saveLastSnapShotInDisk(String filePath, Serializable object) {
        ObjectOutputStream out = null;
        try {
            if (!SharedMethods.isNullOrEmptyString(filePath)) {
                String langCode = Language.getLanguageTag();
                String finalFilePath = filePath.concat(langCode) + ".txt";
                // FileOutputStream truncates any existing file, so the new object replaces the
                // earlier snapshot rather than being appended to it.
                FileOutputStream fos = new FileOutputStream(finalFilePath);
                out = new ObjectOutputStream(new BufferedOutputStream(fos));
                out.writeObject(object);
                // Pushes the buffered serialized bytes to the file before the stream is closed
                // below.
                out.flush();
            }
        } catch (Exception e) {
            DFNLogger.error(OfflineInMemUtil.class, "Saving last snapshot in disk", e);
        } finally {
            try {
                if (out != null) {
                    // Closing the object stream also closes the buffered and file streams beneath
                    // it.
                    out.close();
                }
            } catch (Exception e) {
                DFNLogger.error(OfflineInMemUtil.class, "", e);
            }
        }
    }

}
