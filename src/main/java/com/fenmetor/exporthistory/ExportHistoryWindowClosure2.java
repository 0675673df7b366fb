/*
 * Check-box tree built on the given root node, keeping a reference to the export history window
 * that owns it.
 */
package com.fenmetor.exporthistory;

import com.jidesoft.swing.CheckBoxTree;

import javax.swing.tree.TreeNode;

class ExportHistoryWindowClosure2 extends CheckBoxTree {

    final ExportHistoryWindow owner;

    ExportHistoryWindowClosure2(ExportHistoryWindow exportHistoryWindow, TreeNode treeNode) {
        super(treeNode);
        owner = exportHistoryWindow;
    }
}
