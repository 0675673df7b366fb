package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.PropertyDialogs.IndicatorPropertiesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Format button of the patterns tab: opens the property dialog of each selected row in turn.
 */
class FormatAnalysisTechniquesWindowClosure18 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure18(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        // view rows map to model rows, as the table may be sorted
        for (int row : window.patternsTable.getSelectedRows()) {
            new IndicatorPropertiesDialog(window.customPatterns.get(window.patternsTable.getActualRowAt(row)), window.stockGraph, window.availableCharts, 1, window);
        }
        // Refreshed once after all dialogs, so every change shows together.
        window.patternTableModel.fireTableDataChanged();
    }
}
