package com.fenmetor.Chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the data table's rows with the column names.
 */
class GraphFrameClosure8 implements ActionListener {
    final GraphFrame owner;

    GraphFrameClosure8(GraphFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // true adds the column names; GraphFrameClosure7 copies the rows without them.
        owner.graphTable.copy(true);
    }
}
