/*
 * Switches the description period to mode 5, marks the period as changed and clears the chart
 * before updating the monitor.
 */
package com.fenmetor.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorPluginClosure4 implements ActionListener {
    final MonitorPlugin monitorPlugin;

    MonitorPluginClosure4(MonitorPlugin plugin) {
        this.monitorPlugin = plugin;
    }

    public void actionPerformed(ActionEvent event) {
        this.monitorPlugin.isPeriodChange = true;
        this.monitorPlugin.clearChartPoints();
        // The mode is set after the points are cleared and before updateMonitor, which runs with
        // the new mode.
        this.monitorPlugin.descriptionPageSelectMode = 5;
        this.monitorPlugin.updateMonitor();
    }
}
