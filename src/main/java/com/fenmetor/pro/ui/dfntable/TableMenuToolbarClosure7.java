/*
 * Action listener that starts the shared DDE server, copies the table's DDE link string built with
 * flag true to the clipboard, and hides the popup.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.ui.newddeserver.DDEServerHandler;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableMenuToolbarClosure7 implements ActionListener {
    final TableMenuToolbar toolbar;

    TableMenuToolbarClosure7(TableMenuToolbar tableMenuToolbar) {
        this.toolbar = tableMenuToolbar;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // Runs before the copy, and nothing here is caught, so an exception leaves the popup open.
        DDEServerHandler.getSharedInstance().runServer();
        // The toolbar is the clipboard owner and gets lostOwnership once another copy replaces
        // this string.
        clipboard.setContents(new StringSelection(this.toolbar.menuBarContract.getDDELinkInterface().getDDEString(true)), this.toolbar);
        this.toolbar.hidePopup();
    }
}
