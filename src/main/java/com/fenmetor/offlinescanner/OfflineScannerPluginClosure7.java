/*
 * Action listener that queues SaveRunnable with invokeLater instead of saving inline, so the
 * plugin's btnSaveActionPerformed runs on a later pass of the event thread.
 */
package com.fenmetor.offlinescanner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class OfflineScannerPluginClosure7 implements ActionListener {
    
    final OfflineScannerPlugin plugin;

    OfflineScannerPluginClosure7(OfflineScannerPlugin plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public void actionPerformed(ActionEvent actionevent) {
        SwingUtilities.invokeLater(new SaveRunnable(this));
    }
}
