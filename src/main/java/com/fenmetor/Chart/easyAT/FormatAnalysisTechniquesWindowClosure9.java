package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.PropertyDialogs.SymbolFormatDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Format button of the symbols tab: opens the symbol format dialog on the selected series.
 */
class FormatAnalysisTechniquesWindowClosure9 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure9(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        int row = window.chartTable.getSelectedRow();
        // the view row maps to the model row, as the table may be sorted
        if (row >= 0) {
            new SymbolFormatDialog(window.availableCharts, window.chartTable.getActualRowAt(row), window.stockGraph);
        }
        // Refreshes also when nothing was selected.
        window.dataTableModel.fireTableDataChanged();
    }
}
