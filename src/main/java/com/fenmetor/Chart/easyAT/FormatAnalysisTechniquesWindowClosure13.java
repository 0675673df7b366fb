package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.PropertyDialogs.StrategyEditorDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Format button of the strategies tab: opens the property dialog of each selected row in turn.
 */
class FormatAnalysisTechniquesWindowClosure13 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure13(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    /**
     * With nothing selected no dialog opens, but the table is still refreshed.
     */
    public void actionPerformed(ActionEvent e) {
        // view rows map to model rows, as the table may be sorted
        for (int row : window.strategiesTable.getSelectedRows()) {
            new StrategyEditorDialog(window.appliedStrategies.get(window.strategiesTable.getActualRowAt(row)), window.stockGraph, 1, window);
        }
        // Refreshed once after all dialogs, so every change shows together.
        window.strategyTableModel.fireTableDataChanged();
    }
}
