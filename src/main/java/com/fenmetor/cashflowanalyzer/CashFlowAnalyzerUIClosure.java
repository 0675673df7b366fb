/*
 * Reacts to a change in the period combo box by mapping the selected Period to a day-count string
 * in CashFlowAnalyzerTableModel.period, a static field shared by every table model, and then
 * refreshing the history panel.
 */
package com.fenmetor.cashflowanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the Combobox changes
 */
class CashFlowAnalyzerUIClosure implements ActionListener {
    final CashFlowAnalyzerUI ui;

    CashFlowAnalyzerUIClosure(CashFlowAnalyzerUI cashflowanalyzerui) {
        super();
        this.ui = cashflowanalyzerui;
    }

    public void actionPerformed(ActionEvent e) {
        // The combo box items must be in Period constant order; index 1, for example, gives
        // DAYS_30 and a period of "30". With no selection the index is -1 and the array access
        // throws.
        Period per = Period.values()[this.ui.periodComboBox.getSelectedIndex()];
        switch (per) {
            case DAYS_7:
                CashFlowAnalyzerTableModel.period = "5";
                break;
            case DAYS_30:
                CashFlowAnalyzerTableModel.period = "30";
                break;
            case DAYS_90:
                CashFlowAnalyzerTableModel.period = "90";
                break;
            // Only reached if Period gains constants beyond the three handled above; those fall
            // back to "5".
            default:
                CashFlowAnalyzerTableModel.period = "5";
                break;
        }
        // Makes the history panel redraw so it picks up the new period value.
        this.ui.historyPanel.updateUI();
    }
}
