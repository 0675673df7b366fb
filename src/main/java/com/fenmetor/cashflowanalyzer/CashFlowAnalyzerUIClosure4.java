/*
 * Listens for selection changes in a symbol table and, once a selection settles, resolves the
 * selected row to a Stock through the table's SymbolTableModel and the shared StockDataStore. It
 * then queues a LinkedSymbolTask for that stock on the Swing event thread.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTable;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CashFlowAnalyzerUIClosure4 implements ListSelectionListener {
    final CashFlowAnalyzerUI ui;
    final DfnTable table;

    CashFlowAnalyzerUIClosure4(CashFlowAnalyzerUI cashflowanalyzerui, DfnTable dfnTable) {
        super();
        this.ui = cashflowanalyzerui;
        this.table = dfnTable;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events fired while the user is still dragging a selection are skipped; only
        // the final one is handled.
        if (!e.getValueIsAdjusting()) {
            try {
                int row = this.table.getTable().getSelectedRow();
                // -1 means nothing is selected; the upper bound skips a row that the model's data
                // no longer holds.
                if (row >= 0 && row < ((SymbolTableModel) this.table.getModel()).getData().size()) {
                    // The view row goes through getActualRowAt before it is used to index the
                    // model data.
                    String sym = ((SymbolTableModel) this.table.getModel()).getData().get(this.table.getActualRowAt(row));
                    Stock s = StockDataStore.getSharedInstance().get(sym);
                    SwingUtilities.invokeLater(new LinkedSymbolTask(this, s));
                }
            } catch (Exception ex) {
                DFNLogger.error(CashFlowAnalyzerUI.class, "error when trying to call fireSymbolChangedToLinkedPlugins", ex);
            }
        }
    }
}
