/*
 * Keeps the navigator panel registered under "SYMBOL_SEARCH" in step with the side bar. It sets
 * that panel's collapsed state to 0 when the side bar expands and to 1 when it collapses, and
 * ignores the in-progress events.
 */
package com.fenmetor.prochart.chartSideBar;

import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

class PaneStateListener implements CollapsiblePaneListener {

    final SymbolSideBar sideBar;

    PaneStateListener(SymbolSideBar sideBar) {
        this.sideBar = sideBar;
    }

    @Override
    public void paneExpanding(CollapsiblePaneEvent cpe) {
    }

    @Override
    public void paneExpanded(CollapsiblePaneEvent cpe) {
        WorkspaceContext.getNavigatorPanel("SYMBOL_SEARCH").setCollapsed(0);
    }

    @Override
    public void paneCollapsing(CollapsiblePaneEvent cpe) {
    }

    @Override
    public void paneCollapsed(CollapsiblePaneEvent cpe) {
        WorkspaceContext.getNavigatorPanel("SYMBOL_SEARCH").setCollapsed(1);
    }
}
