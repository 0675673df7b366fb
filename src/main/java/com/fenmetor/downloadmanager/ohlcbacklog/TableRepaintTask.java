/*
 * Background loop that repaints the panel's table once a second while tableUpdating is true. An
 * interrupt is logged and the loop carries on.
 */
package com.fenmetor.downloadmanager.ohlcbacklog;

import com.fenmetor.pro.shared.DFNLogger;

class TableRepaintTask implements Runnable {
    final OHLCBacklogPanel outer;

    TableRepaintTask(OHLCBacklogPanel outer) {
        this.outer = outer;
    }

    public void run() {
        while (outer.tableUpdating) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                DFNLogger.error(OHLCBacklogPanel.class, "", e);
            }
            outer.table.getTable().repaint();
        }
    }
}
