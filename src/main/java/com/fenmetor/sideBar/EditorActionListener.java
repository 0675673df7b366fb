/*
 * Ends tree-cell editing when the rename field fires an action, such as Enter, by calling the
 * editor's stopCellEditing.
 */
package com.fenmetor.sideBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener {

    final TreeNodeEditor editor;

    EditorActionListener(TreeNodeEditor adaptee) {

        editor = adaptee;

    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        editor.stopCellEditing();
    }

}
