/*
 * Action listener that switches the table to cell selection and then hides the popup.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableMenuToolbarClosure8 implements ActionListener {
    final TableMenuToolbar toolbar;

    TableMenuToolbarClosure8(TableMenuToolbar tableMenuToolbar) {
        this.toolbar = tableMenuToolbar;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.toolbar.menuBarContract.getTable().setRowSelectionAllowed(false);
        // setCellSelectionEnabled(true) turns on both row and column selection, and that pair is
        // what gives single-cell selection.
        this.toolbar.menuBarContract.getTable().setCellSelectionEnabled(true);
        this.toolbar.hidePopup();
    }
}
