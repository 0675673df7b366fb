/*
 * Stand-in for the JIDE class com.jidesoft.pane.event.CollapsiblePaneAdapter: a
 * CollapsiblePaneListener whose four methods do nothing, for subclasses that need only some.
 */
package com.jidesoft.pane.event;

public class CollapsiblePaneAdapter implements CollapsiblePaneListener {

    public void paneExpanding(CollapsiblePaneEvent event) {
    }

    public void paneExpanded(CollapsiblePaneEvent event) {
    }

    public void paneCollapsing(CollapsiblePaneEvent event) {
    }

    public void paneCollapsed(CollapsiblePaneEvent event) {
    }
}
