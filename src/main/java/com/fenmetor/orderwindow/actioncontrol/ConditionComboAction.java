/*
 * Enables or disables every condition field from the selected condition item: key 0 disables them
 * and any other Integer key enables them.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.KeyValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class ConditionComboAction implements ActionListener {

    private AbstractPlugin plugin;

    public ConditionComboAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox) e.getSource();
        // A null selection, as when the combo is emptied, returns before any cast.
        if (cb.getSelectedItem() == null ) {
            return;
        }

        // Items whose key is not an Integer are skipped, so the comparison with 0 below never
        // meets another key type. Example: key 3 enables the fields and key 0 disables them.
        if ((((KeyValue) cb.getSelectedItem()).getKey()) instanceof Integer) {

            KeyValue<Integer> item = (KeyValue) cb.getSelectedItem();

            if (item.getKey() == 0) {
                ((OrderWindow) plugin).disableFields(BaseTradingPanel.EnableDisableFieldTypes.ALL_CONDITION);
            }else {
                ((OrderWindow) plugin).enableFields(BaseTradingPanel.EnableDisableFieldTypes.ALL_CONDITION);
            }

        }
    }
}
