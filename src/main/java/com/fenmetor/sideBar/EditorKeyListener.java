/*
 * Checks the rename text after each key and lets Escape cancel. Invalid input shows a warning
 * dialog and puts the node's current name back in the field.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;

class EditorKeyListener implements KeyListener {

    final TreeNodeEditor editor;

    EditorKeyListener(TreeNodeEditor adaptee) {

        editor = adaptee;

    }

    @Override
    public void keyTyped(KeyEvent ke) {
    }

    @Override
    public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Restoring the node's text before stopping means the edit ends with the name
            // unchanged.
            editor.textField.setText(editor.editingNode.getNodeText());
            editor.stopCellEditing();
        }
    }

    @Override
    public void keyReleased(KeyEvent ke) {
        // Whitespace is stripped, and then any of ! / : ; . ? " < > * | fails the check. For
        // example, typing "a/b" fails when the slash key is released.
        if (!editor.textField.getText().replaceAll("\\s", "").matches("[^!/\\:;.?\"<>*|]*")) {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("MSG_ALPHA_NUMERIC_CHARACTERS"), Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
            editor.textField.setText(editor.editingNode.getNodeText());
        } else if (editor.textField.getText().length() > 20) {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), String.format(Language.getString("MAXIMUM_LENGTH_FOR_COMPONENT_NAME"), 20), Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
            editor.textField.setText(editor.editingNode.getNodeText());
        }
    }

}
