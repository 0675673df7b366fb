/*
 * Refreshes the editor's tree when the rename field loses focus, but only if the typed name is
 * valid.
 */
package com.fenmetor.sideBar;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class EditorFocusListener implements FocusListener {

    final TreeNodeEditor editor;

    EditorFocusListener(TreeNodeEditor adaptee) {

        editor = adaptee;

    }

    public void focusGained(FocusEvent fe) {
    }

    public void focusLost(FocusEvent fe) {
        // Spaces pass because whitespace is stripped before the character test, but the
        // 20-character limit counts them.
        if (editor.textField.getText().replaceAll("\\s", "").matches("[^!/\\:;.?\"<>*|]*") && (editor.textField.getText().length() <= 20)) {
            editor.tree.updateUI();
        }
    }
}
