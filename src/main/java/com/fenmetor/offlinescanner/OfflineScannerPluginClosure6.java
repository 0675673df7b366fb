/*
 * Action listener that calls the plugin's btnScanActionPerformed directly on the dispatching
 * thread and ignores the event's details.
 */
package com.fenmetor.offlinescanner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OfflineScannerPluginClosure6 implements ActionListener {
    
    final OfflineScannerPlugin plugin;

    OfflineScannerPluginClosure6(OfflineScannerPlugin plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public void actionPerformed(ActionEvent actionevent) {
        plugin.btnScanActionPerformed();
    }
};
