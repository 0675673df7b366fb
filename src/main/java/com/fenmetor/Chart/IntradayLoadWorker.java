/*
 * Loads 15-minute intraday data for a chart off the Swing event thread, then redraws the graph on
 * the event thread.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.Period;

import javax.swing.SwingWorker;

public class IntradayLoadWorker extends SwingWorker<Void, Void> {

    private ChartDataManager2 loader;
    private StockGraph graph;
    private ChartConstants.Period period;

    public IntradayLoadWorker(ChartDataManager2 loader, StockGraph graph, ChartConstants.Period period) {
        this.loader = loader;
        this.graph = graph;
        this.period = period;
    }


    /**
     * Runs on a worker thread: the loader fetches the data first, the graph store is reset from
     * the loader, and only then does the graph move its start index to the requested period.
     */
    @Override
    protected Void doInBackground() {
        loader.load15MinIntradays();
        loader.resetGraphStore(graph);
        graph.setPeriodBeginIndex(period, true);
        return null;
    }

    /**
     * Runs on the event dispatch thread once the background work ends, even if that work threw.
     */
    @Override
    protected void done() {
        graph.reDrawAll();
    }
}
