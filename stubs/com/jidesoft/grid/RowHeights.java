/*
 * Stand-in for the JIDE RowHeights: the per-row heights of a JideTable, read and set row by row.
 */
package com.jidesoft.grid;

import javax.swing.JTable;

public class RowHeights {
    private final JTable _table;

    RowHeights(JTable table) {
        _table = table;
    }

    public int getRowHeight(int row) {
        return _table.getRowHeight(row);
    }

    public void setRowHeight(int row, int height) {
        _table.setRowHeight(row, height);
    }
}
