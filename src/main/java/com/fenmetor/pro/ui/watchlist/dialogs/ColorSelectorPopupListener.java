package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.ui.shared.PopupWindowListener;

/**
 * Tracks on the owning dialog whether the color popup is currently showing.
 */
class ColorSelectorPopupListener implements PopupWindowListener {

    final TableSettingsDialog dialog;
    final ColorSelector selector;

    ColorSelectorPopupListener(ColorSelector selector, TableSettingsDialog dialog) {
        this.selector = selector;
        this.dialog = dialog;
    }

    /**
     * This sets the flag on the selector's own dialog, not the dialog passed to this listener, so
     * it is true only while the popup is shown.
     */
    public void showing() {

        selector.dialog.hasChanges = true;
    }

    public void hidden() {

        selector.dialog.hasChanges = false;
    }
}
