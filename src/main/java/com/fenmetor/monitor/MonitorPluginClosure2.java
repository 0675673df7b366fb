/*
 * Applies the chosen day setting: reads the typed days when not in default mode, marks the days as
 * changed, clears the chart and redraws it.
 */
package com.fenmetor.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorPluginClosure2 implements ActionListener {
    final MonitorPlugin monitorPlugin;

    MonitorPluginClosure2(MonitorPlugin plugin) {
        this.monitorPlugin = plugin;
    }

    public void actionPerformed(ActionEvent event) {
        if (!this.monitorPlugin.DefaultDaySetting) {
            this.monitorPlugin.readSpesifyDays();
        }

        this.monitorPlugin.isSpecfiedDayChanges = true;
        // Clears the old points before updating so the redraw starts from an empty chart.
        this.monitorPlugin.clearChartPoints();
        this.monitorPlugin.updateMonitor();
    }
}
