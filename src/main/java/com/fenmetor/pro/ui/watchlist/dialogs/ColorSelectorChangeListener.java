/*
 * Receives color-change callbacks from a ColorSelector and keeps references to that selector and
 * to the owning TableSettingsDialog, for use when a new color is picked.
 */
package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.ui.shared.DfnColorComboBox;

import java.awt.Color;

class ColorSelectorChangeListener implements DfnColorComboBox.ColorChangeListener {

    final TableSettingsDialog dialog;
    final ColorSelector selector;

    ColorSelectorChangeListener(ColorSelector selector, TableSettingsDialog dialog) {
        this.selector = selector;
        this.dialog = dialog;
    }

    public void colorChanged(DfnColorComboBox x, Color newColor) {
    }

   
}
