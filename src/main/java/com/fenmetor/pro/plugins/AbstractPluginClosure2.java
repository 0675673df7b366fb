/*
 * Action listener that ends the plugin's preview display by calling showInPreviewMode(false) on
 * each event.
 */
package com.fenmetor.pro.plugins;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AbstractPluginClosure2 implements ActionListener {
    final AbstractPlugin plugin;

    AbstractPluginClosure2(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        this.plugin.showInPreviewMode(false);
    }
}
