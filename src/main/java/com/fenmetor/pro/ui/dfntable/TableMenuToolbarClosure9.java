/*
 * Action listener that switches the table to whole-row selection and then hides the popup.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableMenuToolbarClosure9 implements ActionListener {
    final TableMenuToolbar toolbar;

    TableMenuToolbarClosure9(TableMenuToolbar tableMenuToolbar) {
        this.toolbar = tableMenuToolbar;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.toolbar.menuBarContract.getTable().setCellSelectionEnabled(false);
        // Must come after the previous call, because setCellSelectionEnabled(false) also clears
        // row selection; the result is rows on and columns off.
        this.toolbar.menuBarContract.getTable().setRowSelectionAllowed(true);
        this.toolbar.hidePopup();
    }
}
