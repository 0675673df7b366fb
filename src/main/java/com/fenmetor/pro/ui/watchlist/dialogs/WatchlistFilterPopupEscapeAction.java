/*
 * Bound to Escape in WatchlistFilterPopup's root pane, it closes the popup the same way Cancel
 * does, so no filter choices are applied.
 */
package com.fenmetor.pro.ui.watchlist.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Hides the filter popup when Escape is pressed.
 */
class WatchlistFilterPopupEscapeAction extends AbstractAction {

    final WatchlistFilterPopup popup;

    WatchlistFilterPopupEscapeAction(WatchlistFilterPopup popup) {
        super();
        this.popup = popup;
    }

    public void actionPerformed(ActionEvent e) {
        popup.hidePopup();
    }
}
