package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.ui.watchlist.ColorPalette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the grid to both horizontal and vertical lines when its radio button is selected.
 */
class BothGridListener implements ActionListener {

    final TableSettingsDialog dialog;

    BothGridListener(TableSettingsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * The event object is never read; the radio button's current state decides, so clicks and
     * doClick calls behave the same way.
     */
    public void actionPerformed(ActionEvent event) {

        // Only the selected button writes, which keeps the four grid listeners from overwriting
        // each other's choice.
        if (dialog.bothLinesRadio.isSelected())
            dialog.tempSettings.setGridType(ColorPalette.GridLines.BOTH);
    }
}
