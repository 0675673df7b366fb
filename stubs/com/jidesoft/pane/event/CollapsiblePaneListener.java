/*
 * Stand-in for the JIDE interface com.jidesoft.pane.event.CollapsiblePaneListener: told when a
 * CollapsiblePane starts and finishes expanding or collapsing.
 */
package com.jidesoft.pane.event;

import java.util.EventListener;

public interface CollapsiblePaneListener extends EventListener {

    void paneExpanding(CollapsiblePaneEvent event);

    void paneExpanded(CollapsiblePaneEvent event);

    void paneCollapsing(CollapsiblePaneEvent event);

    void paneCollapsed(CollapsiblePaneEvent event);
}
