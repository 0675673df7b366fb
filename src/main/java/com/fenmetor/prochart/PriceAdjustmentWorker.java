/*
 * Runs a price-adjustment change off the Swing event thread. doInBackground switches the active
 * graph's data store to the chosen method and rebuilds its graph store. Then done, which
 * SwingWorker calls on the event dispatch thread, redraws the chart, refreshes the top toolbar and
 * lets the graph panel update itself.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;

import javax.swing.SwingWorker;

class PriceAdjustmentWorker extends SwingWorker<Void, Void> {
    final ChartConstants.PriceAdjustmentMethod adjustment;
    final GraphToolBar owner;

    PriceAdjustmentWorker(GraphToolBar owner, ChartConstants.PriceAdjustmentMethod adjustment) {
        this.owner = owner;
        this.adjustment = adjustment;
    }

    @Override
    protected Void doInBackground() {
        // The store is switched before resetGraphStore, so the rebuild works from the newly
        // adjusted data.
        this.owner.activeGraph.getGraph().switchDataStoreForSplitAdjustment(this.adjustment);
        this.owner.activeGraph.getGraph().getGDManager().resetGraphStore(this.owner.activeGraph.getGraph());
        return null;
    }

    @Override
    protected void done() {
        this.owner.activeGraph.getGraph().reDrawAll();
        this.owner.parent.refreshTopToolbar();
        this.owner.activeGraph.updateAfterAdjustment();
    }
}
