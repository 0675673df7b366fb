/*
 * Closes the order window without sending anything: the enclosing JInternalFrame is disposed when
 * the plugin is an OrderWindow inside one, otherwise the click does nothing.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

public class CancelButtonAction implements ActionListener {


    private AbstractPlugin plugin;

    public CancelButtonAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent e) {
        if (plugin instanceof  OrderWindow){
            if (plugin.getParentContainer() instanceof  JInternalFrame){
                ((JInternalFrame)plugin.getParentContainer()).dispose();
            }
        }
    }
}
