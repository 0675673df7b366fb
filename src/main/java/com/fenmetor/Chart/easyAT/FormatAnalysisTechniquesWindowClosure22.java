package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.ChartSeries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Remove button of the Show Me tab: takes the selected rows off the chart.
 */
class FormatAnalysisTechniquesWindowClosure22 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure22(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        // All rows are resolved first, so removing one does not shift the rows still to come.
        ArrayList<ChartSeries> removed = new ArrayList<ChartSeries>();
        for (int row : window.showMeTable.getSelectedRows()) {
            removed.add(window.customShowMes.get(window.showMeTable.getActualRowAt(row)));
        }
        for (ChartSeries study : removed) {
            // Taken off the chart first, then out of the tab's list.
            window.stockGraph.deleteGivenCP(study);
            window.customShowMes.remove(study);
        }
        // The cleared rows no longer exist; clearing fires the table's selection listeners.
        window.showMeTable.clearSelection();
        window.showMeTableModel.fireTableDataChanged();
    }
}
