/*
 * Switches the day-averaging controls when the averaging combo changes: index 1 unlocks manual day
 * entry, index 0 locks it and restores the default settings, and any other index does nothing.
 */
package com.fenmetor.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorPluginClosure implements ActionListener {
    final MonitorPlugin monitorPlugin;

    MonitorPluginClosure(MonitorPlugin plugin) {
        this.monitorPlugin = plugin;
    }

    public void actionPerformed(ActionEvent event) {
        int selectedIndex = this.monitorPlugin.avgcombo.getSelectedIndex();
        if (selectedIndex == 1) {
            this.monitorPlugin.specifyDay.setEditable(true);
            this.monitorPlugin.show.setEnabled(true);
            this.monitorPlugin.DefaultDaySetting = false;
        } else if (selectedIndex == 0) {
            this.monitorPlugin.specifyDay.setEditable(false);
            this.monitorPlugin.show.setEnabled(false);
            this.monitorPlugin.isSpecfiedDayChanges = true;
            this.monitorPlugin.DefaultDaySetting = true;
            // Resets the day text and progressMoniterDays together with the default flag, so a
            // later update uses the default days again.
            this.monitorPlugin.progressMoniterDays = -1;
            this.monitorPlugin.specifyDay.setText("22");
        }

    }
}
