package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.PropertyDialogs.IndicatorFormatDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Format button of the indicators tab: opens the property dialog of each selected row in turn.
 */
class FormatAnalysisTechniquesWindowClosure5 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure5(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        // view rows map to model rows, as the table may be sorted
        for (int row : window.table.getSelectedRows()) {
            // customIndicators is indexed by model row, so its order must match the rows of the
            // study table model.
            new IndicatorFormatDialog(window.customIndicators.get(window.table.getActualRowAt(row)), window.stockGraph, window.availableCharts, 1, window);
        }
        // Refreshes once after the loop, also when nothing was selected.
        window.studyTableModel.fireTableDataChanged();
    }
}
