/*
 * Opens or closes the navigator sidebar for the symbol panel's screen by flipping its
 * CollapsiblePane and refreshing the navigator and the index panels. It then reports the change as
 * an analytics event under the SymbolPanel category. Failures such as a missing navigator or a
 * parent that is not a CollapsiblePane are caught and logged.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.SwingUtilities;

class SymbolPanelClosure2 implements ActionListener {
    final SymbolPanel symbolPanel;

    SymbolPanelClosure2(final SymbolPanel symbolPanel) {
        this.symbolPanel = symbolPanel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            final AbstractPlugin navigator = UIContext.getSharedInstance().getNavigator(this.symbolPanel.screenId);
            final CollapsiblePane parent = (CollapsiblePane)navigator.getParentContainer();
            parent.setCollapsed(!parent.isCollapsed());
            // The navigator's updateUI is deferred to a later pass of the event queue, after the
            // collapse has been applied.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    navigator.updateUI();
                }
            });
            // The index panels receive the post-toggle state, for example true right after a click
            // closes the sidebar.
            UIContext.getSharedInstance().updateIndexPanels(parent.isCollapsed());
            final HashMap evtAttributes = new HashMap();
            evtAttributes.put("object", "SideBar");
            // The reported action reflects the state after the toggle, not before it.
            if (parent.isCollapsed()) {
                evtAttributes.put("action", "Close_SideBar");
            }
            else {
                evtAttributes.put("action", "Open_SideBar");
            }
            evtAttributes.put("label", "");
            GoogleAnalyticsUpdater.getSharedInstance().sendEventData("SymbolPanel", evtAttributes);
        }
        catch (Exception ex) {
            DFNLogger.error(MainIndexPanel.class, ex.getMessage(), ex);
        }
    }
}
