/*
 * Enables or disables the order window's algo fields from the Integer key of the selected algo
 * order type. Keys 0 and 1 enable the interval fields, and both turn add-to-basket off. Key 2
 * enables every algo field and also turns add-to-basket off. Any other key disables the algo
 * fields and turns add-to-basket back on. The plugin is cast to OrderWindow unchecked, so it must
 * be one.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.KeyValue;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class AlgoOrderTypeComboAction implements  ItemListener{

    private AbstractPlugin plugin;

    public AlgoOrderTypeComboAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Not an ItemListener method; it applies the same key mapping as itemStateChanged but leaves
     * the condition type fields untouched.
     */
    public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox) e.getSource();
        KeyValue<Integer> item = (KeyValue) cb.getSelectedItem();
        // The key is an Integer, so this comparison unboxes it; the other branch compares with
        // equals.
        if (item.getKey() == 2){
            ((OrderWindow)plugin).enableFields(BaseTradingPanel.EnableDisableFieldTypes.ALGO_ALL);
            ((OrderWindow)plugin).enableAddToBasket(false);
        }else if ((item.getKey().equals(0)) || item.getKey().equals(1)){
            ((OrderWindow)plugin).enableFields(BaseTradingPanel.EnableDisableFieldTypes.ALGO_INTERVAL);
            ((OrderWindow)plugin).enableAddToBasket(false);
        }else {
            ((OrderWindow)plugin).disableFields(BaseTradingPanel.EnableDisableFieldTypes.ALGO_ALL);
            ((OrderWindow)plugin).enableAddToBasket(true);
        }
    }

    public void itemStateChanged(ItemEvent e) {
        // Only selections act; the DESELECTED event fired for the previous item is ignored, so
        // each change is applied once.
        if(e.getStateChange() == ItemEvent.SELECTED){
            KeyValue<Integer> item = (KeyValue) e.getItem();
            // Keys 0, 1 and 2 also disable the condition type fields, and any other key enables
            // them again.
            if (item.getKey() == 2){
                ((OrderWindow)plugin).enableFields(BaseTradingPanel.EnableDisableFieldTypes.ALGO_ALL);
                ((OrderWindow)plugin).enableAddToBasket(false);
                ((OrderWindow)plugin).disableFields(BaseTradingPanel.EnableDisableFieldTypes.CONDITION_TYPE);
            }else if ((item.getKey().equals(0)) || item.getKey().equals(1)){
                ((OrderWindow)plugin).enableFields(BaseTradingPanel.EnableDisableFieldTypes.ALGO_INTERVAL);
                ((OrderWindow)plugin).enableAddToBasket(false);
                ((OrderWindow)plugin).disableFields(BaseTradingPanel.EnableDisableFieldTypes.CONDITION_TYPE);
            }else {
                ((OrderWindow)plugin).disableFields(BaseTradingPanel.EnableDisableFieldTypes.ALGO_ALL);
                ((OrderWindow)plugin).enableAddToBasket(true);
                ((OrderWindow)plugin).enableFields(BaseTradingPanel.EnableDisableFieldTypes.CONDITION_TYPE);
            }
        }
    }
}
