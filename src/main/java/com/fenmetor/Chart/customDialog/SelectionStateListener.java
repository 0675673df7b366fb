/*
 * Puts the check box's current state into the shared table, keyed by the panel. Each toggle
 * replaces the previous entry, so each panel keeps one Boolean, its latest state.
 */
package com.fenmetor.Chart.customDialog;

import com.fenmetor.Chart.ChartPanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.JCheckBox;

/**
 * Notes the semi-log choice of a panel each time its check box changes.
 */
final class SelectionStateListener implements ItemListener {
    final Hashtable valueMap;
    final ChartPanel panel;
    final JCheckBox checkBox;

    SelectionStateListener(Hashtable valueMap, ChartPanel panel, JCheckBox checkBox) {
        this.valueMap = valueMap;
        this.panel = panel;
        this.checkBox = checkBox;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        valueMap.put(panel, checkBox.isSelected());
    }
}
