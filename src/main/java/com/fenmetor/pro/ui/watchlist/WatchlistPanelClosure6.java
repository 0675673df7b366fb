/*
 * Runnable that fills the panel's table model with one WatchlistRow per symbol key in args[0],
 * after registering the keys with the watchlist store. It then sets the title from args[1]. If the
 * panel asks for it, the current status becomes the default and the panel is marked saved. Any
 * exception is logged and ends the load.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;

import java.util.ArrayList;
import java.util.List;

class WatchlistPanelClosure6
implements Runnable {
    final Object[] args;
    final WatchlistPanel panel;

    WatchlistPanelClosure6(WatchlistPanel panel, Object[] args) {
        this.panel = panel;
        this.args = args;
    }

    @Override
    public void run() {
        try {
            ArrayList<WatchlistRow> data = new ArrayList<WatchlistRow>();
            List symbols = (List)this.args[0];
            WatchlistStore.getInstance().initSymbolList(symbols);
            for (int i = 0; i < symbols.size(); ++i) {
                String symbolKey = (String)symbols.get(i);
                WatchlistRow row = new WatchlistRow(panel.mediator, symbolKey, true);
                data.add(row);
            }
            // The rows replace the model's original rows in one call, only after all of them are
            // built.
            panel.tableModel.setOriginalRows(data);
            panel.setTitle((String)this.args[1]);
            if (panel.isSetSavedAfterLoading()) {
                panel.defaultStatusBean = panel.getStatusBean();
                panel.setSaved(true);
            }
        }
        catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }
}
