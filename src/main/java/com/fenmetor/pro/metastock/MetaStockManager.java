/*
 * Keeps at most one history updater and one intraday updater per market in a per-market table,
 * creates them on request and drops them when auto-update is turned off for that market. The list
 * of auto-update-enabled markets is read at construction from the "metaStockSettings" workspace
 * component as a JSON list of strings, and persist writes it back on a background thread. History
 * updaters are put on one shared blocking queue drained by a queue thread, while each intraday
 * updater runs on its own thread. Incoming intraday records go to both updaters of a market.
 * Listeners are notified from copies of their lists.
 */
package com.fenmetor.pro.metastock;

import com.fenmetor.pro.core.ExchangeRegistry;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mubasher.mmdi.entitlement.ExchangeDetails;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class MetaStockManager {
    /**
     * Keys in each market's updater table; restartUpdater also takes them to choose which kind to
     * rebuild.
     */
    private static final int HISTORY_UPDATER = 0;
    private static final int INTRADAY_UPDATER = 1;
    /**
     * PRIORITY_ACTIVE only creates updaters for enabled markets and marks them active;
     * PRIORITY_INACTIVE creates them for any market and restarts an existing one.
     */
    private static final short PRIORITY_ACTIVE = 0;
    private static final short PRIORITY_INACTIVE = 1;
    /**
     * Market code to (updater kind to updater); getMarketUpdaters adds a market's inner table the
     * first time it is asked for.
     */
    private Hashtable<String, Hashtable<Integer, MetaStockUpdater>> updatersByMarket = new Hashtable<String, Hashtable<Integer, MetaStockUpdater>>();
    private List<HistoryUpdaterListener> historyUpdaterListeners = Collections.synchronizedList(
            new ArrayList<HistoryUpdaterListener>());
    private Thread historyUpdaterThread;
    /**
     * Shared by every history updater; each new history updater is added here before a consumer
     * thread is started on this same queue.
     */
    private BlockingQueue<MetaStockUpdater> historyUpdaterQueue;
    private static MetaStockManager sharedInstance;
    /**
     * Replaced by the list decoded in loadAutoUpdateMarkets when persisted settings exist; persist
     * serializes whatever list this field holds.
     */
    List<String> autoUpdateEnabledMarkets = Collections.synchronizedList(new ArrayList<>());
    private List<IntradayUpdaterListener> intradayUpdaterListeners =
            Collections.synchronizedList(new ArrayList<IntradayUpdaterListener>());

    /**
     * Both flags are set to true by autoUpdateMetaStocks and are not reset anywhere in this class.
     */
    public static boolean metastockAutoUpdateStarted;
    public static boolean metastockAutoUpdateIsInProgress;

    /**
     * Markets added by autoUpdateMetaStocks and taken out one file type at a time by
     * removeFromAutoUpdateList; isAutoUpdateIsInProgress reads them.
     */
    private List<String> historyAutoUpdateList;
    private List<String> intradayAutoUpdateList;

    /**
     * Creates the instance on first call, and the constructor loads the persisted market list at
     * that point.
     */
    public static MetaStockManager getSharedInstance() {
        if (sharedInstance == null) sharedInstance = new MetaStockManager();
        return sharedInstance;
    }

    private MetaStockManager() {
        historyAutoUpdateList = new ArrayList<>();
        intradayAutoUpdateList = new ArrayList<>();
        historyUpdaterQueue = new LinkedBlockingDeque<MetaStockUpdater>();
        // Field initializers have already run, so a successful load replaces the empty default
        // list and a failed load keeps it.
        loadAutoUpdateMarkets();
    }

    /**
     * Returns true only when a non-null list was decoded; null content, a null decode result or
     * any exception leaves the current list in place.
     */
    private boolean loadAutoUpdateMarkets() {
        try {
            String stringContent = WorkspaceContext.getCustomSettingsComponent("metaStockSettings").getContent();

            if (stringContent == null) return false;
            DFNLogger.log(MetaStockManager.class, "Persisted String : " + stringContent);
            try {
                // For content ["A","B"] the enabled markets become A and B, in that order.
                List mList = new Gson().fromJson(stringContent, new TypeToken<List<String>>() {
                }.getType());
                if (mList == null) return false;
                autoUpdateEnabledMarkets = mList;
                return true;
            } catch (Exception e) {
                DFNLogger.error(MetaStockManager.class, "[retrieve()]", e);
                return false;
            }
        } catch (Exception e) {
            DFNLogger.error(MetaStockManager.class, "[retrieve()]", e);
            return false;
        }
    }

    /**
     * Each call starts its own thread, and the list is serialized when that thread runs, so later
     * changes made before it runs are included.
     */
    public void persist() {
        Thread persistor = new Thread("MetaStockManager - PersistenceService - commit") {
            public void run() {

                try {
                    Gson gson = new GsonBuilder().
                            serializeNulls().
                            disableInnerClassSerialization().
                            serializeSpecialFloatingPointValues()
                            .create();
                    String content = gson.toJson(autoUpdateEnabledMarkets);
                    DFNLogger.log(MetaStockManager.class, "Persisting String : " + content);
                    WorkSpaceComponent component = WorkspaceContext.getCustomSettingsComponent("metaStockSettings");
                    component.setContent(content);
                    // With workspace splitting enabled, the component is passed to
                    // isMetaStockSettingsSaved; otherwise its content is saved under the component
                    // id with -1 as the last argument.
                    if (Settings.isIsWorkspaceSplitEnabled()) {
                        WorkSpaceLoader.getSharedInstance().isMetaStockSettingsSaved(component);
                    } else {
                        WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(), component.getContent(), -1);
                    }

                } catch (Exception e) {
                    DFNLogger.error(MetaStockManager.class, "[persist()]", e);
                }
            }
        };
        persistor.start();
    }


    /**
     * Returns the live list and not a copy, so caller changes affect what persist writes.
     */
    public List<String> getAutoUpdateEnabledMarkets() {
        return autoUpdateEnabledMarkets;
    }

    /**
     * Returns false when the market is already enabled, so the list holds no duplicates; persist
     * is not called here.
     */
    public boolean enableAutoUpdateForMarket(String marketCode, boolean startAutoUpdaterNow) {
        boolean result = false;
        if (autoUpdateEnabledMarkets.contains(marketCode)) {
            result = false;
        } else {
            result = autoUpdateEnabledMarkets.add(marketCode);
            if (result && startAutoUpdaterNow) {
                // Both start calls use PRIORITY_ACTIVE, which passes their enabled check because
                // the market was just added.
                startIntradayUpdater(marketCode, PRIORITY_ACTIVE);
                startHistoryUpdater(marketCode, PRIORITY_ACTIVE);
            }
        }

        return result;
    }

    /**
     * Returns true only when the market was in the list; its updaters are then marked inactive and
     * dropped from its table.
     */
    public boolean disableAutoUpdateForMarket(String marketCode) {
        boolean result = false;
        if (autoUpdateEnabledMarkets.contains(marketCode)) {
            result = autoUpdateEnabledMarkets.remove(marketCode);
            if (result) {
                removeIntradayUpdater(marketCode);
                removeHistoryUpdater(marketCode);
            }
        }
        return result;
    }

    /**
     * At active priority the result of creation is ignored. At inactive priority a failed
     * creation, for example when an updater already exists, triggers restartUpdater on a new
     * thread, which replaces that updater with a fresh one.
     */
    public synchronized void startIntradayUpdater(String marketCode, short priority) {
        if (priority == PRIORITY_ACTIVE) {
            if (autoUpdateEnabledMarkets.contains(marketCode))
                createIntradayUpdater(marketCode, priority);
        } else {
            boolean started = createIntradayUpdater(marketCode, priority);
            if (!started) {
                // Runs off the caller's thread; the synchronized calls inside restartUpdater wait
                // until this method has released the manager lock.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        restartUpdater(marketCode, INTRADAY_UPDATER);
                    }
                }).start();
            }
        }
    }

    /**
     * Returns true only when a new updater was created and started; returns false for markets with
     * no updater table or with an intraday updater already present.
     */
    private synchronized final boolean createIntradayUpdater(String marketCode, short priority) {
        Hashtable<Integer, MetaStockUpdater> updaterTable = getMarketUpdaters(marketCode);
        if (updaterTable == null) {
            return false;
        }
        IntradayMetaStockUpdater updater = (IntradayMetaStockUpdater) updaterTable.get(INTRADAY_UPDATER);
        if (updater == null) {
            updater = new IntradayMetaStockUpdater(marketCode);
            updater.setActive(priority == PRIORITY_ACTIVE);
            updaterTable.put(INTRADAY_UPDATER, updater);
            // Each intraday updater gets its own thread, named with the market code.
            Thread t = new Thread(updater, "MetaStockIntradayUpdater - " + marketCode);
            t.start();
            return true;
        }
        return false;
    }

    /**
     * Marks the updater inactive before removing it; returns the removed updater, or null when the
     * market has no table or no intraday updater.
     */
    public synchronized MetaStockUpdater removeIntradayUpdater(String marketCode) {
        Hashtable<Integer, MetaStockUpdater> updaterTable = getMarketUpdaters(marketCode);
        if (updaterTable == null) return null;
        IntradayMetaStockUpdater updater = (IntradayMetaStockUpdater) updaterTable.get(INTRADAY_UPDATER);
        if (updater == null) return null;
        updater.setActive(false);
        return updaterTable.remove(INTRADAY_UPDATER);
    }

    /**
     * Needs both updaters for the market and returns false without forwarding if either is
     * missing. The history updater gets the record first, and the result comes only from the
     * intraday updater's addRecord.
     */
    public boolean addIntradayRecord(String marketCode, String key, IntraDayOHLC ohlc) {
        Hashtable<Integer, MetaStockUpdater> updaterTable = getMarketUpdaters(marketCode);
        if (updaterTable == null) return false;
        IntradayMetaStockUpdater intradayUpdater = (IntradayMetaStockUpdater) updaterTable.get(INTRADAY_UPDATER);
        if (intradayUpdater == null) return false;
        MetaStockHistoryUpdater historyUpdater = (MetaStockHistoryUpdater) updaterTable.get(HISTORY_UPDATER);
        if (historyUpdater == null) return false;

        historyUpdater.addRecord(key, ohlc);
        return intradayUpdater.addRecord(key, ohlc);
    }

    /**
     * Listeners are called from a snapshot, so a listener can add or remove listeners during its
     * callback without changing the list being iterated.
     */
    public synchronized void notifyIntradayUpdaterListeners(String marketCode) {
        ArrayList<IntradayUpdaterListener> copyOfListeners = new ArrayList<IntradayUpdaterListener>();
        copyOfListeners.addAll(intradayUpdaterListeners);
        for (IntradayUpdaterListener listener : copyOfListeners) {
            listener.intradayUpdaterProcessCompleted(marketCode);
        }
    }


    /**
     * For each enabled market, shows the exchange display code in the status bar, starts the
     * history and then the intraday updater if library registration succeeds, and then clears the
     * status. The (short) 0 argument equals PRIORITY_ACTIVE.
     */
    public void autoUpdateMetaStocks() {
        metastockAutoUpdateStarted = true;
        metastockAutoUpdateIsInProgress = true;
        for (String autoUpdateEnabledMarket : getAutoUpdateEnabledMarkets()) {
            UIContext.getSharedInstance().setStatusBarMetaStockUpdateStatus(ExchangeStore.getSharedInstance().getExchange(autoUpdateEnabledMarket).getDisplayCode());

            if (MetaStockManager2.isLibRegistrationSuccessful(true)) {
                // The market is recorded as in progress before its updater is started, so
                // isAutoUpdateIsInProgress reports true even when no updater is created.
                historyAutoUpdateList.add(autoUpdateEnabledMarket);
                MetaStockManager.getSharedInstance().startHistoryUpdater(autoUpdateEnabledMarket, (short) 0);
            }

            if (MetaStockManager2.isLibRegistrationSuccessful(true)) {
                intradayAutoUpdateList.add(autoUpdateEnabledMarket);
                MetaStockManager.getSharedInstance().startIntradayUpdater(autoUpdateEnabledMarket, (short) 0);
            }

            UIContext.getSharedInstance().setStatusBarMetaStockUpdateStatus("");
        }
    }


    /**
     * Same priority rules as startIntradayUpdater, applied to the history updater.
     */
    public synchronized void startHistoryUpdater(String marketCode, short priority) {
        if (priority == PRIORITY_ACTIVE) {
            if (autoUpdateEnabledMarkets.contains(marketCode))
                createHistoryUpdater(marketCode, priority);
        } else {
            boolean started = createHistoryUpdater(marketCode, priority);
            if (!started) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        restartUpdater(marketCode, HISTORY_UPDATER);
                    }
                }).start();
            }
        }
    }

    /**
     * Creates and queues a history updater for the market if none exists yet.
     */
    private synchronized final boolean createHistoryUpdater(String marketCode, short priority) {
        // Returns true only when a new history updater was created and queued; returns false for
        // markets with no table or with a history updater already present.
        Hashtable<Integer, MetaStockUpdater> updaterTable = getMarketUpdaters(marketCode);
        if (updaterTable == null) {
            return false;
        }
        MetaStockHistoryUpdater updater = (MetaStockHistoryUpdater) updaterTable.get(HISTORY_UPDATER);
        if (updater == null) {
            updater = new MetaStockHistoryUpdater(marketCode);
            updater.setActive(priority == PRIORITY_ACTIVE);
            updaterTable.put(HISTORY_UPDATER, updater);
            // The updater is queued before the consumer thread starts, so the new thread finds it
            // waiting.
            historyUpdaterQueue.add(updater);
            startHistoryThread();
            return true;
        }
        return false;
    }


    /**
     * Starts a new UpdateQueueThread on every call; the field keeps only a reference to the latest
     * one.
     */
    private synchronized final void startHistoryThread() {
        historyUpdaterThread = new UpdateQueueThread(historyUpdaterQueue);
        historyUpdaterThread.setName("MetaStockHistoryUpdater");
        historyUpdaterThread.start();
    }


    /**
     * Marks the history updater inactive before removing it; returns the removed updater or null.
     */
    public synchronized MetaStockUpdater removeHistoryUpdater(String marketCode) {
        Hashtable<Integer, MetaStockUpdater> updaterTable = getMarketUpdaters(marketCode);
        if (updaterTable == null) return null;
        MetaStockHistoryUpdater updater = (MetaStockHistoryUpdater) updaterTable.get(HISTORY_UPDATER);
        if (updater == null) return null;
        updater.setActive(false);
        return updaterTable.remove(HISTORY_UPDATER);
    }


    public synchronized void notifyHistoryUpdaterListeners(String marketCode) {
        ArrayList<HistoryUpdaterListener> copyOfListeners = new ArrayList<HistoryUpdaterListener>();
        copyOfListeners.addAll(historyUpdaterListeners);
        for (HistoryUpdaterListener listener : copyOfListeners) {
            listener.historyUpdaterProcessCompleted(marketCode);
        }
    }

    /**
     * Returns false when no updater of the requested kind existed, and then creates nothing.
     * Otherwise it deletes the old updater's path before creating an inactive replacement. For
     * example, with a history updater for market M: remove it, delete its folder, then
     * createHistoryUpdater(M, PRIORITY_INACTIVE) returns true because the slot is now empty.
     */
    private boolean restartUpdater(String marketCode, int updaterType) {
        MetaStockUpdater oldUpdater = null;
        if (updaterType == HISTORY_UPDATER) {
            oldUpdater = removeHistoryUpdater(marketCode);
        } else if (updaterType == INTRADAY_UPDATER) {
            oldUpdater = removeIntradayUpdater(marketCode);
        }
        if (oldUpdater == null) return false;
        MetaStockManager.clearMetaStockPath(oldUpdater.getPath());
        boolean result = false;
        if (updaterType == HISTORY_UPDATER) {
            result = this.createHistoryUpdater(marketCode, PRIORITY_INACTIVE);
        } else if (updaterType == INTRADAY_UPDATER) {
            result = this.createIntradayUpdater(marketCode, PRIORITY_INACTIVE);
        }
        return result;
    }


    /**
     * Creates an empty table only for markets that ExchangeRegistry lists with isDefaultMarket
     * true. Other markets, and lookups that throw, give null, which every caller treats as "no
     * updaters for this market".
     */
    private Hashtable<Integer, MetaStockUpdater> getMarketUpdaters(String marketCode) {
        Hashtable<Integer, MetaStockUpdater> updaterTable = null;

        updaterTable = updatersByMarket.get(marketCode);

        if (updaterTable == null) {
            try {
                Map defaultMTable = ExchangeRegistry.getInstance().getExchangeDetailsList();
                ExchangeDetails exchangeDetails = (ExchangeDetails) defaultMTable.get(marketCode);
                if (exchangeDetails != null && exchangeDetails.isDefaultMarket()) {
                    updaterTable = new Hashtable<Integer, MetaStockUpdater>();
                    updatersByMarket.put(marketCode, updaterTable);
                }
            } catch (Exception e) {
                DFNLogger.error(MetaStockManager.class, "Error--", e);
            }
        }

        return updaterTable;
    }


    public boolean addMetaStockHistoryUpdaterListener(HistoryUpdaterListener listener) {
        return this.historyUpdaterListeners.add(listener);
    }

    public boolean removeMetaStockHistoryUpdaterListener(HistoryUpdaterListener listener) {
        return this.historyUpdaterListeners.remove(listener);
    }

    public boolean addMetaStockIntradayUpdaterListener(IntradayUpdaterListener listener) {
        return this.intradayUpdaterListeners.add(listener);
    }

    public boolean removeMetaStockIntradayUpdaterListener(IntradayUpdaterListener listener) {
        return this.intradayUpdaterListeners.remove(listener);
    }

    /**
     * True when at least one updater of either kind is registered; for a default market it may
     * also create an empty table as a side effect.
     */
    public boolean metaStockUpdatersExistsFor(String marketCode) {
        Hashtable<Integer, MetaStockUpdater> updaterTable = getMarketUpdaters(marketCode);
        if (updaterTable == null) return false;
        return !updaterTable.isEmpty();
    }

    /**
     * Deletes the whole MetaStock data folder.
     */

    public static void clearMetaStockPath() {
        try {
            // Any exception is logged and not rethrown; a missing folder is a no-op.
            File metaStockDir = new File(FileSystemManager.get_APP_DATA_META_STOCK_PATH());
            if (metaStockDir.exists()) {
                deleteRecursively(metaStockDir);
            }
        } catch (Exception e) {
            DFNLogger.error(MetaStockManager.class, "[clearMetaStockPath()]", e);
        }
    }

    /**
     * Called by restartUpdater with one updater's path; a path that does not exist is left alone.
     */
    public static void clearMetaStockPath(String path) {
        try {
            File metaStockDir = new File(path);
            if (metaStockDir.exists()) {
                DFNLogger.log(MetaStockManager.class, "Clearing MetaStock Path " + path);
                deleteRecursively(metaStockDir);
            }
        } catch (Exception e) {
            DFNLogger.error(MetaStockManager.class, "[clearMetaStockPath()]", e);
        }
    }


    /**
     * Deletes children before their parent because a directory must be empty for File.delete to
     * succeed. It stops at the first failure and returns false, which can leave the remaining
     * entries on disk.
     */
    private static boolean deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    DFNLogger.log(MetaStockManager.class, "Failed to delete meta stock folder path");
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * HISTORY clears the market from the history list and OHLC clears it from the intraday list;
     * other file types change nothing.
     */
    public void removeFromAutoUpdateList(DownloaderUtilities.FileType fileType, String symbol) {
        if (fileType == DownloaderUtilities.FileType.HISTORY && historyAutoUpdateList.contains(symbol)) {
            historyAutoUpdateList.remove(symbol);
        } else if (fileType == DownloaderUtilities.FileType.OHLC && intradayAutoUpdateList.contains(symbol)) {
            intradayAutoUpdateList.remove(symbol);
        }
    }

    /**
     * Stays true until both the HISTORY and the OHLC removal have been reported for the market.
     */
    public boolean isAutoUpdateIsInProgress(String symbol) {
        if (intradayAutoUpdateList.contains(symbol) || historyAutoUpdateList.contains(symbol))
            return true;
        else
            return false;

    }

    /**
     * Only toggles an intraday updater that already exists; no updater is created here.
     */
    public void setActiveIntradayUpdater(String marketCode, boolean isActive) {
        Hashtable<Integer, MetaStockUpdater> updaterTable = getMarketUpdaters(marketCode);
        if (updaterTable.containsKey(INTRADAY_UPDATER))
            ((IntradayMetaStockUpdater) updaterTable.get(INTRADAY_UPDATER)).setActive(isActive);
    }


}
