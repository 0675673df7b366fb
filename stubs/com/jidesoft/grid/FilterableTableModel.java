/*
 * Stand-in for the JIDE FilterableTableModel: a wrapper that hides the actual model's rows that
 * its per-column filters reject (Filter.isValueFiltered true = hidden). Filters of all columns are
 * combined with AND (a row shows when no filter hides it) or, with setAndMode(false), with OR (a
 * row shows when some filter lets it through). Filters act only while filters are applied, and
 * are evaluated again on refresh and on every change of the actual model.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.TableModel;

public class FilterableTableModel extends DefaultTableModelWrapper implements IFilterableTableModel {
    private final Map<Integer, List<Filter>> _filters = new TreeMap<Integer, List<Filter>>();
    private boolean _filtersApplied;
    private boolean _andMode = true;

    public FilterableTableModel(TableModel model) {
        super(model);
    }

    public void addFilter(int column, Filter filter) {
        List<Filter> list = _filters.get(column);
        if (list == null) {
            list = new ArrayList<Filter>();
            _filters.put(column, list);
        }
        list.add(filter);
    }

    public Filter[] getFilters(int column) {
        List<Filter> list = _filters.get(column);
        return list == null ? new Filter[0] : list.toArray(new Filter[list.size()]);
    }

    public void clearFilters() {
        _filters.clear();
        if (_filtersApplied) {
            refresh();
        }
    }

    public boolean isFiltersApplied() {
        return _filtersApplied;
    }

    public void setFiltersApplied(boolean applied) {
        _filtersApplied = applied;
        refresh();
    }

    public void setAndMode(boolean andMode) {
        _andMode = andMode;
        if (_filtersApplied) {
            refresh();
        }
    }

    /** Evaluates the filters again over all rows of the actual model. */
    public void refresh() {
        rebuildIndexes();
        fireTableDataChanged();
    }

    void rebuildIndexes() {
        if (!isFiltering()) {
            _indexes = null;
            return;
        }
        int n = _model.getRowCount();
        int[] shown = new int[n];
        int count = 0;
        for (int row = 0; row < n; row++) {
            if (isRowShown(row)) {
                shown[count++] = row;
            }
        }
        int[] indexes = new int[count];
        System.arraycopy(shown, 0, indexes, 0, count);
        _indexes = indexes;
    }

    /** Whether any row can be hidden at the moment. */
    boolean isFiltering() {
        return _filtersApplied && !_filters.isEmpty();
    }

    /** Whether the filters let this row of the actual model through. */
    @SuppressWarnings("unchecked")
    boolean isRowShown(int row) {
        if (!_filtersApplied) {
            return true;
        }
        boolean anyFilter = false;
        boolean anyPassed = false;
        for (Map.Entry<Integer, List<Filter>> entry : _filters.entrySet()) {
            int column = entry.getKey();
            Object value = null;
            boolean valueRead = false;
            for (Filter filter : entry.getValue()) {
                if (filter == null || !filter.isEnabled()) {
                    continue;
                }
                if (!valueRead) {
                    value = column >= 0 && column < _model.getColumnCount() ? _model.getValueAt(row, column) : null;
                    valueRead = true;
                }
                if (filter instanceof AbstractTableFilter) {
                    ((AbstractTableFilter<?>) filter).setRowIndex(row);
                }
                anyFilter = true;
                boolean hidden = filter.isValueFiltered(value);
                if (_andMode && hidden) {
                    return false;
                }
                if (!hidden) {
                    anyPassed = true;
                }
            }
        }
        return _andMode || !anyFilter || anyPassed;
    }
}
