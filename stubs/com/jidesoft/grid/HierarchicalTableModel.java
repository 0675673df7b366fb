/*
 * Stand-in for the JIDE HierarchicalTableModel interface: a table model whose rows can open a
 * child component below them in a HierarchicalTable.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface HierarchicalTableModel extends TableModel {
    boolean hasChild(int row);

    boolean isHierarchical(int row);

    Object getChildValueAt(int row);

    boolean isExpandable(int row);
}
