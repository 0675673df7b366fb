/*
 * Handles selection like the other symbol-table listener, except the row is bounded by the model's
 * data list and the stock is handed to a LinkedSymbolAttributeTask. That task is queued with
 * invokeLater, so it runs on the Swing event thread after this event returns.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTable;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CashFlowAnalyzerUIClosure5 implements ListSelectionListener {
    final CashFlowAnalyzerUI ui;
    final DfnTable table;

    CashFlowAnalyzerUIClosure5(CashFlowAnalyzerUI cashflowanalyzerui, DfnTable dfnTable) {
        super();
        this.ui = cashflowanalyzerui;
        this.table = dfnTable;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Skips events sent while the selection is still adjusting.
        if (!e.getValueIsAdjusting()) {
            try {
                int row = this.table.getTable().getSelectedRow();
                // A row of -1 (no selection) or one at or past the data list size is ignored.
                if (row >= 0 && row < this.table.getModel().getDataList().size()) {
                    // getActualRowAt turns the selected view row into the index used on the
                    // SymbolTableModel data.
                    String sym = ((SymbolTableModel) this.table.getModel()).getData().get(this.table.getActualRowAt(row));
                    Stock s = StockDataStore.getSharedInstance().get(sym);
                    SwingUtilities.invokeLater(new LinkedSymbolAttributeTask(this, s));
                }
            } catch (Exception ex) {
                DFNLogger.error(CashFlowAnalyzerUI.class, "error when trying to call fireSymbolChangedToLinkedPlugins", ex);
            }
        }
    }
}
