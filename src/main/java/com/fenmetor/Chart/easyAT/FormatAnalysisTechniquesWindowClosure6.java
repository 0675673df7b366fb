package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.ChartSeries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Remove button of the indicators tab: takes the selected rows off the chart.
 */
class FormatAnalysisTechniquesWindowClosure6 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure6(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        // All rows are resolved first, so removing one does not shift the rows still to come.
        ArrayList<ChartSeries> removed = new ArrayList<ChartSeries>();
        for (int row : window.table.getSelectedRows()) {
            removed.add(window.customIndicators.get(window.table.getActualRowAt(row)));
        }
        // Each series leaves the graph before the list; remove(Object) drops the first element
        // equal to it.
        for (ChartSeries study : removed) {
            window.stockGraph.deleteGivenCP(study);
            window.customIndicators.remove(study);
        }
        // The selected rows no longer exist, so the selection is dropped before the table reloads.
        window.table.clearSelection();
        window.studyTableModel.fireTableDataChanged();
    }
}
