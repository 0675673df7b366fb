/*
 * Thread that creates a fresh copy of the plugin registered as ID_QUICKVIEW, sets its status to an
 * internalUpdate entry with a null value, and changes its symbol key to null. Any exception from
 * the lookup or from these calls is logged.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;

class WatchlistPanelClosure8
extends Thread {
    final WatchlistPanel panel;

    WatchlistPanelClosure8(WatchlistPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void run() {
        try {
            AbstractPlugin plugin = PluginContext.getPluginContext().getPlugin("ID_QUICKVIEW").createFreshCopy("ID_QUICKVIEW", null);
            plugin.setStatus(new Object[]{"internalUpdate", null});
            plugin.changeSymbolKey(null);
        }
        catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }
}
