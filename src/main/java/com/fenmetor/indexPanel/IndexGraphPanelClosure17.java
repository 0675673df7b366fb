/*
 * Toggles the collapsed state of the pane that holds this screen's navigator, then refreshes the
 * navigator, passes the new state to UIContext.updateIndexPanels and reports the open or close to
 * analytics. Each step after the toggle reads isCollapsed again, so all of them see the new state.
 * Any exception, including a failed cast, is logged rather than thrown out of the listener.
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

class IndexGraphPanelClosure17 implements ActionListener {
    final IndexGraphPanel panel;

    IndexGraphPanelClosure17(final IndexGraphPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            final AbstractPlugin navigator = UIContext.getSharedInstance().getNavigator(this.panel.screenId);
            // The cast assumes the navigator's parent container is a CollapsiblePane; if it is
            // not, the ClassCastException lands in the catch below and nothing is toggled.
            final CollapsiblePane collapsible = (CollapsiblePane) navigator.getParentContainer();
            collapsible.setCollapsed(!collapsible.isCollapsed());
            // The navigator refresh is queued on the event dispatch thread, so it runs after this
            // handler has finished.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    navigator.updateUI();
                }
            });
            UIContext.getSharedInstance().updateIndexPanels(collapsible.isCollapsed());
            final HashMap<String, String> mapData = new HashMap<String, String>();
            mapData.put("object", "SideBar");
            // Example: a pane that was open is now collapsed, so the event is sent with action
            // Close_SideBar.
            if (collapsible.isCollapsed()) {
                mapData.put("action", "Close_SideBar");
            } else {
                mapData.put("action", "Open_SideBar");
            }
            mapData.put("label", "");
            GoogleAnalyticsUpdater.getSharedInstance().sendEventData("GraphPanel", mapData);
        } catch (Exception ex) {
            DFNLogger.error(MainIndexPanel.class, ex.getMessage(), ex);
        }
    }
}
