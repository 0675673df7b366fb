package com.fenmetor.ide;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * After a key in the editor (an undo or redo from the keyboard does not raise an undoable edit),
 * brings the undo and redo items of the selected tab up to date.
 */
class BasicIDEClosure7 extends KeyAdapter {
    final BasicIDE ide;

    BasicIDEClosure7(BasicIDE ide) {
        this.ide = ide;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        int index = ide.tabbedEditorPane.getSelectedIndex();
        // Maps are keyed by tab index. With no area for the index, such as -1 when no tab is
        // selected, nothing changes.
        RSyntaxTextArea area = ide.tabSyntaxAreaMap.get(index);
        if (area != null) {
            // Stored per tab, so switching tabs shows these flags without asking the area again.
            ide.tabUndoMap.put(index, area.canUndo());
            ide.tabRedoMap.put(index, area.canRedo());
            ide.updateUndoRedo(index);
        }
    }
}
