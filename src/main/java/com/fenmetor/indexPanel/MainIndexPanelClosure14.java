/*
 * Toggles the side navigator for the panel's screen between collapsed and expanded when its action
 * fires. It looks up the navigator plugin for panel.screenId and flips the CollapsiblePane that
 * holds it. It then queues a UI refresh of the navigator and passes the new collapsed state to
 * UIContext for the index panels. Finally it reports an open or close event to analytics under the
 * "ProChart" category.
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

class MainIndexPanelClosure14 implements ActionListener {
    final MainIndexPanel panel;

    MainIndexPanelClosure14(MainIndexPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            AbstractPlugin navigator = UIContext.getSharedInstance().getNavigator(panel.screenId);
            // The cast requires the navigator's parent to be a CollapsiblePane; another container
            // type, or a null navigator, throws before anything is toggled.
            CollapsiblePane pane = (CollapsiblePane) navigator.getParentContainer();
            pane.setCollapsed(!pane.isCollapsed());
            // invokeLater queues the refresh on the event dispatch thread, so it runs after this
            // handler has returned.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    navigator.updateUI();
                }
            });
            // isCollapsed() is read after the flip, so it gives the new state: a pane that was
            // expanded reports true here and is sent as Close_SideBar below.
            UIContext.getSharedInstance().updateIndexPanels(pane.isCollapsed());

            {
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("object", "SideBar");

                if (pane.isCollapsed()) {
                    paramMap.put("action", "Close_SideBar");
                } else {
                    paramMap.put("action", "Open_SideBar");
                }

                paramMap.put("label", "");
                GoogleAnalyticsUpdater.getSharedInstance().sendEventData("ProChart", paramMap);
            }
        } catch (Exception ex) {
            // Exceptions are logged against MainIndexPanel and not rethrown; steps already done,
            // such as the toggle, stay in effect.
            DFNLogger.error(MainIndexPanel.class, ex.getMessage(), ex);
        }
    }
}
