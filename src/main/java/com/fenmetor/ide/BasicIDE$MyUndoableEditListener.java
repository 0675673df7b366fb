package com.fenmetor.ide;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public class BasicIDE$MyUndoableEditListener implements UndoableEditListener {

    private RSyntaxTextArea textArea;

    final BasicIDE ide;

    public BasicIDE$MyUndoableEditListener(BasicIDE basicIDE, RSyntaxTextArea textArea) {
        this.ide = basicIDE;
        this.textArea = textArea;
    }

    @Override
    public void undoableEditHappened(UndoableEditEvent e) {
        // Uses the selected tab, not the tab owning textArea, assuming edits only come from the
        // visible editor.
        int i = this.ide.tabbedEditorPane.getSelectedIndex();
        // Both flags are read from the text area at each edit so the toolbar reflects its current
        // undo history.
        this.ide.tabUndoMap.put(i, this.textArea.canUndo());
        this.ide.tabRedoMap.put(i, this.textArea.canRedo());
        this.ide.updateUndoRedo(i);
    }
}
