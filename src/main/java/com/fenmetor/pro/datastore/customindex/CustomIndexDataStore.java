/*
 * Keeps the user's custom indexes for whichever plugins are registered, loading them from the
 * "customindex" workspace settings when the first plugin registers and discarding them when the
 * last one unregisters. Each index is paired with an IndexCalculator in indexCalculators, while
 * customIndexDataObjects holds each calculator's output row and temporaryIndexes holds the index
 * definitions offered through getCustomIndexes. Adding a calculator when no updater is running
 * starts a DataUpdaterThread, which reads indexCalculators and registeredPluginIds directly and
 * recalculates until the map empties. Loading happens only through registerPlugin, so a plugin
 * must register before any saved index appears.
 */
package com.fenmetor.pro.datastore.customindex;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class CustomIndexDataStore {

    /**
     * Created lazily by getSharedInstance on first call, with no locking.
     */
    private static CustomIndexDataStore sharedInstance;

    /**
     * Plugin ids that hold the store open; going from empty to non-empty triggers the load, and
     * going back to empty triggers clearStore.
     */
    Set<Integer> registeredPluginIds = new HashSet<Integer>();
    List<DataReceiver> dataListeners = Collections.synchronizedList(new ArrayList<DataReceiver>());

    /**
     * Only indexes restored by loadCustomIndex are listed here, and clearStore walks this list to
     * cancel their quote requests.
     */
    List<SavedCustomIndex> savedIndexes = Collections.synchronizedList(new ArrayList<SavedCustomIndex>());
    Hashtable<SavedCustomIndex, IndexCalculator> indexCalculators = new Hashtable<SavedCustomIndex, IndexCalculator>();
    List<DataObject> customIndexDataObjects = Collections.synchronizedList(new ArrayList<DataObject>());
    /**
     * Definitions returned by getCustomIndexes; addCustomIndex, removeCustomIndex and the
     * temporary add/remove methods all edit this same list.
     */
    List<SavedCustomIndex> temporaryIndexes = Collections.synchronizedList(new ArrayList<SavedCustomIndex>());
    
    /**
     * Null when no updater is referenced; addCustomIndex starts one, and removeCustomIndex or
     * clearStore drop the reference when no calculators are left.
     */
    DataUpdaterThread updaterThread;

    /**
     * True from the moment saved JSON is about to be parsed until the background pass has tried
     * every index.
     */
    static boolean loadingSavedIndexes = false;

    public static CustomIndexDataStore getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CustomIndexDataStore();
        }
        return sharedInstance;
    }

    private void loadSavedIndexes() {
        WorkSpaceComponent settings = WorkspaceContext.getCustomSettingsComponent("customindex");
        if (!SharedMethods.isNullOrEmptyString(settings.getContent())) {
            DFNLogger.log(CustomIndexDataStore.class, "Loading saved transactions started");
            loadingSavedIndexes = true;
            Gson gson = new Gson();
            // Parsed on the caller's thread; only loading each index, which sends the quote
            // requests, runs on the new thread.
            final List<SavedCustomIndex> pendingIndexes = gson.fromJson(settings.getContent(), new TypeToken<List<SavedCustomIndex>>() {
            }.getType());
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (pendingIndexes != null) {
                        for (SavedCustomIndex i : pendingIndexes) {
                            // A failing index is skipped so the remaining ones still load.
                            try {
                                loadCustomIndex(i);
                            } catch (Exception ignore) {

                            }
                        }
                    }
                    loadingSavedIndexes = false;
                    DFNLogger.log(CustomIndexDataStore.class, "Loading saved transactions completed");
                    // Listeners are told once, after every index has been tried, not once per
                    // index.
                    for (DataReceiver listener : dataListeners) {
                        DFNLogger.log(CustomIndexDataStore.class, "Fire Data Received");
                        listener.fireDataReceived();
                    }
                }
            }, "Custom Index Thread for add all the custom indices to table");
            t.start();
        }
    }

    /**
     * Subscribes to live quotes for every constituent, snapshots each one from the store returned
     * by DataStoreContext.get(3) under its SYMBOL_KEY, and hands that table to a new
     * IndexCalculator. Hashtable rejects null values, so if that lookup returns null the put
     * throws, which loadSavedIndexes catches by skipping the whole index.
     */
    void loadCustomIndex(SavedCustomIndex savedCustomIndex) {
        Hashtable stockData = new Hashtable();
        for (DataObject d : savedCustomIndex.getDataList()) {
            String key = d.getStringValue("SYMBOL_KEY");
            RealTimePriceDataContext.sendQuoteRequest(SharedMethods.getSymbolFromKey(key),
                    SharedMethods.getExchangeFromKey(key),
                    SharedMethods.getContributorFromKey(key),
                    d.getIntValue("INSTRUMENT_TYPE"));
            stockData.put(key, ((StockDataStore) DataStoreContext.get(3)).get(key));
        }
        // Recorded before addCustomIndex so that clearStore can later cancel these subscriptions.
        savedIndexes.add(savedCustomIndex);
        addCustomIndex(savedCustomIndex, new IndexCalculator(savedCustomIndex, stockData));
    }

    /**
     * Runs on the caller's thread, so the store is empty before a later registration loads again.
     */
    private void clearStore() {
        DFNLogger.log(CustomIndexDataStore.class, "Clearing store");
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Cancels the quote requests made in loadCustomIndex before the indexes are
                // dropped.
                for (SavedCustomIndex i : savedIndexes) {
                    for (DataObject d : i.getDataList()) {
                        RealTimePriceDataContext.removeQuoteRequest(d.getStringValue("SYMBOL_KEY"),
                                d.getIntValue("INSTRUMENT_TYPE"));
                    }
                }
                savedIndexes.clear();
                indexCalculators.clear();
                customIndexDataObjects.clear();
                temporaryIndexes.clear();
                // The running updater is not stopped here; it ends by itself once it finds
                // indexCalculators empty.
                updaterThread = null;
            }
        });
        t.run();

    }

    /**
     * To register plugins when there is no data listener to listen
     */
    public boolean registerPlugin(int pluginId) {
        // Only the first registration loads: plugin 5 registering into an empty set loads the
        // saved indexes, then plugin 7 finds the set non-empty and just adds itself. A repeat of
        // an id already present finds the set non-empty, so it returns false without reloading.
        if (registeredPluginIds.isEmpty()) {
            DFNLogger.log(CustomIndexDataStore.class, "Retrieving saved transactions");
            loadSavedIndexes();
        }
        return registeredPluginIds.add(pluginId);
    }

    /**
     * To register plugin with a data listener
     */
    public boolean registerPlugin(int pluginId, DataReceiver dataListener) {
        if (dataListener != null) {
            // The listener is added before registering so it is already in place when a load
            // started by this call finishes and fires.
            dataListeners.add(dataListener);
        }
        return registerPlugin(pluginId);
    }

    public void unregisterPlugin(int pluginId) {
        registeredPluginIds.remove(pluginId);
        // Clears only when the last plugin leaves; removing an id that was never registered still
        // clears if the set is then empty.
        if (registeredPluginIds.isEmpty()) {
            clearStore();
        }
    }

    public void unregisterPlugin(int pluginId, DataReceiver dataListener) {
        if (dataListener != null) {
            dataListeners.remove(dataListener);
        }
        unregisterPlugin(pluginId);
    }

    /**
     * Returns the live list, so callers see later additions and removals and their own changes
     * reach the store.
     */
    public List<SavedCustomIndex> getCustomIndexes() {
        return temporaryIndexes;
    }
    
    public void addCustomIndexTemporarily(SavedCustomIndex index) {
    	temporaryIndexes.add(index);
    }
    
    public void removeCustomIndexTemporarily(SavedCustomIndex index) {
    	temporaryIndexes.remove(index);
    }

    /**
     * Registers the calculator for the index and returns the one it replaced, or null if there was
     * none or anything threw. The output row is added before the map put, so it is listed by the
     * time the updater can reach the calculator.
     */
    public IndexCalculator addCustomIndex(SavedCustomIndex savedCustomIndex, IndexCalculator indexCalculator) {
        try {
        	if (!temporaryIndexes.contains(savedCustomIndex)) {
        		temporaryIndexes.add(savedCustomIndex);
        	}
            customIndexDataObjects.add(indexCalculator.getCustomIndexData());
            IndexCalculator oldVal = indexCalculators.put(savedCustomIndex, indexCalculator);
            // The thread's constructor starts it, and it loops while indexCalculators is
            // non-empty, so one thread serves all indexes.
            if (updaterThread == null) {
                updaterThread = new DataUpdaterThread(this);
            }
            return oldVal;
        } catch (Exception ignore) {

        }
        return null;

    }

    /**
     * Returns the removed calculator, or null when none was registered; in that case
     * getCustomIndexData throws on the null and is caught, though the definition has already left
     * temporaryIndexes.
     */
    public IndexCalculator removeCustomIndex(SavedCustomIndex savedCustomIndex) {
        try {
            IndexCalculator indexCalculator = indexCalculators.remove(savedCustomIndex);
            if (temporaryIndexes.contains(savedCustomIndex)) {
            	temporaryIndexes.remove(savedCustomIndex);
            }
            customIndexDataObjects.remove(indexCalculator.getCustomIndexData());
            // Dropping the reference lets the next addCustomIndex start a fresh thread; the old
            // one exits after its sleep when it finds the map empty.
            if (indexCalculators.isEmpty()) {
                updaterThread = null;
            }
            return indexCalculator;
        } catch (Exception ignore) {

        }
        return null;
    }

    public List<DataObject> getCustomIndexDataObjectList() {
        return customIndexDataObjects;
    }

    public static boolean isLoadingSavedIndexes() {
        return loadingSavedIndexes;
    }

    /**
     * Display names are looked up through Language once, when the enum is first loaded, so they
     * follow the language active at that moment.
     */
    public enum IndexCalculationType {

        PRICE(Language.getString("CI_PRICE_CAL")),
        MARKET_CAP(Language.getString("CI_MARKET_CAP_CAL")),
        CUSTOM(Language.getString("CI_CUSTOM_CAL"));

        private String name;

        private IndexCalculationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }
}
