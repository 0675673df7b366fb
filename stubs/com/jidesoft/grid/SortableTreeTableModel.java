/*
 * Stand-in for the JIDE SortableTreeTableModel: a sortable wrapper over a tree table model that
 * sorts each set of siblings and keeps every child right under its parent.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

public class SortableTreeTableModel extends SortableTableModel implements ITreeTableModel<Row> {
    public SortableTreeTableModel(TableModel model) {
        super(model);
    }

    /** Every level of the tree is sorted in this stand-in, whatever the option. */
    public void setDefaultSortableOption(int option) {
    }

    void sortIndexes(int[] indexes) {
        int n = indexes.length;
        Map<Object, Integer> positions = new IdentityHashMap<Object, Integer>();
        Row[] rows = new Row[n];
        for (int i = 0; i < n; i++) {
            rows[i] = TableModelWrapperUtils.getRowAt(_model, i);
            if (rows[i] != null) {
                positions.put(rows[i], i);
            }
        }
        // children.get(0) holds the top rows, children.get(i + 1) the children of row i.
        List<List<Integer>> children = new ArrayList<List<Integer>>(n + 1);
        for (int i = 0; i <= n; i++) {
            children.add(null);
        }
        for (int i = 0; i < n; i++) {
            Integer parent = rows[i] == null ? null : positions.get(rows[i].getParent());
            int key = parent == null ? 0 : parent + 1;
            if (children.get(key) == null) {
                children.set(key, new ArrayList<Integer>());
            }
            children.get(key).add(i);
        }
        int[] out = new int[n];
        int count = appendSorted(children, 0, out, 0);
        System.arraycopy(out, 0, indexes, 0, count);
    }

    private int appendSorted(List<List<Integer>> children, int key, int[] out, int count) {
        List<Integer> list = children.get(key);
        if (list == null) {
            return count;
        }
        int[] siblings = new int[list.size()];
        for (int i = 0; i < siblings.length; i++) {
            siblings[i] = list.get(i);
        }
        sort(siblings, siblings.clone(), 0, siblings.length);
        for (int row : siblings) {
            out[count++] = row;
            count = appendSorted(children, row + 1, out, count);
        }
        return count;
    }

    public Row getRowAt(int row) {
        return TableModelWrapperUtils.getRowAt(_model, getActualRowAt(row));
    }

    public Object getRoot() {
        return TableModelWrapperUtils.getRoot(_model);
    }
}
