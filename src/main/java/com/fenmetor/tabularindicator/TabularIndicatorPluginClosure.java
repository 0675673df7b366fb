package com.fenmetor.tabularindicator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Updates the maximum time period when an item gets selected. */
class TabularIndicatorPluginClosure implements ItemListener {

    /**
     * Only SELECTED changes reach the plugin, so deselection events are ignored.
     */
    final TabularIndicatorPlugin plugin;

    TabularIndicatorPluginClosure(TabularIndicatorPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) this.plugin.updateMaxTimePeriod();
    }
}
