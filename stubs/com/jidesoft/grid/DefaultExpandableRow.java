/*
 * Stand-in for the JIDE DefaultExpandableRow: a plain expandable row that can reach the tree
 * table model showing it.
 */
package com.jidesoft.grid;

public class DefaultExpandableRow extends AbstractExpandableRow {

    public DefaultExpandableRow() {
    }

    public Object getValueAt(int column) {
        return null;
    }

    @SuppressWarnings("rawtypes")
    public TreeTableModel getTreeTableModel() {
        RowContainer container = findContainer();
        return container instanceof TreeTableModel ? (TreeTableModel) container : null;
    }
}
