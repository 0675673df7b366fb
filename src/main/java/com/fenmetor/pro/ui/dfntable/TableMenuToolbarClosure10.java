/*
 * Action listener that pushes a chosen number of decimal places into the table by writing it to a
 * reserved negative column index.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableMenuToolbarClosure10 implements ActionListener {
    final TableMenuToolbar toolbar;

    final int decimals;

    TableMenuToolbarClosure10(TableMenuToolbar tableMenuToolbar, int decimals) {
        this.toolbar = tableMenuToolbar;
        // Each decimals choice gets its own listener, and the value is fixed at construction.
        this.decimals = decimals;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // the negative column index tells the model that the decimal places are being set
        if (this.toolbar.menuBarContract instanceof DfnTable) {
            ((DfnTable) this.toolbar.menuBarContract).getModel().setValueAt(decimals, 0, -7);
        } else {
            // Tables that are not DfnTable use another reserved column, -990, and need updateUI
            // before the new decimals show.
            this.toolbar.menuBarContract.getTable().setValueAt(decimals, 0, -990);
            this.toolbar.menuBarContract.getTable().updateUI();
        }
    }
}
