package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;


/**
 * Fires the same transaction as a SELL click when focus reaches the button by forward traversal,
 * so tabbing onto it submits the order.
 */
public class SellFocusAction extends FocusAdapter {
    private AbstractPlugin plugin;

    public SellFocusAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * This method is invoked when SellButton gained focus by forward traversal. Check plugin instance
     * & execute the transaction through the plugin
     *
     * @param e FocusEvent
     */
    @Override
    public void focusGained(FocusEvent e) {
        if (plugin instanceof OrderInterface) {
            // A null opposite component means focus came from outside the window, for example on
            // activation, and is never treated as traversal.
            if (e.getOppositeComponent() != null) {
                // Only forward
                // traversal submits, so backward tabbing or a mouse click does not.
                if ("TRAVERSAL_FORWARD".equals(e.getCause().name())) {
                    OrderWindowSharedActions.getSharedInstance().executeTransaction((OrderInterface) plugin, plugin);
                }
            }
        }
    }
}
