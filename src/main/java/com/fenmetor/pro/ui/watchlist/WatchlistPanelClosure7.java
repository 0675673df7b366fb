/*
 * Key listener that cancels any cell edit in the panel's tree table on each key press, passing the
 * key event's source into the ChangeEvent. Typed and released events are ignored, and failures are
 * only logged.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.ChangeEvent;

class WatchlistPanelClosure7
implements KeyListener {
    final WatchlistPanel panel;

    WatchlistPanelClosure7(WatchlistPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyTyped(KeyEvent event) {
    }

    @Override
    public void keyPressed(KeyEvent event) {
        try {
            panel.treeTable.editingCanceled(new ChangeEvent(event.getSource()));
        }
        catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    @Override
    public void keyReleased(KeyEvent event) {
    }
}
