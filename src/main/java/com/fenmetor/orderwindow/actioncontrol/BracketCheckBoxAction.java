/*
 * Turns the bracket order fields on when its check box is selected and off when it is deselected.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class BracketCheckBoxAction implements ItemListener {

    private AbstractPlugin plugin;

    public BracketCheckBoxAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    public void itemStateChanged(ItemEvent e) {
        // The plugin is cast to OrderWindow unchecked; every state other than SELECTED disables
        // the fields.
        if (e.getStateChange() == ItemEvent.SELECTED){
        ((OrderWindow)plugin).disableAllBracketOrderFields(false);
        }else {
            ((OrderWindow)plugin).disableAllBracketOrderFields(true);

        }
    }

}
