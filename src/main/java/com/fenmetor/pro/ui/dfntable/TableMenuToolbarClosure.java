/*
 * Action listener that obtains the TextNumericFontChooser instance for the toolbar's table
 * contract, then hides the toolbar popup.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.ui.font.TextNumericFontChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableMenuToolbarClosure implements ActionListener {
    final TableMenuToolbar toolbar;

    TableMenuToolbarClosure(TableMenuToolbar tableMenuToolbar) {
        this.toolbar = tableMenuToolbar;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // The returned instance is not kept; only the call itself matters to this action.
        TextNumericFontChooser.getInstance(this.toolbar.menuBarContract);
        this.toolbar.hidePopup();
    }
}
