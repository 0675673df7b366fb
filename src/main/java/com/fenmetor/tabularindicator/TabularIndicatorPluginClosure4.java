/*
 * Action listener that calls the plugin's onCancelClicked on each action event, ignoring the
 * event's source and command.
 */
package com.fenmetor.tabularindicator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabularIndicatorPluginClosure4 implements ActionListener {

    final TabularIndicatorPlugin plugin;

    TabularIndicatorPluginClosure4(TabularIndicatorPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.plugin.onCancelClicked();
    }
}
