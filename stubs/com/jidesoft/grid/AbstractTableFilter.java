/*
 * Stand-in for the JIDE AbstractTableFilter: a filter that can ask which row of the filtered
 * model's actual model it is judging (set by FilterableTableModel before each call).
 */
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

public abstract class AbstractTableFilter<T> extends AbstractFilter<T> {
    private int _rowIndex = -1;

    public AbstractTableFilter(String name) {
        super(name);
    }

    public int getRowIndex() {
        return _rowIndex;
    }

    void setRowIndex(int rowIndex) {
        _rowIndex = rowIndex;
    }
}
