/*
 * An Action bound to the Escape key in ColumnSelectionPopup's root pane, holding a reference to
 * the popup it serves.
 */
package com.fenmetor.pro.ui.watchlist.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ColumnSelectionPopupEscapeAction extends AbstractAction {

    final ColumnSelectionPopup popup;

    ColumnSelectionPopupEscapeAction(ColumnSelectionPopup popup) {
        super();
        this.popup = popup;
    }

    public void actionPerformed(ActionEvent e) {

    }
}
