/*
 * Stand-in for the JIDE FilterableTreeTableModel: a filterable wrapper over a tree table model.
 * A row stays when the filters let it through, when one of its descendants does (so the path to
 * it stays visible), or when one of its ancestors does.
 */
package com.jidesoft.grid;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.table.TableModel;

public class FilterableTreeTableModel extends FilterableTableModel implements ITreeTableModel<Row> {

    public FilterableTreeTableModel(TableModel model) {
        super(model);
    }

    void rebuildIndexes() {
        if (!isFiltering()) {
            _indexes = null;
            return;
        }
        int n = _model.getRowCount();
        Map<Object, Integer> positions = new IdentityHashMap<Object, Integer>();
        int[] parents = new int[n];
        boolean[] passed = new boolean[n];
        boolean[] shown = new boolean[n];
        for (int i = 0; i < n; i++) {
            Row row = TableModelWrapperUtils.getRowAt(_model, i);
            if (row != null) {
                positions.put(row, i);
            }
            Integer parent = row == null ? null : positions.get(row.getParent());
            parents[i] = parent == null ? -1 : parent;
            passed[i] = isRowShown(i);
        }
        // Rows come parent first, so one backward pass marks the ancestors of passing rows and
        // one forward pass the descendants.
        for (int i = n - 1; i >= 0; i--) {
            if ((passed[i] || shown[i]) && parents[i] >= 0) {
                shown[parents[i]] = true;
            }
        }
        boolean[] inherited = new boolean[n];
        int count = 0;
        for (int i = 0; i < n; i++) {
            inherited[i] = passed[i] || (parents[i] >= 0 && inherited[parents[i]]);
            shown[i] = shown[i] || inherited[i];
            if (shown[i]) {
                count++;
            }
        }
        int[] indexes = new int[count];
        for (int i = 0, j = 0; i < n; i++) {
            if (shown[i]) {
                indexes[j++] = i;
            }
        }
        _indexes = indexes;
    }

    public Row getRowAt(int row) {
        return TableModelWrapperUtils.getRowAt(_model, getActualRowAt(row));
    }

    public Object getRoot() {
        return TableModelWrapperUtils.getRoot(_model);
    }
}
