/*
 * Keeps the dialog's plugin list to at most 15 checked items. When a settled selection change goes
 * over that, it warns the user and restores the last selection that fit.
 */
package com.fenmetor.pro.ui.speeddial;

import com.fenmetor.pro.shared.Language;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionLimitListener implements ListSelectionListener {
    int[] lastValidIndices;
    final SpeedDialDialog dialog;


    SelectionLimitListener(SpeedDialDialog speedDialDialog) {

        dialog=speedDialDialog;

    }

    @Override
    public void valueChanged(ListSelectionEvent e) {

        if (!e.getValueIsAdjusting()) {
            int[] selectedIndices = dialog.pluginList.getCheckBoxListSelectedIndices();
            if (selectedIndices.length > 15) {
                JOptionPane.showMessageDialog(dialog, Language.getString("DESK_PANEL_CONFIG_WARNING_MSG"));
                dialog.pluginList.setCheckBoxListSelectedIndices(lastValidIndices);
            } else {
                // Remembered so that the next oversized change can roll back to it. The dialog
                // sets its initial selection after installing this listener, so that initial
                // selection is the first value stored here.
                lastValidIndices = selectedIndices;
            }
        }


    }
}
