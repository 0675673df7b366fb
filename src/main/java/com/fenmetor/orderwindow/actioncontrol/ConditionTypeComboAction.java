/*
 * Asks the order window to rebuild its condition type list for the key of the newly selected item.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.KeyValue;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ConditionTypeComboAction implements ItemListener {
    private AbstractPlugin plugin;

    public ConditionTypeComboAction(AbstractPlugin plug) {
        this.plugin = plug;
    }

    public void itemStateChanged(ItemEvent e) {
        // A null item returns early, and deselection of the old item is ignored below, so each
        // change triggers one rebuild.
        if (e.getItem() == null) {
            return;
        }
        // Items must carry Integer keys, since the key is cast before being passed on.
        if (e.getStateChange() == ItemEvent.SELECTED){
            if ( plugin instanceof OrderWindow){
                ((OrderWindow)plugin).changeConditionTypeList((Integer)((KeyValue)e.getItem()).getKey());
            }
        }

    }
}
