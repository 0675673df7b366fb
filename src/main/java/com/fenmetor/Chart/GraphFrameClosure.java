package com.fenmetor.Chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the chart frame gives the graph the keyboard focus.
 */
class GraphFrameClosure extends MouseAdapter {
    final GraphFrame owner;

    GraphFrameClosure(GraphFrame owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Before the frame has a graph, a press does nothing.
        if (owner.getGraph() != null) {
            owner.getGraph().requestFocus();
        }
    }
}
