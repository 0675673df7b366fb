/*
 * Stand-in for the JIDE ITreeTableModel interface: a table model whose rows are Row objects of a
 * tree under a root node, shown flattened (expanded rows followed by their children).
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface ITreeTableModel<T> extends TableModel {
    T getRowAt(int row);

    Object getRoot();
}
