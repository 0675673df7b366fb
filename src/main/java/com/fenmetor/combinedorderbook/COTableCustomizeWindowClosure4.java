/*
 * Sets the table's grid type to NONE whenever the no-grid option of the customize window is
 * selected.
 */
package com.fenmetor.combinedorderbook;

import com.fenmetor.pro.ui.dfntable.TableSettings.GridType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is action listener for the removing grid from a table
 */
class COTableCustomizeWindowClosure4 implements ActionListener {

    final COTableCustomizeWindow window;

    COTableCustomizeWindowClosure4(COTableCustomizeWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Deselecting the option does nothing here, so the grid type stays as it was.
        if (window.enbNoGrid.isSelected()) {
            window.tableSettings.setGridType(GridType.NONE);
        }
    }
}
