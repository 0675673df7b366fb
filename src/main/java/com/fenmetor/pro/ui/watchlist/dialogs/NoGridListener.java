/*
 * Listens to the no-grid radio button of TableSettingsDialog and sets the grid type on the
 * dialog's pending settings to NONE.
 */
package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.ui.watchlist.ColorPalette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the grid lines when its radio button is selected.
 */
class NoGridListener implements ActionListener {

    final TableSettingsDialog dialog;

    NoGridListener(TableSettingsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {

        // The grid type changes only while the radio button is selected.
        if (dialog.noGridRadio.isSelected())
            dialog.tempSettings.setGridType(ColorPalette.GridLines.NONE);
    }
}
