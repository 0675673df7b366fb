package com.fenmetor.Chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The close button of the chart's tool bar closes the chart window.
 */
class GraphFrameClosure2 implements ActionListener {
    final GraphFrame owner;

    GraphFrameClosure2(GraphFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // closePluginWithParent is used, so the parent closes along with the plugin.
        owner.closePluginWithParent();
    }
}
