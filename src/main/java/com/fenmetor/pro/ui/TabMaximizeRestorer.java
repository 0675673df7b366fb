/*
 * Runs on its own thread, started by TabMouseHandler, to apply saved state to a freshly created
 * plugin copy and refresh its UI. Any exception is logged instead of escaping the thread.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;

class TabMaximizeRestorer implements Runnable {

    final AbstractPlugin plugin;
    final Object[] status;
    final TabMouseHandler owner;

    TabMaximizeRestorer(final TabMouseHandler owner, AbstractPlugin plugin, Object[] status) {
        this.owner = owner;
        this.plugin = plugin;
        this.status = status;
    }

    @Override
    public void run() {
        try {
            plugin.setStatus(status);
            plugin.updateUI();
        } catch (Exception ex) {
            DFNLogger.error(FlexSheetContainer.class, "", ex);
        }
    }
}
