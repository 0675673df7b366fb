/*
 * Hides the tooltip and repaints the chart so it disappears from the screen.
 */
package com.fenmetor.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorPluginClosure11 implements ActionListener {
    final MonitorPlugin monitorPlugin;

    MonitorPluginClosure11(MonitorPlugin plugin) {
        this.monitorPlugin = plugin;
    }

    public void actionPerformed(ActionEvent event) {
        this.monitorPlugin.toolTip.setVisible(false);
        this.monitorPlugin.chart.repaint();
    }
}
