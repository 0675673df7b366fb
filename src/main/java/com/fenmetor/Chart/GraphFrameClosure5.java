package com.fenmetor.Chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Puts the external data table back in its bar order.
 */
class GraphFrameClosure5 implements ActionListener {
    final GraphFrame owner;

    GraphFrameClosure5(GraphFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // This acts on externalTable only; graphTable's unsort has its own handler.
        owner.externalTable.unsort();
    }
}
