/*
 * Mouse listener for the conditional watchlist table. A click in column 0 deletes the selected row
 * through fireRowDeleted, a click in column 1 opens it through rowEditActionPerformed, and other
 * columns are ignored.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConditionalWatchlistsUIClosure extends MouseAdapter {

    final ConditionalWatchlistsUI ui;

    ConditionalWatchlistsUIClosure(ConditionalWatchlistsUI ui) {
        super();
        this.ui = ui;
    }

    /**
     * Reads the table's current selection rather than the event's point, so the click must already
     * have updated the selection.
     */
    public void mouseClicked(MouseEvent e) {
        if (this.ui.table.getSelectedColumn() == 0) {
            DFNLogger.log(ConditionalWatchlistsUI.class,"Delete Row: " + this.ui.table.getSelectedRow());
            this.ui.fireRowDeleted(this.ui.table.getSelectedRow(), true);
            return;
        }
        if (this.ui.table.getSelectedColumn() == 1) {
            DFNLogger.log(ConditionalWatchlistsUI.class,"Edit Row: " + this.ui.table.getSelectedRow());
            this.ui.rowEditActionPerformed(this.ui.table.getSelectedRow());
        }
    }
}
