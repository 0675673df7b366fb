/*
 * Stand-in for the JIDE CellSpan: a block of merged cells, given by its top-left cell and its
 * size in rows and columns.
 */
package com.jidesoft.grid;

public class CellSpan {
    private final int _row;
    private final int _column;
    private final int _rowSpan;
    private final int _columnSpan;

    public CellSpan(int row, int column, int rowSpan, int columnSpan) {
        _row = row;
        _column = column;
        _rowSpan = rowSpan;
        _columnSpan = columnSpan;
    }

    public int getRow() {
        return _row;
    }

    public int getColumn() {
        return _column;
    }

    public int getRowSpan() {
        return _rowSpan;
    }

    public int getColumnSpan() {
        return _columnSpan;
    }
}
