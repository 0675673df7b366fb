package com.fenmetor.pro.shared;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of text values answered by a search service: named columns and rows of cells, with the
 * number of pages the service has for the whole result.
 */
public class VasSearchDataTable {

    private final String[] columns;
    private final List<String[]> rows = new ArrayList<String[]>();
    private int pageCount;

    public VasSearchDataTable(String[] columns) {
        // The array is kept as given.
        this.columns = columns;
    }

    public void put(String[] row) {
        // Rows are not checked against the columns. A short row gives null from getValueAt for the
        // cells it lacks.
        rows.add(row);
    }

    public String[] get(int row) {
        // A row index out of range throws IndexOutOfBoundsException, here and in getValueAt.
        return rows.get(row);
    }

    public int getRowCount() {
        return rows.size();
    }

    public String getColumnName(int column) {
        return column >= 0 && column < columns.length ? columns[column] : null;
    }

    /** The index of the named column, or -1. */
    public int getColumnIndex(String name) {
        for (int i = 0; i < columns.length; i++) {
            // Null column names never match, so a null name gives -1. With duplicate names the
            // first one wins.
            if (columns[i] != null && columns[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The cell's text; null for a column the row does not have. */
    public String getValueAt(int row, int column) {
        String[] values = rows.get(row);
        return column >= 0 && column < values.length ? values[column] : null;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public String toString() {
        return "VasSearchDataTable[" + columns.length + " columns, " + rows.size() + " rows, " + pageCount + " pages]";
    }
}
