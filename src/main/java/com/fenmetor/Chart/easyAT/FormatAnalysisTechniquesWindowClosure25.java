package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.ChartSeries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Remove button of the paint bars tab: takes the selected rows off the chart.
 */
class FormatAnalysisTechniquesWindowClosure25 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure25(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        // All rows are resolved first, so removing one does not shift the rows still to come.
        ArrayList<ChartSeries> removed = new ArrayList<ChartSeries>();
        for (int row : window.paintBarTable.getSelectedRows()) {
            removed.add(window.customPaintBars.get(window.paintBarTable.getActualRowAt(row)));
        }
        // Each series leaves the graph before the list; remove(Object) drops the first element
        // equal to it.
        for (ChartSeries study : removed) {
            window.stockGraph.deleteGivenCP(study);
            window.customPaintBars.remove(study);
        }
        // The selected rows no longer exist, so the selection is dropped before the table reloads.
        window.paintBarTable.clearSelection();
        window.paintBarTableModel.fireTableDataChanged();
    }
}
