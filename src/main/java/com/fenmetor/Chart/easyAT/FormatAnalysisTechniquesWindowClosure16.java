package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.ChartSeries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Remove button of the strategies tab: takes the selected rows off the chart.
 */
class FormatAnalysisTechniquesWindowClosure16 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure16(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        // All rows are resolved first, so removing one does not shift the rows still to come.
        ArrayList<ChartSeries> removed = new ArrayList<ChartSeries>();
        for (int row : window.strategiesTable.getSelectedRows()) {
            removed.add(window.appliedStrategies.get(window.strategiesTable.getActualRowAt(row)));
        }
        for (ChartSeries study : removed) {
            // Taken off the chart first, then out of the tab's list.
            window.stockGraph.deleteGivenCP(study);
            window.appliedStrategies.remove(study);
        }
        // The cleared rows no longer exist; clearing fires the table's selection listeners.
        window.strategiesTable.clearSelection();
        window.strategyTableModel.fireTableDataChanged();
    }
}
