/*
 * Action listener that calls the plugin's onOkClicked on each action event, ignoring the event's
 * source and command.
 */
package com.fenmetor.tabularindicator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabularIndicatorPluginClosure3 implements ActionListener {

    final TabularIndicatorPlugin plugin;

    TabularIndicatorPluginClosure3(TabularIndicatorPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.plugin.onOkClicked();
    }
}
