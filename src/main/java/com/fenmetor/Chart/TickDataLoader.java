/*
 * Keeps a single daemon thread that, about once a second, asks each registered chart's data
 * manager to append new records, and redraws the chart when records were added and it is not in
 * table mode. getSharedInstance builds the instance, subscribes it to the OHLC store and starts
 * the thread. registerChart and store notifications interrupt the thread, which cuts its sleep
 * short. Each pass works on an array copy of the charts, so registering or unregistering during a
 * pass does not disturb it.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;

import java.util.Vector;

/**
 * One shared thread that brings new ticks into the tick charts and redraws them; a data update
 * wakes it before its second of sleep is over.
 */
public class TickDataLoader implements Runnable, DfnObserver {
    private static TickDataLoader sharedInstance = null;
    private static Thread dataUpdateThread;
    private final Vector<StockGraph> registeredCharts = new Vector<StockGraph>();
    private volatile boolean running = true;

    private TickDataLoader() {
    }

    /**
     * Synchronized so that racing first calls create only one instance and one thread.
     */
    public static synchronized TickDataLoader getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TickDataLoader();
            // The observer is added before the thread exists, which is why update checks the
            // thread for null.
            OHLCStore.getInstance().addObserver(sharedInstance);
            dataUpdateThread = new Thread(sharedInstance, "Chart Tick Data Loader");
            dataUpdateThread.setDaemon(true);
            dataUpdateThread.start();
        }
        return sharedInstance;
    }

    public void registerChart(StockGraph g) {
        // The contains check keeps duplicates out, so each chart is processed once per pass.
        if (!registeredCharts.contains(g)) {
            registeredCharts.add(g);
            dataUpdateThread.interrupt();
        }
    }

    public void unregisterChart(StockGraph g) {
        registeredCharts.remove(g);
    }

    public void run() {
        while (running) {
            for (StockGraph g : registeredCharts.toArray(new StockGraph[0])) {
                try {
                    if (g.GDMgr.getSources().size() > 0 && g.GDMgr.appendNewRecordsToGraphStore(g, false)
                            && !g.GDMgr.isTableMode()) {
                        g.reDrawAll();
                    }
                } catch (Exception e) {
                    DFNLogger.error(TickDataLoader.class, e.getMessage(), e);
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // new data or a new chart: load at once
            }
        }
    }

    public void update(DfnObservable observable, Object arg) {
        if (dataUpdateThread != null) {
            dataUpdateThread.interrupt();
        }
    }
}
