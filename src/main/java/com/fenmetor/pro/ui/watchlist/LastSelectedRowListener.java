package com.fenmetor.pro.ui.watchlist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Remembers the row the user clicked last, which is selected again after a sort (see
 * sortChanged); keyboard navigation does the same through KeyNavigationListener.
 */
class LastSelectedRowListener extends MouseAdapter {
    final WatchlistTable table;

    LastSelectedRowListener(WatchlistTable table) {
        this.table = table;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // With no selection or several selected rows, the remembered row stays as it was.
        if (table.getSelectedRowCount() == 1) {
            // getSelectedRow is a view index, so the remembered row is a view position.
            table.setLastSelectedRow(table.getSelectedRow());
        }
    }
}
