/*
 * Passes mouse-wheel movement from an inner list's scroll pane to the dialog's outer scroll pane,
 * so wheeling over a watchlist scrolls the whole stack of exchange panes.
 */
package com.fenmetor.pro.ui.shared.watchlistselectiondialog;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;

class MouseWheelForwarder implements MouseWheelListener {
    final WatchlistSelectionDialog owner;

    MouseWheelForwarder(WatchlistSelectionDialog wsd) {
        owner = wsd;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        try {
            // The event is re-based to scrollPane's coordinates before dispatch; any failure is
            // only logged and the movement is dropped.
            owner.scrollPane.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, owner.scrollPane));
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }
}
