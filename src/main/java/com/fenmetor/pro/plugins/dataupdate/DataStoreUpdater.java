/*
 * Drains the message queues of its data stores on a fixed interval from one thread. Each pass pops
 * up to 2000 queued messages per store, casts each to OMMMsgContext and hands it to the store's
 * setMessage, then sleeps. A store's data-pushing flag is set on the first pass that finds
 * messages in its queue.
 */
package com.fenmetor.pro.plugins.dataupdate;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Queue;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.util.ArrayList;

/**
 * This class is responsible to consume the cache and prepare the data
 */
public class DataStoreUpdater extends AbstractUpdator implements Runnable {

    private ArrayList<AbstractDataStore> stores;
    private long interval = 1000;
    private boolean running = true;
    /**
     * Caps the messages taken from one store per pass, so 4500 queued messages take three passes
     * (2000, 2000 and 500) if nothing new arrives.
     */
    private final int maxBatchSize = 2000;

    /**
     * Constructor.
     *
     * @param interval updator consuming interval
     */
    public DataStoreUpdater(long interval) {
        this.interval = interval;
        stores = new ArrayList<AbstractDataStore>(5);
    }

    /**
     * Add store to store list.
     *
     * @param dataStore data store
     */
    public void addStore(AbstractDataStore dataStore) {
        stores.add(dataStore);
    }

    public void run() {
        DFNLogger.log(DataStoreUpdater.class, "Data Processing Thread started " + interval);
        while (running) {
            try {
                for (AbstractDataStore store : stores) {
                    Queue queue = store.getQueue();
                    // The size is read once before popping, so messages queued during the drain
                    // wait for the next pass.
                    int size = queue.size();
                    try {
                        if (size == 0) {
                            continue;
                        }
                        if (size >= maxBatchSize) {
                            size = maxBatchSize;
                        }

                        if (!store.isDataPushingStarted()) {
                            store.setDataPushingStarted(true);
                        }
                        for (int i = 0; i < size; i++) {
                            store.setMessage((OMMMsgContext) queue.pop());
                        }
                    } catch (Exception e) {
                        // A failure ends only this store's batch. Messages not yet popped stay
                        // queued, and the thread pauses 100 ms before moving to the next store.
                        DFNLogger.error(AbstractDataStore.class, "", e);
                        sleepSafely(100);
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(AbstractDataStore.class, "", e);
                sleepSafely(100);
            }
            sleepSafely(interval);
        }
    }

    /**
     * sleeps, ignoring the <b>InterruptedException</b> of <b>Thread#sleep(long)</b>
     *
     * @param time time to sleep in millisec
     */
    private final void sleepSafely(final long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            // ignored
        }
    }
}
