/*
 * Copies the data table's rows. Passing false leaves out the column names, which the header copy
 * includes by passing true.
 */
package com.fenmetor.Chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the data table's rows.
 */
class GraphFrameClosure7 implements ActionListener {
    final GraphFrame owner;

    GraphFrameClosure7(GraphFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.graphTable.copy(false);
    }
}
