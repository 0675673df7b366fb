/*
 * Action listener that switches the plugin's main card panel to the card named "Mcard2". The cast
 * requires mainCards to use a CardLayout, otherwise a ClassCastException is thrown.
 */
package com.fenmetor.pro.renewal;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenewalPluginClosure2 implements ActionListener {
    final RenewalPlugin plugin;

    RenewalPluginClosure2(RenewalPlugin renewalPlugin) {
        plugin = renewalPlugin;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        CardLayout cardlayout = (CardLayout) plugin.mainCards.getLayout();
        cardlayout.show(plugin.mainCards, "Mcard2");
    }

}
