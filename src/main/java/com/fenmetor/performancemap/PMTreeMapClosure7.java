package com.fenmetor.performancemap;

import com.jidesoft.treemap.AbstractTreeMapNode;

import java.util.Comparator;

class PMTreeMapClosure7 implements Comparator<AbstractTreeMapNode> {

    final PMTreeMap pmTreeMap;
    final int columnIndex;

    PMTreeMapClosure7(PMTreeMap pmTreeMap, int columnIndex) {
        this.pmTreeMap = pmTreeMap;
        this.columnIndex = columnIndex;
    }

    /**
     * Sorts in descending numeric order. Cell values must parse as doubles, or this throws
     * NumberFormatException. Node rows are rows of the filterable model, mapped to pmTableModel rows.
     */
    public int compare(AbstractTreeMapNode node1, AbstractTreeMapNode node2) {
        double val1 = Double.parseDouble(pmTreeMap.pmTableModel.getValueAt(pmTreeMap.filterableTableModel.getActualRowAt(node1.getRow()), columnIndex).toString());
        double val2 = Double.parseDouble(pmTreeMap.pmTableModel.getValueAt(pmTreeMap.filterableTableModel.getActualRowAt(node2.getRow()), columnIndex).toString());
        // Reversed comparison: for example, 5 against 3 returns -1, so 5 comes first.
        if (val1 < val2) {
            return 1;
        } else if (val1 == val2) {
            return 0;
        } else {
            return -1;
        }

    }

}
