/*
 * Opens a chart window for one stock when run. It builds a SymbolSearchObject through the shared
 * lookup when the stock is not initialized. If the stock is initialized, or that lookup returns
 * null, it builds one from the stock's own fields and decimal places instead. It then asks the
 * plugin to open an ID_CHART window and reloads it with "mode=history;period=7". Any exception is
 * logged against OfflineScannerPlugin.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

/*
 * Opens a new chart window for the given stock
 */
class OfflineScannerPluginClosure9 implements Runnable {

    final OfflineScannerPlugin plugin;
    final Stock stock;

    OfflineScannerPluginClosure9(OfflineScannerPlugin plugin, Stock stock) {
        this.plugin = plugin;
        this.stock = stock;
    }

    @Override
    public void run() {
        try {

            SymbolSearchObject ssObj = null;
            if (!stock.isInitialized()) {
                ssObj = SharedMethods.getSymbolSearchObject(stock.getSymbol(), stock.getExchange(), stock.getContributor(), true);
            }
            if (ssObj == null) {
                ssObj = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), 
												stock.getSector(), 
								stock.getShortDescription(), stock.getDescription());
                ssObj.setDecimalCount(stock.getDecimalPlaces());
            }
            plugin.openNewPluginWindow("ID_CHART", ssObj).reload("mode=history;period=7");

        } catch (Exception ex) {
            DFNLogger.error(OfflineScannerPlugin.class, "", ex);
        }
    }

}
