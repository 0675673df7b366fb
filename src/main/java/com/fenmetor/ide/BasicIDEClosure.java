package com.fenmetor.ide;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the status bar, undo/redo and the tab-dependent tools when another editor tab is
 * selected; with no tab left the status bar shows the empty state. A tab whose maps are not yet
 * filled (it is being added) is left to addNewStudyTab.
 */
class BasicIDEClosure implements ChangeListener {
    final BasicIDE ide;

    BasicIDEClosure(BasicIDE ide) {
        this.ide = ide;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int index = ide.tabbedEditorPane.getSelectedIndex();
        // -1 means no tab is selected, as after the last tab is closed.
        if (index < 0) {
            ide.updateEmptyStatusBar();
            ide.initiateUndoRedo();
        } else if (ide.tabNameMap.containsKey(index)) {
            ide.updateStatusBar(index);
            ide.updateUndoRedo(index);
            ide.updateEditableTabProps(index);
            ide.updateCustomTools(index);
        }
    }
}
