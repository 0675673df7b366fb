/*
 * Repaints the panel's table about once a second on its own thread while the panel's tableUpdating
 * flag is true.
 */
package com.fenmetor.downloadmanager.ohlc15backlog;

import com.fenmetor.pro.shared.DFNLogger;

class RepaintLoop implements Runnable {

    final OHLC15BacklogDownloaderUI owner;

    RepaintLoop(OHLC15BacklogDownloaderUI owner) {
        this.owner = owner;
    }

    public void run() {
        while (owner.tableUpdating) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                // An interrupt is only logged; the loop keeps going.
                DFNLogger.error(OHLC15BacklogDownloaderUI.class, "", ex);
            }
            owner.table.getTable().repaint();
        }
    }
}
