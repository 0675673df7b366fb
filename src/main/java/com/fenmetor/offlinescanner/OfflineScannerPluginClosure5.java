/*
 * Passes each tree selection event unchanged to the plugin's treeValueChanged, keeping only a
 * reference to the plugin.
 */
package com.fenmetor.offlinescanner;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class OfflineScannerPluginClosure5 implements TreeSelectionListener {
    
    final OfflineScannerPlugin plugin;

    OfflineScannerPluginClosure5(OfflineScannerPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void valueChanged(TreeSelectionEvent tse) {
        plugin.treeValueChanged(tse);
    }
}
