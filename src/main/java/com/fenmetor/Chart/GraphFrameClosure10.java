package com.fenmetor.Chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Puts the data table back in its bar order.
 */
class GraphFrameClosure10 implements ActionListener {
    final GraphFrame owner;

    GraphFrameClosure10(GraphFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // This acts on graphTable only; the external table has its own unsort handler.
        owner.graphTable.unsort();
    }
}
