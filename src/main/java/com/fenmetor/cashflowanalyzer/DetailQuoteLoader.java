/*
 * Does the background work behind a double-click in a symbol table. It maps the selected row to a
 * symbol, fetches the Stock from the shared StockDataStore, builds a SymbolSearchObject from it,
 * and opens the ID_CASH_FLOW_DQ plugin window with it, tagging the action for analytics. It hides
 * the progress pane that DetailQuoteMouseAdapter showed before starting this thread.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class DetailQuoteLoader implements Runnable {
    final DetailQuoteMouseAdapter adapter;

    DetailQuoteLoader(DetailQuoteMouseAdapter detailQuoteMouseAdapter) {
        this.adapter = detailQuoteMouseAdapter;
    }

    public void run() {
        int row = this.adapter.table.getTable().getSelectedRow();
        // With no selection (-1) nothing is looked up or opened.
        if (row >= 0) {
            // The selected view row is translated through getActualRowAt and then used to index
            // the SymbolTableModel data.
            String sym = ((SymbolTableModel) this.adapter.table.getModel()).getData().get(this.adapter.table.getActualRowAt(row));
            Stock stock = StockDataStore.getSharedInstance().get(sym);
            SymbolSearchObject sO = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
            sO.setDecimalCount(stock.getDecimalPlaces());
            try {
                // If the plugin is missing, the pane is hidden here and the method returns,
                // skipping the final hide below.
                if (PluginContext.getPluginContext().getPlugin("ID_CASH_FLOW_DQ") == null) {
                    ProgressPane.getSharedInstanceForScreen(this.adapter.outer.getScreenId()).hide();
                    return;
                }
                this.adapter.outer.openNewPluginWindow("ID_CASH_FLOW_DQ", sO);
                GoogleAnalyticsUpdater.getSharedInstance().addTag("Cash Flow Detail Quote");
            } catch (Exception e) {
                DFNLogger.error(CashFlowAnalyzerUI.class, "error while loading plugin", e);
            }
        }
        // Also reached when no row is selected, so the progress bar never stays up in that case.
        ProgressPane.getSharedInstanceForScreen(this.adapter.outer.getScreenId()).hide();
    }
}
