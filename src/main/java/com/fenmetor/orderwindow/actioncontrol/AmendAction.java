/*
 * Submits an amendment for the order in the order window when its button fires. On success it
 * closes the internal frame holding the window. A failed amendment leaves the window open, and a
 * plugin that is not an OrderWindow is ignored.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

public class AmendAction implements ActionListener {

    private AbstractPlugin plugin;

    public AmendAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent e) {
        if (plugin instanceof OrderWindow) {
            boolean isSuccess = OrderWindowSharedActions.getSharedInstance().executeAmendTransaction(((OrderWindow)plugin), plugin);
            if (isSuccess){
                // Only a JInternalFrame parent is disposed; other containers are left as they are.
                if (plugin.getParentContainer() instanceof JInternalFrame){
                    ((JInternalFrame)plugin.getParentContainer()).dispose();
                }
            }
        }
    }
}
