/*
 * Mouse listener for a symbol table. A left double-click shows the screen's progress bar and hands
 * the rest to DetailQuoteLoader on a new thread, keeping the plugin lookup off the event thread.
 * The loader reads back this adapter's table and outer fields.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.ui.dfntable.DfnTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

class DetailQuoteMouseAdapter extends MouseAdapter {
    DfnTable table;
    final CashFlowAnalyzerUI outer;

    public DetailQuoteMouseAdapter(CashFlowAnalyzerUI cashFlowAnalyzerUI, DfnTable table) {
        this.outer = cashFlowAnalyzerUI;
        this.table = table;
    }

    public void mouseClicked(MouseEvent mouseEvent) {
        // Only button 1 with a click count of exactly 2 triggers it; a triple click reports 3 and
        // is ignored.
        if (mouseEvent.getButton() == MouseEvent.BUTTON1 && mouseEvent.getClickCount() == 2) {
            // Shown here on the event thread, and hidden by the loader once it finishes.
            ProgressPane.getSharedInstanceForScreen(this.outer.getScreenId()).showProgressBar();
            new Thread(new DetailQuoteLoader(this), "Invoke detail windows from Cash Flow Analyzer").start();
        } else if (mouseEvent.getButton() == MouseEvent.BUTTON3) {
            int[] selRows = this.table.getTable().getSelectedRows();
            ArrayList selStocks = new ArrayList(selRows.length);
            for (int row : selRows) {
                String tmpSym = (String) this.table.getTable().getModel().getValueAt(row, 0);
                String exchange = ((CashFlowAnalyzerUI) this.outer.selfPlugin).getSelectedExchangeString();
                Stock stockObj = StockDataStore.getSharedInstance().get(exchange, exchange, tmpSym);
                if (stockObj != null) {
                    selStocks.add(stockObj);
                }
            }
        }
    }
}
