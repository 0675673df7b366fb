/*
 * Stand-in for the JIDE DefaultGroupTableModel: a wrapper that groups the actual model's rows by
 * the value of a group column. Each group shows as a header row (a DefaultExpandableRow that a
 * GroupTable can collapse) followed by its rows. Only the first group column is used; groups come
 * in order of first appearance, or sorted by value for order 1 (ascending) and 2 (descending).
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;

public class DefaultGroupTableModel extends DefaultTableModelWrapper implements ITreeTableModel<Row>, RowContainer {
    private final List<int[]> _groupColumns = new ArrayList<int[]>();
    private final DefaultExpandableRow _root = new DefaultExpandableRow();
    private final List<Row> _rows = new ArrayList<Row>();
    private final Set<Object> _collapsedGroups = new HashSet<Object>();

    public DefaultGroupTableModel(TableModel model) {
        super(model);
        _root.setExpanded(true);
        _root._container = this;
    }

    public void addGroupColumn(int column, int order) {
        _groupColumns.add(new int[]{column, order});
    }

    public void clearGroupColumns() {
        _groupColumns.clear();
    }

    /** The model column of the group level; throws when there is no such level. */
    public int getGroupColumnAt(int index) {
        return _groupColumns.get(index)[0];
    }

    public boolean isGroupEnabled() {
        return !_groupColumns.isEmpty();
    }

    /** Groups the rows again by the current group columns and tells the table. */
    public void groupAndRefresh() {
        rebuildIndexes();
        fireTableDataChanged();
    }

    /** Regrouping follows every change of the actual model here, so there is nothing to hold back. */
    public void setAdjusting(boolean adjusting) {
    }

    /** Group columns always stay shown in this stand-in. */
    public void setDisplayGroupColumns(boolean display) {
    }

    /** This model never reorders columns. */
    public void setKeepColumnOrder(boolean keep) {
    }

    void rebuildIndexes() {
        _rows.clear();
        _root.useChildren(new ArrayList<Object>());
        if (_groupColumns.isEmpty()) {
            _indexes = null;
            return;
        }
        // Only the first group column is grouped here, and any further ones are ignored, unlike
        // JIDE, which nests one more level of group rows for each added group column.
        final int column = _groupColumns.get(0)[0];
        int order = _groupColumns.get(0)[1];
        Map<Object, GroupRow> groups = new LinkedHashMap<Object, GroupRow>();
        for (int row = 0, n = _model.getRowCount(); row < n; row++) {
            Object value = column < _model.getColumnCount() ? _model.getValueAt(row, column) : null;
            Object key = value == null ? "" : value;
            GroupRow group = groups.get(key);
            if (group == null) {
                group = new GroupRow(key, column);
                groups.put(key, group);
            }
            group.leaves.add(new LeafRow(row, group));
        }
        List<GroupRow> list = new ArrayList<GroupRow>(groups.values());
        if (order == 1 || order == 2) {
            Comparator<GroupRow> byValue = new Comparator<GroupRow>() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(GroupRow a, GroupRow b) {
                    if (a.key instanceof Comparable && a.key.getClass().isInstance(b.key)) {
                        return ((Comparable) a.key).compareTo(b.key);
                    }
                    return a.key.toString().compareTo(b.key.toString());
                }
            };
            Collections.sort(list, order == 1 ? byValue : Collections.reverseOrder(byValue));
        }
        List<Integer> indexes = new ArrayList<Integer>();
        for (GroupRow group : list) {
            group.setParent(_root);
            _root.getChildrenList().add(group);
            _rows.add(group);
            indexes.add(-1);
            if (group.isExpanded()) {
                for (LeafRow leaf : group.leaves) {
                    _rows.add(leaf);
                    indexes.add(leaf.actualRow);
                }
            }
        }
        _indexes = new int[indexes.size()];
        for (int i = 0; i < _indexes.length; i++) {
            _indexes[i] = indexes.get(i);
        }
    }

    public Object getValueAt(int row, int column) {
        Row r = getRowAt(row);
        if (r instanceof GroupRow) {
            return r.getValueAt(column);
        }
        return super.getValueAt(row, column);
    }

    public Row getRowAt(int row) {
        return row >= 0 && row < _rows.size() ? _rows.get(row) : null;
    }

    public Object getRoot() {
        return _root;
    }

    public void rowExpansionChanged(Expandable row) {
        if (row instanceof GroupRow) {
            if (row.isExpanded()) {
                _collapsedGroups.remove(((GroupRow) row).key);
            } else {
                _collapsedGroups.add(((GroupRow) row).key);
            }
            groupAndRefresh();
        }
    }

    public void rowChildrenChanged(Expandable row) {
    }

    /** The header row of one group; collapsed groups are remembered by value across regroups. */
    private class GroupRow extends DefaultExpandableRow {
        final Object key;
        final int column;
        final List<LeafRow> leaves = new ArrayList<LeafRow>();

        GroupRow(Object key, int column) {
            this.key = key;
            this.column = column;
            super.useChildren(leaves);
            if (!_collapsedGroups.contains(key)) {
                setExpanded(true);
            }
            _container = DefaultGroupTableModel.this;
        }

        public Object getValueAt(int c) {
            return c == column ? key : null;
        }

        public boolean equals(Object o) {
            return o instanceof GroupRow && ((GroupRow) o).key.equals(key);
        }

        public int hashCode() {
            return key.hashCode();
        }
    }

    /** One row of the actual model inside a group. */
    private class LeafRow implements Row {
        final int actualRow;
        private Expandable _parent;

        LeafRow(int actualRow, Expandable parent) {
            this.actualRow = actualRow;
            _parent = parent;
        }

        public Object getValueAt(int column) {
            return _model.getValueAt(actualRow, column);
        }

        public Expandable getParent() {
            return _parent;
        }

        public void setParent(Expandable parent) {
            _parent = parent;
        }

        public boolean equals(Object o) {
            return o instanceof LeafRow && ((LeafRow) o).actualRow == actualRow;
        }

        public int hashCode() {
            return actualRow;
        }
    }
}
