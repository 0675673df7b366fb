/*
 * On a background thread, reads the stock behind the table's selected row, copies its fields into
 * a symbol search object and, if the volume watcher plugin is registered, opens a new plugin
 * window for it. Failures in either step are logged, not thrown, so the screen's progress bar is
 * hidden after every outcome. Hiding it there pairs with the showProgressBar call made just before
 * this runnable's thread is started.
 */
package com.fenmetor.volumewatcher;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class OpenDetailRunnable implements Runnable {
    final VolumeWatcherUIClosure5 adapter;

    OpenDetailRunnable(VolumeWatcherUIClosure5 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        final int selectedRow = adapter.table.getTable().getSelectedRow();
        try {
            // The view row is mapped to the model row before indexing the data list, since sorting
            // can put them in different orders.
            final Stock stock = (Stock) adapter.table.getModel().getDataList().get(adapter.table.getActualRowAt(selectedRow));
            final SymbolSearchObject symbolSearchObject = new SymbolSearchObject(stock.getContributor(),
                    stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(),
                    stock.getShortDescription(), stock.getDescription());
            symbolSearchObject.setDecimalCount(stock.getDecimalPlaces());
            if (selectedRow >= 0) {
                try {
                    final PluginContext pluginContext = PluginContext.getPluginContext();
                    if (pluginContext.getPlugin("ID_VOLUME_WATCHER") != null) {
                        adapter.volumeWatcherUI.openNewPluginWindow("ID_VOLUME_WATCHER", symbolSearchObject);
                    }
                } catch (Exception ie) {
                    DFNLogger.error(VolumeWatcherUI.class, "error while loading plugin", ie);
                }
            }
        } catch (Exception e1) {
            DFNLogger.error(VolumeWatcherUI.class, "", e1);
        }
        ProgressPane.getSharedInstanceForScreen(adapter.volumeWatcherUI.getScreenId()).hide();
    }
}
