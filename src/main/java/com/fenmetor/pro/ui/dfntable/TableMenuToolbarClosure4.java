/*
 * Action listener that copies table content to the system clipboard with the flag false,
 * preferring the custom-copy table when one exists, then hides the popup.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableMenuToolbarClosure4 implements ActionListener {
    final TableMenuToolbar toolbar;

    TableMenuToolbarClosure4(TableMenuToolbar tableMenuToolbar) {
        this.toolbar = tableMenuToolbar;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            DfnTransferable transferable;
            // Without a custom-copy table the toolbar builds the transferable itself; the false
            // flag is the only difference from the companion action that passes true.
            if (this.toolbar.menuBarContract.getCustomCopyEnabledTable() == null) {
                transferable = this.toolbar.getTransferable(false);
            } else {
                transferable = this.toolbar.menuBarContract.getCustomCopyEnabledTable().getTransferableObject(false);
            }

            // A null owner means no lostOwnership callback. Any exception in this handler is only
            // logged, and the popup then stays open because hidePopup is skipped.
            clipboard.setContents(transferable, null);
            this.toolbar.hidePopup();
        } catch (Exception exception) {
            DFNLogger.log(TableMenuComponent.class, exception + "");
        }
    }
}
