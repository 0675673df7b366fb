// Stand-in for the market-data SDK's DownloaderUtilities: the kinds of archive file it downloads
// (each with the folder name it is kept under) and the read locks that keep a reader of a
// downloaded file from seeing it while a download replaces it.
package com.mubasher.mmdi.webcontent.downloadmanager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DownloaderUtilities {

    private static final Map<String, ReentrantReadWriteLock> locks = new HashMap<String, ReentrantReadWriteLock>();

    public enum FileType {
        HISTORY, HISTORY_CSV, HISTORY_BACKLOG, HISTORY_BACKLOG_BACKUP, HISTORY_BACKLOG_GAP, HISTORY_CORPORATE_ACTIONS,
        OHLC, OHLC15, TODAY_BKLG, TRADES, WL_META;

        /** The folder and type name used in paths, e.g. "ohlc". */
        public String getName() {
            return name().toLowerCase();
        }
    }

    static ReentrantReadWriteLock lockFor(FileType type, String key) {
        synchronized (locks) {
            String k = type + "/" + (key == null ? "" : key);
            ReentrantReadWriteLock lock = locks.get(k);
            if (lock == null) {
                lock = new ReentrantReadWriteLock();
                locks.put(k, lock);
            }
            return lock;
        }
    }

    public static void readlockFile(FileType type, String key) {
        lockFor(type, key).readLock().lock();
    }

    public static void readunlockFile(FileType type, String key) {
        try {
            lockFor(type, key).readLock().unlock();
        } catch (IllegalMonitorStateException ignored) {
            // Not held by this thread.
        }
    }
}
