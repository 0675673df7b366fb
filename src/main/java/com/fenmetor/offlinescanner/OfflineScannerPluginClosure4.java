/*
 * Item listener for the exchange combo that acts only on SELECTED events. It defers the sector
 * update to ExchangeSelectionRunnable through invokeLater, so the update runs after the current
 * event finishes, and it drops DESELECTED events.
 */
package com.fenmetor.offlinescanner;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

class OfflineScannerPluginClosure4 implements ItemListener {
    
    final OfflineScannerPlugin plugin;

    OfflineScannerPluginClosure4(OfflineScannerPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            SwingUtilities.invokeLater(new ExchangeSelectionRunnable(this));
        }
    }
}
