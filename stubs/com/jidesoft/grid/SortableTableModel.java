/*
 * Stand-in for the JIDE SortableTableModel: a wrapper that shows the actual model's rows sorted
 * by a list of SortItem (multi-column, each ascending or descending). The row map is sorted with
 * the overridable sort(int[], int[], int, int) and compare(int, int) hooks; header clicks arrive
 * through toggleSortOrder. The sort is kept across data changes and re-applied on them while
 * auto resort is on.
 */
package com.jidesoft.grid;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableModel;

public class SortableTableModel extends DefaultTableModelWrapper implements ISortableTableModel {
    private final List<SortItem> _sortingColumns = new ArrayList<SortItem>();
    private final Set<Integer> _unsortableColumns = new HashSet<Integer>();
    private boolean _sortable = true;
    private boolean _multiColumnSortable = true;
    private boolean _autoResort = true;
    private final Collator _collator = Collator.getInstance();
    final List<SortableTable> _tables = new ArrayList<SortableTable>();

    public SortableTableModel(TableModel model) {
        super(model);
    }

    void rebuildIndexes() {
        int n = _model.getRowCount();
        if (_sortingColumns.isEmpty() || !_sortable) {
            _indexes = null;
            return;
        }
        int[] indexes = new int[n];
        for (int i = 0; i < n; i++) {
            indexes[i] = i;
        }
        sortIndexes(indexes);
        _indexes = indexes;
    }

    /** Orders the actual row numbers in indexes; a tree model sorts each set of siblings. */
    void sortIndexes(int[] indexes) {
        sort(indexes, indexes.clone(), 0, indexes.length);
    }

    /**
     * Sorts rows lo (inclusive) to hi (exclusive) of indexes, a stable merge sort by compare.
     * The second array is scratch space of the same length.
     */
    protected void sort(int[] indexes, int[] scratch, int lo, int hi) {
        hi = Math.min(hi, indexes.length);
        if (lo < 0 || hi - lo < 2) {
            return;
        }
        System.arraycopy(indexes, lo, scratch, lo, hi - lo);
        mergeSort(scratch, indexes, lo, hi);
    }

    private void mergeSort(int[] src, int[] dest, int lo, int hi) {
        if (hi - lo < 7) {
            for (int i = lo; i < hi; i++) {
                for (int j = i; j > lo && compare(dest[j - 1], dest[j]) > 0; j--) {
                    int t = dest[j];
                    dest[j] = dest[j - 1];
                    dest[j - 1] = t;
                }
            }
            return;
        }
        int mid = (lo + hi) >>> 1;
        mergeSort(dest, src, lo, mid);
        mergeSort(dest, src, mid, hi);
        if (compare(src[mid - 1], src[mid]) <= 0) {
            System.arraycopy(src, lo, dest, lo, hi - lo);
            return;
        }
        for (int i = lo, p = lo, q = mid; i < hi; i++) {
            if (q >= hi || p < mid && compare(src[p], src[q]) <= 0) {
                dest[i] = src[p++];
            } else {
                dest[i] = src[q++];
            }
        }
    }

    /** Compares two rows of the actual model by the sorting columns in order. */
    protected int compare(int row1, int row2) {
        for (SortItem item : _sortingColumns) {
            // The two values are read one after the other and compared at once: some models
            // hand out one shared record per column.
            Object v1 = _model.getValueAt(row1, item.column);
            Object v2 = _model.getValueAt(row2, item.column);
            int c = compareValues(v1, v2);
            if (c != 0) {
                return item.ascending ? c : -c;
            }
        }
        return 0;
    }

    /**
     * Values are ordered here by their own compareTo, with a Collator for strings; JIDE's
     * SortableTableModel picks the comparator for each column from its ObjectComparatorManager
     * instead.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private int compareValues(Object v1, Object v2) {
        if (v1 == v2) {
            // Also the case of one shared record: its own compareTo tells the two values apart.
            return v1 instanceof Comparable ? ((Comparable) v1).compareTo(v2) : 0;
        }
        if (v1 == null) {
            return -1;
        }
        if (v2 == null) {
            return 1;
        }
        if (v1 instanceof String && v2 instanceof String) {
            return _collator.compare((String) v1, (String) v2);
        }
        if (v1 instanceof Number && v2 instanceof Number && v1.getClass() != v2.getClass()) {
            return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
        }
        if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
            return ((Comparable) v1).compareTo(v2);
        }
        if (v2 instanceof Comparable && v2.getClass().isInstance(v1)) {
            return -((Comparable) v2).compareTo(v1);
        }
        // compared by their texts; a row without one (toString null) sorts like a null value
        return compareValues(v1.toString(), v2.toString());
    }

    boolean isRebuildOnUpdate() {
        return _autoResort;
    }

    void structureChanged() {
        _sortingColumns.clear();
    }

    private void sortChanged() {
        rebuildIndexes();
        fireTableDataChanged();
        SortEvent event = new SortEvent(this);
        for (SortableTable table : new ArrayList<SortableTable>(_tables)) {
            table.sortChanged(event);
        }
    }

    private int indexOf(int column) {
        for (int i = 0; i < _sortingColumns.size(); i++) {
            if (_sortingColumns.get(i).column == column) {
                return i;
            }
        }
        return -1;
    }

    public List<SortItem> getSortingColumns() {
        return new ArrayList<SortItem>(_sortingColumns);
    }

    public void setSortingColumns(List<? extends SortItem> sortingColumns) {
        _sortingColumns.clear();
        if (sortingColumns != null && _sortable) {
            for (SortItem item : sortingColumns) {
                if (item != null && item.column >= 0 && item.column < getColumnCount()
                        && isColumnSortable(item.column) && indexOf(item.column) < 0) {
                    _sortingColumns.add(new SortItem(item.column, item.ascending));
                }
            }
        }
        sortChanged();
    }

    /** Sorts by the column; reset drops the other sorted columns (always so when single column). */
    public void sortColumn(int column, boolean reset, boolean ascending) {
        if (!_sortable || !isColumnSortable(column) || column < 0 || column >= getColumnCount()) {
            return;
        }
        int index = indexOf(column);
        if (reset || !_multiColumnSortable) {
            _sortingColumns.clear();
            index = -1;
        }
        if (index >= 0) {
            _sortingColumns.get(index).ascending = ascending;
        } else {
            _sortingColumns.add(new SortItem(column, ascending));
        }
        sortChanged();
    }

    public void unsortColumn(int column) {
        int index = indexOf(column);
        if (index >= 0) {
            _sortingColumns.remove(index);
            sortChanged();
        }
    }

    public void reverseColumnSortOrder(int column) {
        int index = indexOf(column);
        if (index >= 0) {
            SortItem item = _sortingColumns.get(index);
            item.ascending = !item.ascending;
            sortChanged();
        }
    }

    public void unsort() {
        _sortingColumns.clear();
        sortChanged();
    }

    /** Sorts the rows again by the same columns; the sort order stays, so the tables are not told of a sort change. */
    public void resort() {
        rebuildIndexes();
        fireTableDataChanged();
    }

    /**
     * A header click: an unsorted column sorts ascending, an ascending one turns descending, and
     * a descending one turns ascending again, or is dropped when extending a multi-column sort.
     * Without extend the other sorted columns are dropped.
     */
    public void toggleSortOrder(int column, boolean extend) {
        boolean keepOthers = extend && _multiColumnSortable;
        if (!isColumnSorted(column)) {
            sortColumn(column, !keepOthers, true);
        } else if (isColumnAscending(column)) {
            if (keepOthers) {
                reverseColumnSortOrder(column);
            } else {
                sortColumn(column, true, false);
            }
        } else if (keepOthers) {
            unsortColumn(column);
        } else {
            sortColumn(column, true, true);
        }
    }

    public boolean isColumnSorted(int column) {
        return indexOf(column) >= 0;
    }

    public boolean isColumnAscending(int column) {
        int index = indexOf(column);
        return index < 0 || _sortingColumns.get(index).ascending;
    }

    public boolean isSortable() {
        return _sortable;
    }

    public void setSortable(boolean sortable) {
        _sortable = sortable;
        if (!sortable && !_sortingColumns.isEmpty()) {
            unsort();
        }
    }

    public boolean isColumnSortable(int column) {
        return !_unsortableColumns.contains(column);
    }

    public void setColumnSortable(int column, boolean sortable) {
        if (sortable) {
            _unsortableColumns.remove(column);
        } else {
            _unsortableColumns.add(column);
            unsortColumn(column);
        }
    }

    public boolean isMultiColumnSortable() {
        return _multiColumnSortable;
    }

    public void setMultiColumnSortable(boolean multiColumnSortable) {
        _multiColumnSortable = multiColumnSortable;
        if (!multiColumnSortable && _sortingColumns.size() > 1) {
            SortItem first = _sortingColumns.get(0);
            _sortingColumns.clear();
            _sortingColumns.add(first);
            sortChanged();
        }
    }

    public void setAutoResort(boolean autoResort) {
        _autoResort = autoResort;
    }

    /** This stand-in always compares the values by their own order, so there is nothing to set. */
    public void setAlwaysUseComparators(boolean alwaysUseComparators) {
    }

    public Object getColumnIdentifier(int column) {
        TableModel actual = TableModelWrapperUtils.getActualTableModel(this, ColumnIdentifierTableModel.class);
        if (actual instanceof ColumnIdentifierTableModel) {
            return ((ColumnIdentifierTableModel) actual).getColumnIdentifier(column);
        }
        return getColumnName(column);
    }
}
