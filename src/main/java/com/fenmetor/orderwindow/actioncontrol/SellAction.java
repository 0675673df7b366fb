package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Associate SELL action with SELL button.
 */
public class SellAction implements ActionListener {
    private AbstractPlugin plugin;

    /**
     * The plugin is held as given and is checked only when the button is clicked, so null is
     * accepted here.
     */
    public SellAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * This method is invoked when SellButton is clicked. Check plugin instance
     * & execute the transaction through the plugin
     *
     * @param e ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // A plugin that is not an OrderInterface makes the click a no-op; the same object is
        // passed both as the order source and as the owning plugin.
        if (plugin instanceof OrderInterface) {
            OrderWindowSharedActions.getSharedInstance().executeTransaction((OrderInterface) plugin, plugin);
        }
    }
}
