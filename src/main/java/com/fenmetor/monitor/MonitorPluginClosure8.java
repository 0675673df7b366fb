/*
 * Syncs the showToolTip flag and the highlight point size with the tooltip checkbox. The tooltip
 * itself is shown or hidden only once it exists.
 */
package com.fenmetor.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorPluginClosure8 implements ActionListener {
    final MonitorPlugin monitorPlugin;

    MonitorPluginClosure8(MonitorPlugin plugin) {
        this.monitorPlugin = plugin;
    }

    public void actionPerformed(ActionEvent event) {
        this.monitorPlugin.showToolTip = this.monitorPlugin.toolTipCheckBox.isSelected();
        if (this.monitorPlugin.toolTip != null) {
            this.monitorPlugin.toolTip.setVisible(this.monitorPlugin.showToolTip);
            this.monitorPlugin.chart.repaint();
            if (!this.monitorPlugin.toolTipCheckBox.isSelected()) {
                // Size 0 hides the highlighted point marker while tooltips are off.
                this.monitorPlugin.chart.getHighlightStyle(this.monitorPlugin.selectionHighlight).setPointSize(0);
            }

            this.monitorPlugin.chart.repaint();
        }

        // This runs even before any tooltip exists, so the highlight marker size is 4 whenever the
        // box is checked.
        if (this.monitorPlugin.toolTipCheckBox.isSelected()) {
            this.monitorPlugin.chart.getHighlightStyle(this.monitorPlugin.selectionHighlight).setPointSize(4);
        }

    }
}
