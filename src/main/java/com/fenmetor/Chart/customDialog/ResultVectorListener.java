package com.fenmetor.Chart.customDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * On OK, gives the popup the charts chosen for the layout.
 */
final class ResultVectorListener implements ActionListener {
    final OkCancelPopup dialog;
    final Vector selected;

    ResultVectorListener(OkCancelPopup dialog, Vector selected) {
        this.dialog = dialog;
        this.selected = selected;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The live vector is handed over, not a copy. Later moves in the dialog still change what
        // the popup holds.
        dialog.result = selected;
    }
}
