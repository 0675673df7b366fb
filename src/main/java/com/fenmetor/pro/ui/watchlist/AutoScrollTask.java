package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;

import javax.swing.SwingUtilities;

/**
 * The auto scroll loop: while auto scroll is on and the table is open, the highlight moves one
 * row every auto scroll interval; autoscrolls is turned off again when the loop ends.
 */
class AutoScrollTask implements Runnable {
    final WatchlistTable table;
    final WatchlistTable scrolledTable;

    AutoScrollTask(WatchlistTable table, WatchlistTable scrolledTable) {
        this.table = table;
        this.scrolledTable = scrolledTable;
    }

    @Override
    public void run() {
        while (Settings.isAUTO_SCROLL_ENABLED() && !table.isTableClosed()) {
            try {
                // invokeAndWait runs the highlight on the event thread and holds the loop until it
                // is done, so slow painting cannot pile up queued moves.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        scrolledTable.highlightSelectedRow();
                    }
                });
                // The wait is at least 100 ms, even when the interval setting is lower or 0.
                Thread.sleep(Math.max(100, Settings.getAUTO_SCROLL_INTERVAL()));
            } catch (InterruptedException e) {
                // An interrupt ends the loop. Any other failure is logged and the loop goes on.
                break;
            } catch (Exception e) {
                DFNLogger.error(AutoScrollTask.class, "", e);
            }
        }
        // This runs however the loop ended, including after an interrupt.
        scrolledTable.getTable().setAutoscrolls(false);
    }
}
