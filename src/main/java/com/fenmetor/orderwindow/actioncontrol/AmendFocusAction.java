/*
 * Submits the amendment when keyboard focus moves forward onto the component this listener is
 * attached to. Like AmendAction, it closes the internal frame only on success.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JInternalFrame;


public class AmendFocusAction extends FocusAdapter {

    private AbstractPlugin plugin;

    public AmendFocusAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    public void focusGained(FocusEvent e) {
        if (plugin instanceof OrderWindow) {
            // Needs a component that lost focus and a TRAVERSAL_FORWARD cause, so mouse clicks,
            // backward tabbing and window activation do not submit.
            if (e.getOppositeComponent() != null && e.getCause().name().equals("TRAVERSAL_FORWARD")) {
              boolean isSuccess =  OrderWindowSharedActions.getSharedInstance().executeAmendTransaction(((OrderWindow)plugin), plugin);
                if (isSuccess){
                    if (plugin.getParentContainer() instanceof JInternalFrame){
                        ((JInternalFrame)plugin.getParentContainer()).dispose();
                    }
                }
            }
        }
    }

}
