/*
 * Action listener that calls the plugin's rechargeAccount on any action, without reading the
 * event.
 */
package com.fenmetor.pro.renewal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenewalPluginClosure7 implements ActionListener {

    final RenewalPlugin plugin;

    RenewalPluginClosure7(RenewalPlugin renewalPlugin) {
        plugin = renewalPlugin;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        plugin.rechargeAccount();
    }
}
