/*
 * Scrolls a newly expanded collapsible pane into view inside its enclosing scroll pane.
 * paneExpanded records the pane and queues this object on the event thread, where run asks Swing
 * to show the pane's whole bounds; the other pane events are ignored.
 */
package com.fenmetor.pro.ui.shared.watchlistselectiondialog;

import com.fenmetor.pro.shared.DFNLogger;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class PaneExpandScroller implements CollapsiblePaneListener, Runnable {
    JScrollPane scroller;
    CollapsiblePane expandedPane;

    public void setScroller(JScrollPane scroller) {
        this.scroller = scroller;
    }

    public void paneExpanding(CollapsiblePaneEvent collapsiblePaneEvent) {
    }

    public void paneExpanded(CollapsiblePaneEvent collapsiblePaneEvent) {
        expandedPane = (CollapsiblePane) collapsiblePaneEvent.getSource();
        // Deferred to a later event-thread turn so the scroll uses the pane's size after the
        // expansion's pending updates have run.
        SwingUtilities.invokeLater(this);
    }

    public void paneCollapsing(CollapsiblePaneEvent collapsiblePaneEvent) {
    }

    public void paneCollapsed(CollapsiblePaneEvent collapsiblePaneEvent) {
    }

    public void run() {
        try {
            expandedPane.scrollRectToVisible(new Rectangle(0, 0, expandedPane.getWidth(), expandedPane.getHeight()));
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }
}
