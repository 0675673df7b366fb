/*
 * Asks the shared order actions to compute the maximum order quantity for the plugin when the
 * button fires.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CalcMaxQtyAction  implements ActionListener  {

    private AbstractPlugin plugin;

    public CalcMaxQtyAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent e) {
        if (plugin instanceof OrderInterface) {
            // An OrderWindow is marked as having requested a max quantity before the calculation
            // is asked for. Other OrderInterface plugins go straight to the calculation.
            if(plugin instanceof OrderWindow)
                ((OrderWindow)plugin).setMaxQtyRequested();
            OrderWindowSharedActions.getSharedInstance().calculateMaxQty(((OrderInterface)plugin));
        }
    }
}
