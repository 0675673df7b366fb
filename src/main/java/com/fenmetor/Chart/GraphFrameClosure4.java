package com.fenmetor.Chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exports the external data table to a CSV file.
 */
class GraphFrameClosure4 implements ActionListener {
    final GraphFrame owner;

    GraphFrameClosure4(GraphFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // This exports externalTable; the graph table has its own export handler.
        owner.exportExternalTableCsv();
    }
}
