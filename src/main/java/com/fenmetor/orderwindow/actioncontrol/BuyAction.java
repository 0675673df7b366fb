/*
 * Submits the order from the plugin through the shared order actions when the button fires. Unlike
 * the amend and cancel actions, it accepts any OrderInterface and never closes the window.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BuyAction implements ActionListener {

    private AbstractPlugin plugin;

    public BuyAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent e) {
        // Plugins that are not an OrderInterface make the click do nothing.
        if (plugin instanceof OrderInterface) {
            OrderWindowSharedActions.getSharedInstance().executeTransaction(((OrderInterface)plugin), plugin);
            
        }
    }

}
