/*
 * Submits the order when focus reaches its component by forward keyboard traversal, so tabbing
 * onto the control acts like pressing it.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;


public class BuyFocusAction extends FocusAdapter{
    private AbstractPlugin plugin;

    public BuyFocusAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Other focus causes, such as a mouse click or backward traversal, submit nothing.
     */
    public void focusGained(FocusEvent e) {
        if (plugin instanceof OrderInterface) {
            // A null opposite component, such as a window activation, is skipped.
            if (e.getOppositeComponent() != null && e.getCause().name().equals("TRAVERSAL_FORWARD")) {
                OrderWindowSharedActions.getSharedInstance().executeTransaction(((OrderInterface)plugin), plugin);
            }
        }
    }
}
