/*
 * Refreshes every registered GraphRefreshable on one background thread, once a minute or sooner
 * when OHLCStore notifies it. getSharedInstance lazily creates the singleton, subscribes it to
 * OHLCStore and starts the thread. A store notification interrupts the thread's sleep, so all
 * graphs are updated at once. The graph Vector is shared between the threads that register graphs
 * and the loader thread.
 */
package com.fenmetor.pro.chart;

import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;

import java.util.Vector;

public class GraphDataLoader implements Runnable, DfnObserver {
    private Vector<GraphRefreshable> graphs = new Vector<GraphRefreshable>();

    private static GraphDataLoader instance = null;

    public static Thread dataUpdateThread;

    private GraphDataLoader()
    {

    }

    public static GraphDataLoader getSharedInstance() {
        if (instance == null) {
            instance = new GraphDataLoader();
            OHLCStore.getInstance().addObserver(instance);
            // The loader itself is the thread's Runnable, so run loops for the life of the
            // process.
            dataUpdateThread = new Thread(instance);
            dataUpdateThread.setName("Graph Data Loader for Lite weight graphs");
            dataUpdateThread.start();
        }
        return instance;
    }

    public void registerGraph(GraphRefreshable graph) {
        // Adding a graph already in the list does nothing, so each graph is updated once per
        // cycle.
        if (!graphs.contains(graph))
            graphs.add(graph);
    }

    public void unRegisterGraph(GraphRefreshable graph) {
        if (graphs.contains(graph))
            graphs.remove(graph);
    }

    public void run() {
        // Never exits; an interrupt during sleep is logged and the loop starts the next update
        // cycle at once.
        while (true) {

            try {
                // Iterate over a snapshot of the Vector so that another thread registering or
                // unregistering a graph does not disturb the loop.
                for (GraphRefreshable graph : graphs.toArray(new GraphRefreshable[0])) {
                    graph.update();
                }
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                DFNLogger.log(getClass(), e.getMessage());
            }
        }
    }

    @Override
    public void update(DfnObservable o, Object arg) {
        if (GraphDataLoader.dataUpdateThread != null) {
            GraphDataLoader.dataUpdateThread.interrupt();
        }

    }


}
