package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.ui.watchlist.ColorPalette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the grid to horizontal lines when its radio button is selected.
 */
class HorizontalGridListener implements ActionListener {

    final TableSettingsDialog dialog;

    /**
     * horizontalLinesRadio and tempSettings are read only when an event fires, so they may be
     * assigned after construction but must be non-null by then.
     */
    HorizontalGridListener(TableSettingsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {

        // Radio buttons fire action events on deselection too, so the isSelected check keeps a
        // deselect from overwriting the grid type chosen by another button.
        if (dialog.horizontalLinesRadio.isSelected())
            dialog.tempSettings.setGridType(ColorPalette.GridLines.HORIZONTAL);
    }
}
