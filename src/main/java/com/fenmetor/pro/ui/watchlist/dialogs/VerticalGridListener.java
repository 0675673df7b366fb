package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.ui.watchlist.ColorPalette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the grid to vertical lines when its radio button is selected.
 */
class VerticalGridListener implements ActionListener {

    final TableSettingsDialog dialog;

    VerticalGridListener(TableSettingsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * The only effect is writing VERTICAL into tempSettings; nothing here repaints a table or
     * touches any other setting.
     */
    public void actionPerformed(ActionEvent event) {

        // Guarded by isSelected so that only the newly chosen button writes the grid type into the
        // pending settings.
        if (dialog.verticalLinesRadio.isSelected())
            dialog.tempSettings.setGridType(ColorPalette.GridLines.VERTICAL);
    }
}
