/*
 * Mouse listener for a cash flow table. A left double-click shows the screen's progress bar and
 * starts a named background thread running CashFlowBreakdownLoader, which reads this adapter's
 * table and outer UI and hides the bar when done.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.ui.dfntable.DfnTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

class CashFlowBreakdownMouseAdapter extends MouseAdapter {
    /**
     * Left non-final and package-visible because CashFlowBreakdownLoader reads it directly.
     */
    DfnTable table;
    final CashFlowAnalyzerUI outer;

    public CashFlowBreakdownMouseAdapter(CashFlowAnalyzerUI cashFlowAnalyzerUI, DfnTable table) {
        this.outer = cashFlowAnalyzerUI;
        this.table = table;
    }

    public void mouseClicked(MouseEvent mouseEvent) {
        // A click count of exactly 2 is required, so a third rapid click (count 3) starts nothing
        // more.
        if (mouseEvent.getButton() == MouseEvent.BUTTON1 && mouseEvent.getClickCount() == 2) {
            // Shown on the event thread before the worker starts, so it is visible while the
            // plugin window opens.
            ProgressPane.getSharedInstanceForScreen(this.outer.getScreenId()).showProgressBar();
            new Thread(new CashFlowBreakdownLoader(this), "Invoke detail windows from Cash Flow Analyzer").start();
        } else if (mouseEvent.getButton() == MouseEvent.BUTTON3) {
            int[] selRows = this.table.getTable().getSelectedRows();
            ArrayList<Stock> selStocks = new ArrayList<>(selRows.length);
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
