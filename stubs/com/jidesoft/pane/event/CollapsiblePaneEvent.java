/*
 * Stand-in for the JIDE class com.jidesoft.pane.event.CollapsiblePaneEvent: the event a
 * CollapsiblePane sends to its listeners before and after it expands or collapses. The source is
 * the pane.
 */
package com.jidesoft.pane.event;

import java.awt.AWTEvent;

public class CollapsiblePaneEvent extends AWTEvent {

    public static final int PANE_EXPANDING = AWTEvent.RESERVED_ID_MAX + 5001;
    public static final int PANE_EXPANDED = PANE_EXPANDING + 1;
    public static final int PANE_COLLAPSING = PANE_EXPANDING + 2;
    public static final int PANE_COLLAPSED = PANE_EXPANDING + 3;

    public CollapsiblePaneEvent(Object source, int id) {
        super(source, id);
    }
}
