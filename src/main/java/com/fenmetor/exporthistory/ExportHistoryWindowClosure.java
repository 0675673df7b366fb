/*
 * Sortable tree model that wraps the given TreeModel and keeps the export history window that owns
 * it.
 */
package com.fenmetor.exporthistory;

import com.jidesoft.tree.SortableTreeModel;

import javax.swing.tree.TreeModel;

class ExportHistoryWindowClosure extends SortableTreeModel {

    final ExportHistoryWindow owner;

    ExportHistoryWindowClosure(ExportHistoryWindow exportHistoryWindow, TreeModel treemodel) {
        super(treemodel);
        owner = exportHistoryWindow;
    }
}
