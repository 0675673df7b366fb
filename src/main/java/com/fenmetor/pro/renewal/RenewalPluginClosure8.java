/*
 * Action listener that closes the plugin by calling its dispose method on any action.
 */
package com.fenmetor.pro.renewal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenewalPluginClosure8 implements ActionListener {

    final RenewalPlugin plugin;

    RenewalPluginClosure8(RenewalPlugin renewalPlugin) {
        plugin = renewalPlugin;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        plugin.dispose();
    }
}
