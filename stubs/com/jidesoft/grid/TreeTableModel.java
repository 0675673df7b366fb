/*
 * Stand-in for the JIDE TreeTableModel: a table model of Row objects kept as a tree under a hidden
 * root (whose children are the top rows, the "original rows"). getRows() is the flattened list the
 * table shows: every top row followed by the rows under it that are expanded. Adding, removing,
 * expanding and collapsing rows update that list and fire the matching table events.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModel<T extends Row> extends AbstractTableModel implements ITreeTableModel<T>, RowContainer {
    private final DefaultExpandableRow _root = new DefaultExpandableRow();
    private final List<T> _topRows = new ArrayList<T>();
    private final List<T> _rows = new ArrayList<T>();
    private final Map<Object, Integer> _positions = new IdentityHashMap<Object, Integer>();
    private boolean _adjusting;

    public TreeTableModel(List<? extends T> rows) {
        _root.useChildren(_topRows);
        _root.setExpanded(true);
        _root._container = this;
        setTopRows(rows);
        rebuild();
    }

    public Object getRoot() {
        return _root;
    }

    /** The rows as shown, flattened. */
    public List<T> getRows() {
        return _rows;
    }

    /** The top rows, the children of the root. */
    public List<T> getOriginalRows() {
        return _topRows;
    }

    public void setOriginalRows(List<? extends T> rows) {
        setTopRows(rows);
        refresh();
    }

    private void setTopRows(List<? extends T> rows) {
        _topRows.clear();
        if (rows != null) {
            for (T row : rows) {
                _topRows.add(row);
                row.setParent(_root);
            }
        }
    }

    /** Builds the shown rows again from the tree and tells the table. */
    public void refresh() {
        rebuild();
        fireTableDataChanged();
    }

    public int getRowCount() {
        return _rows.size();
    }

    public T getRowAt(int row) {
        return row >= 0 && row < _rows.size() ? _rows.get(row) : null;
    }

    public int getRowIndex(Row row) {
        Integer index = _positions.get(row);
        if (index != null && index < _rows.size() && _rows.get(index) == row) {
            return index;
        }
        // The list may have been changed directly; index it again.
        _positions.clear();
        for (int i = 0; i < _rows.size(); i++) {
            _positions.put(_rows.get(i), i);
        }
        index = _positions.get(row);
        return index == null ? -1 : index;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        T row = getRowAt(rowIndex);
        return row == null ? null : row.getValueAt(columnIndex);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        T row = getRowAt(rowIndex);
        return row instanceof AbstractExpandableRow && ((AbstractExpandableRow) row).isCellEditable(columnIndex);
    }

    public void addRow(T row) {
        addRow(-1, row, true);
    }

    public void addRow(int index, T row) {
        addRow(index, row, true);
    }

    /**
     * Inserts the row where shown row index is (among that row's siblings), or at the end when
     * index is outside the shown rows. fireEvent false leaves the table to be told by the caller.
     */
    public void addRow(int index, T row, boolean fireEvent) {
        dropRemovedTopRows();
        T at = getRowAt(index);
        Expandable parent = at == null ? null : at.getParent();
        _adjusting = true;
        try {
            if (at == null || parent == null || parent == _root) {
                int position = at == null ? -1 : indexOf(_topRows, at);
                _topRows.add(position < 0 ? _topRows.size() : position, row);
                row.setParent(_root);
            } else {
                parent.addChild(parent.getChildIndex(at), row);
            }
        } finally {
            _adjusting = false;
        }
        rebuild();
        int first = getRowIndex(row);
        if (fireEvent && first >= 0) {
            fireTableRowsInserted(first, lastDescendant(first));
        }
    }

    /** Adds child under parent, and shows it when parent is shown expanded. */
    public void addRow(Row parent, Object child) {
        _adjusting = true;
        try {
            if (parent instanceof Expandable) {
                ((Expandable) parent).addChild(child);
            }
        } finally {
            _adjusting = false;
        }
        refresh();
    }

    public void addRows(List<? extends T> rows) {
        dropRemovedTopRows();
        for (T row : rows) {
            _topRows.add(row);
            row.setParent(_root);
        }
        refresh();
    }

    /** Takes the row (with the rows under it) out of the tree; its own children stay with it. */
    public void removeRow(T row) {
        dropRemovedTopRows();
        int first = getRowIndex(row);
        int last = first < 0 ? -1 : lastDescendant(first);
        Expandable parent = row.getParent();
        _adjusting = true;
        try {
            if (parent == null || parent == _root) {
                int position = indexOf(_topRows, row);
                if (position >= 0) {
                    _topRows.remove(position);
                }
                if (parent == _root) {
                    row.setParent(null);
                }
            } else {
                parent.removeChild(row);
            }
        } finally {
            _adjusting = false;
        }
        if (first >= 0) {
            _rows.subList(first, last + 1).clear();
            fireTableRowsDeleted(first, last);
        }
    }

    public void rowExpansionChanged(Expandable row) {
        refreshSubtree(row);
    }

    public void rowChildrenChanged(Expandable row) {
        refreshSubtree(row);
    }

    private void refreshSubtree(Expandable row) {
        if (_adjusting) {
            return;
        }
        if (row == _root) {
            refresh();
            return;
        }
        int index = getRowIndex((Row) row);
        if (index < 0) {
            return;
        }
        int last = lastDescendant(index);
        if (last > index) {
            _rows.subList(index + 1, last + 1).clear();
            fireTableRowsDeleted(index + 1, last);
        }
        List<T> shown = new ArrayList<T>();
        appendChildren(row, shown);
        if (!shown.isEmpty()) {
            _rows.addAll(index + 1, shown);
            fireTableRowsInserted(index + 1, index + shown.size());
        }
    }

    private void rebuild() {
        _rows.clear();
        for (T row : _topRows) {
            append(row, _rows);
        }
    }

    private void append(T row, List<T> out) {
        out.add(row);
        if (row instanceof AbstractExpandableRow) {
            ((AbstractExpandableRow) row)._container = this;
        }
        if (row instanceof Expandable) {
            appendChildren((Expandable) row, out);
        }
    }

    @SuppressWarnings("unchecked")
    private void appendChildren(Expandable row, List<T> out) {
        if (!row.isExpanded()) {
            return;
        }
        List<?> children = row.getChildren();
        if (children != null) {
            for (Object child : children) {
                if (child instanceof Row) {
                    append((T) child, out);
                }
            }
        }
    }

    /** The index of the last shown row under the shown row at index (index itself if none). */
    private int lastDescendant(int index) {
        Row row = _rows.get(index);
        int last = index;
        while (last + 1 < _rows.size() && isUnder(_rows.get(last + 1), row)) {
            last++;
        }
        return last;
    }

    private static boolean isUnder(Node node, Row ancestor) {
        Expandable parent = node.getParent();
        while (parent != null) {
            if (parent == ancestor) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    /** Top rows taken out of the shown list directly by a caller are taken out of the tree too. */
    private void dropRemovedTopRows() {
        Set<Object> shown = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        shown.addAll(_rows);
        for (Iterator<T> it = _topRows.iterator(); it.hasNext(); ) {
            if (!shown.contains(it.next())) {
                it.remove();
            }
        }
    }

    private static int indexOf(List<?> list, Object item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }
}
