/*
 * Shows the plugin's tab right-click menu at the click point on the tabbed pane when mouse button
 * 3 is clicked; clicks with other buttons are ignored.
 */
package com.fenmetor.offlinescanner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OfflineScannerPluginClosure3 extends MouseAdapter {
    
    final OfflineScannerPlugin plugin;

    OfflineScannerPluginClosure3(OfflineScannerPlugin plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public void mouseClicked(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON3) {
            plugin.getTabRightClickMenu().show(plugin.tabbedPane, evt.getX(), evt.getY());
        }
    }
}
