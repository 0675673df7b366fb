package com.fenmetor.ide;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class BasicIDE$MyCaretListener implements CaretListener {
    final BasicIDE ide;

    public BasicIDE$MyCaretListener(BasicIDE basicIDE) {
        this.ide = basicIDE;
    }

    @Override
    public void caretUpdate(CaretEvent e) {
        // Dot equal to mark means an empty selection, so there is nothing to cut or copy.
        if (e.getDot() == e.getMark()) { // no selection
            this.ide.editCut.setEnabled(false);
            this.ide.editCopy.setEnabled(false);
            this.ide.toolCut.setEnabled(false);
            this.ide.toolCopy.setEnabled(false);
        } else {
            this.ide.editCut.setEnabled(true);
            this.ide.editCopy.setEnabled(true);
            this.ide.toolCut.setEnabled(true);
            this.ide.toolCopy.setEnabled(true);
        }
    }
}
