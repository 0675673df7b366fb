package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.PropertyDialogs.ShowMePropertyDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Format button of the Show Me tab: opens the property dialog of each selected row in turn.
 */
class FormatAnalysisTechniquesWindowClosure21 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure21(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        // view rows map to model rows, as the table may be sorted
        for (int row : window.showMeTable.getSelectedRows()) {
            new ShowMePropertyDialog(window.customShowMes.get(window.showMeTable.getActualRowAt(row)), window.stockGraph, window.availableCharts, 1, window);
        }
        // Refreshed once after all dialogs, so every change shows together.
        window.showMeTableModel.fireTableDataChanged();
    }
}
