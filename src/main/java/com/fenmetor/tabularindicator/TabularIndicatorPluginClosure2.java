/*
 * List selection listener that forwards every change to the plugin's onIndicatorSelectionChanged,
 * including adjusting events, because getValueIsAdjusting is not checked.
 */
package com.fenmetor.tabularindicator;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TabularIndicatorPluginClosure2 implements ListSelectionListener {

    final TabularIndicatorPlugin plugin;

    TabularIndicatorPluginClosure2(TabularIndicatorPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        this.plugin.onIndicatorSelectionChanged();
    }
}
