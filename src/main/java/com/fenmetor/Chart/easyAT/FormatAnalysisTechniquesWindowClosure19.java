package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.ChartSeries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Remove button of the patterns tab: takes the selected rows off the chart.
 */
class FormatAnalysisTechniquesWindowClosure19 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure19(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        // All rows are resolved first, so removing one does not shift the rows still to come.
        ArrayList<ChartSeries> removed = new ArrayList<ChartSeries>();
        for (int row : window.patternsTable.getSelectedRows()) {
            removed.add(window.customPatterns.get(window.patternsTable.getActualRowAt(row)));
        }
        for (ChartSeries study : removed) {
            // Taken off the chart first, then out of the tab's list.
            window.stockGraph.deleteGivenCP(study);
            window.customPatterns.remove(study);
        }
        // The cleared rows no longer exist; clearing fires the table's selection listeners.
        window.patternsTable.clearSelection();
        window.patternTableModel.fireTableDataChanged();
    }
}
