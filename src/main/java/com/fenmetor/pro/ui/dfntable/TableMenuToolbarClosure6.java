/*
 * Action listener that starts the shared DDE server, puts the table's DDE link string built with
 * flag false on the clipboard, and hides the popup.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.ui.newddeserver.DDEServerHandler;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableMenuToolbarClosure6 implements ActionListener {
    final TableMenuToolbar toolbar;

    TableMenuToolbarClosure6(TableMenuToolbar tableMenuToolbar) {
        this.toolbar = tableMenuToolbar;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The server is started before the string is placed, and this handler catches no
        // exception, so a failure also skips hidePopup.
        DDEServerHandler.getSharedInstance().runServer();
        // With the toolbar as owner, the toolbar is told through lostOwnership when other content
        // replaces this string.
        clipboard.setContents(new StringSelection(this.toolbar.menuBarContract.getDDELinkInterface().getDDEString(false)), this.toolbar);
        this.toolbar.hidePopup();
    }
}
