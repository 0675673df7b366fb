/*
 * Sortable tree-table model whose toggleSortOrder steps a column through its sort states on each
 * call.
 */
package com.fenmetor.pro.ui.watchlist;

import com.jidesoft.grid.SortableTreeTableModel;

import javax.swing.table.TableModel;

class WatchlistPanelClosure10
extends SortableTreeTableModel {
    final WatchlistPanel panel;

    WatchlistPanelClosure10(WatchlistPanel panel, TableModel model) {
        super(model);
        this.panel = panel;
    }

    /**
     * In multi-column mode with retain set, calls cycle a column from unsorted to sorted, then
     * reversed if it was ascending, then back to unsorted. In the other case a column is only ever
     * sorted or reversed, never cleared.
     */
    public void toggleSortOrder(int column, boolean retain) {
        if (this.isMultiColumnSortable() && retain) {
            if (!this.isColumnSorted(column)) {
                this.sortColumn(column, false, true);
            } else if (this.isColumnAscending(column)) {
                this.reverseColumnSortOrder(column);
            } else {
                this.unsortColumn(column);
            }
        } else if (!this.isColumnSorted(column)) {
            this.sortColumn(column, true, true);
        } else if (this.isColumnSorted(column)) {
            this.reverseColumnSortOrder(column);
        }
    }
}
