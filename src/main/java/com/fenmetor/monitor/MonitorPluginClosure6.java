/*
 * Switches the chart to volume display, then clears the existing points before changeChoice
 * rebuilds the chart.
 */
package com.fenmetor.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorPluginClosure6 implements ActionListener {
    final MonitorPlugin monitorPlugin;

    MonitorPluginClosure6(MonitorPlugin plugin) {
        this.monitorPlugin = plugin;
    }

    public void actionPerformed(ActionEvent event) {
        this.monitorPlugin.displayVolume = true;
        this.monitorPlugin.clearChartPoints();
        this.monitorPlugin.changeChoice();
    }
}
