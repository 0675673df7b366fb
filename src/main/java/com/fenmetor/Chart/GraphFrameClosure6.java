package com.fenmetor.Chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches from the data table back to the chart.
 */
class GraphFrameClosure6 implements ActionListener {
    final GraphFrame owner;

    GraphFrameClosure6(GraphFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // switchPanel serves both directions, so this goes back to the chart only when the table
        // is showing.
        owner.switchPanel();
    }
}
