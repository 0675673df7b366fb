/*
 * Toggles the collapsed state of the navigator sidebar for the symbol panel's screen, refreshes
 * the navigator and the index panels, and sends an analytics event under the GraphPanel category.
 * Any exception is caught and logged, including a failed cast when the navigator's parent
 * container is not a CollapsiblePane.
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

class SymbolPanelClosure13 implements ActionListener {
    final SymbolPanel symbolPanel;

    SymbolPanelClosure13(final SymbolPanel symbolPanel) {
        this.symbolPanel = symbolPanel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            final AbstractPlugin navigator = UIContext.getSharedInstance().getNavigator(this.symbolPanel.screenId);
            final CollapsiblePane parent = (CollapsiblePane)navigator.getParentContainer();
            parent.setCollapsed(!parent.isCollapsed());
            // updateUI is queued to run after this handler returns, so the navigator redraws once
            // the new collapsed state is in place.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    navigator.updateUI();
                }
            });
            // This reads the state after the toggle, so it is true when the sidebar was just
            // closed.
            UIContext.getSharedInstance().updateIndexPanels(parent.isCollapsed());
            final HashMap evtAttributes = new HashMap();
            evtAttributes.put("object", "SideBar");
            // The action attribute follows the new state: Close_SideBar after collapsing and
            // Open_SideBar after expanding.
            if (parent.isCollapsed()) {
                evtAttributes.put("action", "Close_SideBar");
            }
            else {
                evtAttributes.put("action", "Open_SideBar");
            }
            evtAttributes.put("label", "");
            GoogleAnalyticsUpdater.getSharedInstance().sendEventData("GraphPanel", evtAttributes);
        }
        catch (Exception ex) {
            DFNLogger.error(MainIndexPanel.class, ex.getMessage(), ex);
        }
    }
}
