/*
 * Sorts DfnColumnObject instances in ascending getColumnIndex order, returning -1, 1 or 0 for a
 * lower, higher or equal index.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.ui.dfntable.DfnColumnObject;

import java.util.Comparator;

// Orders columns by their column index
class ColumnIndexComparator
        implements Comparator<DfnColumnObject> {
    final WatchlistTableModel tableModel;

    ColumnIndexComparator(WatchlistTableModel tableModel) {
        this.tableModel = tableModel;
    }

    @Override
    public int compare(DfnColumnObject o1, DfnColumnObject o2) {
        // Comparing with < and > rather than subtracting the indexes cannot overflow, so extreme
        // index values still order correctly.
        if (o1.getColumnIndex() < o2.getColumnIndex())
            return -1;
        if (o1.getColumnIndex() > o2.getColumnIndex())
            return 1;
        return 0;
    }
}
