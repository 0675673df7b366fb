/*
 * A color combo box used by TableSettingsDialog that carries a display name and the
 * WatchlistColorTag it edits. On construction it registers a change listener and a popup listener,
 * and both keep references back to this selector and its dialog.
 */
package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.ui.shared.DfnColorComboBox;
import com.fenmetor.pro.ui.watchlist.WatchlistColorTag;

class ColorSelector extends DfnColorComboBox {

    final TableSettingsDialog dialog;
    WatchlistColorTag target = null;
    boolean colorSet = false;
    String name;

    ColorSelector(TableSettingsDialog dialog, String name, WatchlistColorTag target) {
        super();

        this.dialog = dialog;
        this.target = target;
        this.name = name;
        // Both listeners are registered after the fields are assigned, so any callback can already
        // reach the target and the dialog.
        this.setColorChangeListener(new ColorSelectorChangeListener(this, dialog));
        this.setPopupWindowListener(new ColorSelectorPopupListener(this, dialog));
    }

    public boolean isColorSet() {
        return colorSet;
    }
}
