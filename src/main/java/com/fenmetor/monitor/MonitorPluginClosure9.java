/*
 * A double-click puts both chart axes back to the stored time and value ranges; single clicks are
 * ignored.
 */
package com.fenmetor.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MonitorPluginClosure9 extends MouseAdapter {
    final MonitorPlugin monitorPlugin;

    MonitorPluginClosure9(MonitorPlugin plugin) {
        this.monitorPlugin = plugin;
    }

    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            this.monitorPlugin.xAxis.setRange(this.monitorPlugin.currentTimeRange);
            this.monitorPlugin.yAxis.setRange(this.monitorPlugin.currentValueRange);
        }

    }
}
