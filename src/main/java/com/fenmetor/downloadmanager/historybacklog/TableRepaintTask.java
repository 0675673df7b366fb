/*
 * Repaints the owner's table about once a second on its own thread, so progress written by
 * download callbacks becomes visible. It exits once updating is false.
 */
package com.fenmetor.downloadmanager.historybacklog;

import com.fenmetor.pro.shared.DFNLogger;

class TableRepaintTask implements Runnable {
    final HistoryBacklogUI owner;

    TableRepaintTask(HistoryBacklogUI owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (this.owner.updating) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // An interrupt is logged and the loop carries on.
                DFNLogger.error(HistoryBacklogUI.class, "", e);
            }
            this.owner.table.getTable().repaint();
        }
    }
}
