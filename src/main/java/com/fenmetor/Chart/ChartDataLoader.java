/*
 * Keeps registered stock charts up to date from one background thread and manages their quote
 * subscriptions. getSharedInstance creates the single instance, subscribes it to OHLC store
 * changes and stock price updates, and starts the thread that runs run. Price updates push into
 * matching charts and wake the loop in a short fast mode. registerChart and accelerate switch the
 * loop to 250 ms polling for a while. The loop, the callbacks and the register methods all share
 * registeredCharts and the mode flags.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.core.StockUpdateListener;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import javax.swing.SwingWorker;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ChartDataLoader implements Runnable, DfnObserver, StockUpdateListener {
    /**
     * The idle wait is 40 stages of 250 ms, about 10 s, and refreshRequested is checked between
     * stages so accelerate can cut the wait short.
     */
    private final int idleSleepCycles = 40;
    private final int sleepMillis = 250;
    /**
     * Accelerated polling counts one per 250 ms sleep. Going from 0 to 50 and then sleeping once
     * more makes 51 sleeps, about 12.75 s, before the idle wait returns.
     */
    private final int refreshCycleLimit = 50;
    boolean running = true;
    /**
     * True means idle refresh; accelerate sets it false, and update(Stock) pushes prices into
     * charts only while it is true.
     */
    boolean refreshRequested = true;
    int cycleCounter = 0;
    public static Thread dataUpdateThread;
    private static volatile ChartDataLoader sharedInstance = null;
    private Vector<StockGraph> registeredCharts = new Vector<StockGraph>();
    private static Hashtable<String, List<String>> stringListCache = new Hashtable<String, List<String>>();
    private boolean dataChanged;
    private boolean fastMode;
    private int fastCycleCount = 0;
    private int fastCycleLimit = 4;

    private ChartDataLoader() {
    }

    /**
     * Synchronized so that only one instance and one thread exist; after dispose clears the
     * instance, the next call builds a fresh loader and a fresh thread.
     */
    public static synchronized ChartDataLoader getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ChartDataLoader();
            OHLCStore.getInstance().addObserver(sharedInstance);
            StockDataStore.getSharedInstance().addDataListener(sharedInstance);

            dataUpdateThread = new Thread(sharedInstance);
            dataUpdateThread.setName("Chart Data Loader");
            dataUpdateThread.start();

        }
        return sharedInstance;
    }

    /**
     * A newly added chart triggers accelerated polling, so new records are picked up every 250 ms
     * for a while. Embedded charts skip quote subscriptions. For other charts the key's request is
     * dropped and sent again with the instrument type from ValidatedSymbolStore, or 0 when that
     * store does not know the key.
     */
    public void registerChart(StockGraph g, String key) {
        if (!registeredCharts.contains(g)) {
            registeredCharts.add(g);
            accelerate();
        }
        if (g.isEmbedded()) {
            return;
        }
        if (g.getSymbol() != null) {
            RealTimePriceDataContext.removeQuoteRequest(SharedMethods.getSymbolFromKey(key), SharedMethods.getExchangeFromKey(key), SharedMethods.getContributorFromKey(key), 0);
        }
        if (key != null) {
            SymbolSearchObject searchObject = ValidatedSymbolStore.getSharedInstance().getObject(key);
            int insType = 0;
            if(searchObject!=null){
                insType = searchObject.getInsType();
            }
            RealTimePriceDataContext.sendQuoteRequest(SharedMethods.getSymbolFromKey(key), SharedMethods.getExchangeFromKey(key), SharedMethods.getContributorFromKey(key), insType);
        }

    }

    public void unregisterChart(StockGraph g, String key) {
        if (registeredCharts.contains(g)) {
            registeredCharts.remove(g);
        }
        if (key != null && !g.isEmbedded()) {
            RealTimePriceDataContext.removeQuoteRequest(SharedMethods.getSymbolFromKey(key), SharedMethods.getExchangeFromKey(key), SharedMethods.getContributorFromKey(key), 0);
        }
    }

    /**
     * The interrupt cuts the current sleep short, so run switches to 250 ms polling at once.
     */
    public void accelerate() {
        cycleCounter = 0;
        refreshRequested = false;
        if (dataUpdateThread != null) {
            dataUpdateThread.interrupt();
        }
    }

    @Override
    public void run() {
        int finalSleep = idleSleepCycles;
        StockGraph g;

        while (running) {

            // Interrupts from the callbacks and from accelerate end a sleep, are swallowed, and
            // start the next pass at once; other exceptions are logged so the thread keeps
            // looping.
            try {
                // In fast mode the charts are walked only after update(Stock) has set dataChanged.
                // Clearing the flag before the walk lets an update that arrives during the walk
                // trigger another pass.
                if ((!fastMode) || dataChanged) {
                    dataChanged = false;

                    for (int i = 0; i < registeredCharts.size(); i++) {
                        g = registeredCharts.get(i);
                        try {
                            // Charts without sources are skipped, and a chart is redrawn only when
                            // records were appended and it is not in table mode; a failure in one
                            // chart is logged without stopping the rest.
                            if (g.GDMgr.getSources().size() > 0) {
                                if (g.GDMgr.appendNewRecordsToGraphStore(g, false)) {
                                    if (!g.GDMgr.isTableMode()) {
                                        g.reDrawAll();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            DFNLogger.error(ChartDataLoader.class, e.getMessage(), e);
                        }
                    }
                }
                // Fast mode waits one 250 ms stage per cycle until fastCycleCount reaches
                // fastCycleLimit, then returns to the full idle wait.
                if (refreshRequested) {
                    int sleepStages = idleSleepCycles;
                    if (fastMode) {
                        if (fastCycleCount >= fastCycleLimit) {
                            fastMode = false;
                            fastCycleCount = 0;
                        } else {
                            sleepStages = 1;
                        }
                        fastCycleCount++;
                    }
                    for (int i = 0; i < sleepStages; i++) {
                        Thread.sleep(sleepMillis);
                        if (!refreshRequested) break;
                    }

                } else {


                    // After refreshCycleLimit counted sleeps refreshRequested turns true, so the
                    // next pass uses the idle wait.
                    if (cycleCounter == refreshCycleLimit) {
                        refreshRequested = true;
                        cycleCounter = 0;
                    } else cycleCounter++;
                    Thread.sleep(sleepMillis);
                }
            }catch(InterruptedException e){
            }catch (Exception e){
                DFNLogger.error(ChartDataLoader.class,e.getMessage(), e);
            }

        }

    }

    public void killThread() {
        running = false;
    }

    /**
     * Clearing sharedInstance first keeps getSharedInstance from returning this stopped loader.
     */
    public void dispose() {
        try {
            sharedInstance = null;
            killThread();
            if (dataUpdateThread != null) {
                dataUpdateThread.interrupt();
            }
        } catch (Exception e) {
            DFNLogger.error(ChartDataLoader.class, e.getMessage(), e);
        }
    }

    /**
     * OHLC store changes only wake the loop; its next pass appends the new records.
     */
    @Override
    public void update(DfnObservable observable, Object arg) {
        if (dataUpdateThread != null) {
            dataUpdateThread.interrupt();
        }
        DFNLogger.debug(ChartDataLoader.class,"Chart Data loader Thread was interrupted : DfnObservable--" + observable + "...args.--" + arg);
    }

    /**
     * Charts match on the key built from the stock's symbol and exchange with an empty third part.
     * A changed price sets dataChanged, and the first change enters fast mode and interrupts the
     * loop so the redraw happens on its next pass.
     */
    @Override
    public void update(Stock st) {
        StockGraph g;
        for (StockGraph chart : registeredCharts) {
            try {
                g = chart;
                if (g.getSymbol() != null && g.getSymbol().equals(SharedMethods.getSymbolKey(st.getSymbol(), st.getExchange(), ""))) {
                    if (g.GDMgr.getSources().size() > 0 && refreshRequested) {
                        if (g.GDMgr.updateCurrentPriceImpl(g, st)) {
                            dataChanged = true;
                            if (!fastMode && dataUpdateThread != null) {
                                fastMode = true;
                                dataUpdateThread.interrupt();

                            }
                        }


                    }
                }
            } catch (Exception e) {
                DFNLogger.error(ChartDataLoader.class, e.getMessage(), e);
            }
        }
    }

    /**
     * For each chart on the point's symbol that has sources, a SwingWorker rebuilds the graph
     * store and period begin index in the background, then redraws in done on the Swing event
     * thread. Separate try blocks let the period step and the redraw still run if the reset fails.
     */
    public void reDrawChartWhenPointReplace(final IntraDayOHLC ohlc) {
        for (StockGraph chart : registeredCharts) {
            try {
                final StockGraph g = chart;
                if (g.getSymbol() != null && g.getSymbol().equals(ohlc.getSymbol())) {
                    if (g.GDMgr.getSources().size() > 0) {
                        SwingWorker sw = new SwingWorker<Void, Void>() {

                            @Override
                            protected Void doInBackground() {
                                try {
                                    g.GDMgr.resetGraphStore(g, true);
                                } catch (Exception ex) {
                                    DFNLogger.error(ChartDataLoader.class, "reDrawChartWhenPointReplace|resetGraphStore-", ex);
                                }
                                try {
                                    g.setPeriodBeginIndex(g.getPeriod(), false, false);
                                } catch (Exception ex) {
                                    DFNLogger.error(ChartDataLoader.class, "reDrawChartWhenPointReplace|setPeriodBeginIndex-", ex);
                                }
                                return null;
                            }

                            @Override
                            protected void done() {
                                g.reDrawAll();
                            }
                        };
                        sw.execute();
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(ChartDataLoader.class, "Exception in reDrawChartWhenPointReplace()", e);
            }
        }
    }
}
