/*
 * Listens to a collapsible pane and records its state on the navigator panel registered as
 * MODULES: it sets 0 once the pane has finished expanding and 1 once it has finished collapsing.
 * The expanding and collapsing events that fire while the change is in progress are ignored.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

/**
 * Reason: Stores the collapsed state of the modules navigator panel
 */
class SideBarPluginClosure implements CollapsiblePaneListener {
    final SideBarPlugin plugin;

    SideBarPluginClosure(SideBarPlugin plugin) {
        this.plugin = plugin;
    }

    public void paneExpanding(CollapsiblePaneEvent e) {

    }

    public void paneExpanded(CollapsiblePaneEvent e) {
        WorkspaceContext.getNavigatorPanel("MODULES").setCollapsed(0);
    }

    public void paneCollapsing(CollapsiblePaneEvent e) {

    }

    public void paneCollapsed(CollapsiblePaneEvent e) {
        WorkspaceContext.getNavigatorPanel("MODULES").setCollapsed(1);
    }
}
