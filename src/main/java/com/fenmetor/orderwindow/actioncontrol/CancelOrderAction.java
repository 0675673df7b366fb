/*
 * Sends a cancel request for the order in the order window. It closes the window's internal frame
 * only when the shared action reports success.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

public class CancelOrderAction implements ActionListener{

    private AbstractPlugin plugin;

    public CancelOrderAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent e) {
        if (plugin instanceof OrderWindow) {
            // A false result leaves the frame open, and a parent that is not a JInternalFrame is
            // never disposed.
            boolean isSuccess = OrderWindowSharedActions.getSharedInstance().executeCancelTransaction(((OrderWindow)plugin), plugin);
            if (isSuccess){
                if (plugin.getParentContainer() instanceof JInternalFrame){
                    ((JInternalFrame)plugin.getParentContainer()).dispose();
                }
            }
        }
    }

}
