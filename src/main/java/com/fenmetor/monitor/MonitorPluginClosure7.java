/*
 * Switches the chart away from volume display, then clears the existing points before changeChoice
 * rebuilds the chart.
 */
package com.fenmetor.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorPluginClosure7 implements ActionListener {
    final MonitorPlugin monitorPlugin;

    MonitorPluginClosure7(MonitorPlugin plugin) {
        this.monitorPlugin = plugin;
    }

    public void actionPerformed(ActionEvent event) {
        this.monitorPlugin.displayVolume = false;
        this.monitorPlugin.clearChartPoints();
        this.monitorPlugin.changeChoice();
    }
}
