/*
 * Action listener that copies table content to the system clipboard with the flag true, using the
 * custom-copy table when present, then hides the popup.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableMenuToolbarClosure5 implements ActionListener {
    final TableMenuToolbar toolbar;

    TableMenuToolbarClosure5(TableMenuToolbar tableMenuToolbar) {
        this.toolbar = tableMenuToolbar;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            DfnTransferable transferable;
            // The true flag is the only difference from the companion action that passes false;
            // both pick their source by the same null check.
            if (this.toolbar.menuBarContract.getCustomCopyEnabledTable() == null) {
                transferable = this.toolbar.getTransferable(true);
            } else {
                transferable = this.toolbar.menuBarContract.getCustomCopyEnabledTable().getTransferableObject(true);
            }

            // No owner is registered, and a failure here only gets logged, so hidePopup is skipped
            // and the popup remains visible.
            clipboard.setContents(transferable, null);
            this.toolbar.hidePopup();
        } catch (Exception exception) {
            DFNLogger.log(TableMenuComponent.class, exception + "");
        }
    }
}
