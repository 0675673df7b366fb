/*
 * Switches the frame between the chart and its data table when the chosen radio differs from the
 * mode now shown.
 */
package com.fenmetor.Chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the chart or its data table.
 */
class ChartOptionsDisplayModeListener implements ActionListener {
    final ChartOptionsPanel owner;

    ChartOptionsDisplayModeListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        StockGraph graph = owner.graph;
        boolean table = e.getSource() == owner.tableRadio;
        // Any source other than the table radio means the chart. Picking the mode already shown,
        // or having no frame, does nothing.
        if (graph.getGraphFrame() != null && table != graph.GDMgr.isTableMode()) {
            graph.hideOptionsPopup();
            graph.getGraphFrame().switchPanel();
        }
    }
}
