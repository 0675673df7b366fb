package com.fenmetor.Chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exports the data table to a CSV file.
 */
class GraphFrameClosure9 implements ActionListener {
    final GraphFrame owner;

    GraphFrameClosure9(GraphFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // This exports graphTable; the external table's export is a separate handler.
        owner.exportGraphTableCsv();
    }
}
