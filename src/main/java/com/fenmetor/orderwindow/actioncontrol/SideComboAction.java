/*
 * Reacts to a selection in the side combo box by switching the order window's card panels to the
 * card named by the selected item's key, then updating colours, title, focus order, side-dependent
 * fields, action, price and the max-quantity button. The shared OrderWindowSharedMethods instance
 * turns the key string into an int side, and both forms are passed on: the key goes to the card
 * layouts and per-panel changes, the side to the side-dependent logic. Only the SELECTED half of a
 * change is handled, so each new choice triggers one update rather than two.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Item state listener for Side combobox(Buy,Sell & NetValue) in OrderWindow
 */
public class SideComboAction implements ItemListener {
    /**
     * Held as the general plugin type; itemStateChanged does nothing unless it is an OrderWindow.
     */
    AbstractPlugin plugin;

    public SideComboAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * This method is invoked when item state change for Side combobox(Buy,Sell & NetValue).
     * Changes Panel Color, Title, Focus Cycle, SideString & SideValue for future transactions, etc
     *
     * @param e event
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (plugin instanceof OrderWindow && e.getStateChange() == ItemEvent.SELECTED) {
            OrderWindow orderWindow = (OrderWindow) plugin;
            String key = "";
            // If the item is not a KeyValue or its key is not a String, the cast fails and the
            // error is logged. The key keeps its initial value, the card switches below are
            // skipped by their instanceof checks, and the remaining updates still run.
            try {
                key = (String) ((KeyValue) e.getItem()).getKey();
            } catch (Exception ee) {
                TradeCoreLogger.error(SideComboAction.class, "Error itemStateChanged", ee);
            }

            int side = OrderWindowSharedMethods.getSharedInstance().getSideValue(key);

            // Each of the four containers needs a card registered under the same key, since
            // CardLayout.show picks the card by that name.
            CardLayout cl = (CardLayout) ((OrderWindow) plugin).getBuySellButtonContainer().getLayout();
            if (e.getItem() instanceof KeyValue) {
                cl.show(((OrderWindow) plugin).getBuySellButtonContainer(), key);
            }
            CardLayout c2 = (CardLayout) ((OrderWindow) plugin).getBuySellTopContainer().getLayout();
            if (e.getItem() instanceof KeyValue) {
                c2.show(((OrderWindow) plugin).getBuySellTopContainer(), key);
            }

            CardLayout c3 = (CardLayout) ((OrderWindow) plugin).getTradeInfoLeftPanel().getLayout();
            if (e.getItem() instanceof KeyValue) {
                c3.show(((OrderWindow) plugin).getTradeInfoLeftPanel(), key);
            }

            CardLayout c4 = (CardLayout) ((OrderWindow) plugin).getNetValueContainPanel().getLayout();
            if (e.getItem() instanceof KeyValue) {
                c4.show(((OrderWindow) plugin).getNetValueContainPanel(), key);
            }
            ((OrderWindow) plugin).changePanelColors(key);
            ((OrderWindow) plugin).changeTitle(key);
            ((OrderWindow) plugin).focusCycleBuySellChange(key);
            ((OrderWindow) plugin).changesDependOnSide(side);
            // In cancel or amend mode the existing action and price are left as they are; only
            // otherwise are they set from the side string.
            if (!orderWindow.isCancelOrAmendMode()) {
                ((OrderWindow) plugin).setAction(OrderWindowSharedMethods.getSharedInstance().getSideString(side));
                ((OrderWindow) plugin).changePrice(OrderWindowSharedMethods.getSharedInstance().getSideString(side));
            }
            ((OrderWindow) plugin).enableDisableMAxQuantityBtn(side == 1);
            ((OrderWindow) plugin).calcMaxQuantity();
        }
    }
}
