package com.fenmetor.pro.ui.watchlist;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * When an edit in the table ends, whether committed or cancelled, the table takes the keyboard
 * focus back and repaints, so navigation goes on from the edited row.
 */
class CellEditEndListener implements CellEditorListener {
    final WatchlistTable table;

    CellEditEndListener(WatchlistTable table) {
        this.table = table;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        // requestFocusInWindow takes focus only within a window that is already focused; it does
        // not bring the window forward.
        table.requestFocusInWindow();
        table.repaint();
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        table.requestFocusInWindow();
        table.repaint();
    }
}
