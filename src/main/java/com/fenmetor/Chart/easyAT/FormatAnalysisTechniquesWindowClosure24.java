package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.PropertyDialogs.IndicatorColorDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Format button of the paint bars tab: opens the property dialog of each selected row in turn.
 */
class FormatAnalysisTechniquesWindowClosure24 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure24(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        // view rows map to model rows, as the table may be sorted
        for (int row : window.paintBarTable.getSelectedRows()) {
            // customPaintBars is indexed by model row, so its order must match the rows of the
            // paint bar table model.
            new IndicatorColorDialog(window.customPaintBars.get(window.paintBarTable.getActualRowAt(row)), window.stockGraph, window.availableCharts, 1, window);
        }
        // Refreshes once after the loop, also when nothing was selected.
        window.paintBarTableModel.fireTableDataChanged();
    }
}
