/*
 * Clears the sort order of whichever table is active when the action fires, logging the request
 * first.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.shared.DFNLogger;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the sorting set on the active table
 */
class CashFlowAnalyzerUIClosure3 implements ActionListener {
    final CashFlowAnalyzerUI ui;

    CashFlowAnalyzerUIClosure3(CashFlowAnalyzerUI cashflowanalyzerui) {
        super();
        this.ui = cashflowanalyzerui;
    }

    public void actionPerformed(ActionEvent e) {
        DFNLogger.log(getClass(), "Unsort Table");
        try {
            ((SortableTable) this.ui.activeTable.getTable()).unsort();
        } catch (Exception ex) {
            DFNLogger.error(getClass(), ex.getMessage(), ex);
        }
    }
}
