/*
 * Cancel handler: puts back, series by series, the values held in graphCopies, then marks the
 * dialog cancelled, redraws and closes it. graphCopies must hold one copy per series, at the same
 * index as in graphs.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.jidesoft.dialog.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel: every series gets back the values copied when the dialog opened.
 */
class SymbolFormatCancelListener implements ActionListener {
    final SymbolFormatDialog dialog;

    SymbolFormatCancelListener(SymbolFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        for (int i = 0; i < dialog.graphs.size(); i++) {
            dialog.graphs.get(i).assignValuesFrom(dialog.graphCopies.get(i));
        }
        dialog.setDialogResult(StandardDialog.RESULT_CANCELLED);
        dialog.chart.reDrawAll();
        dialog.setVisible(false);
        dialog.dispose();
    }
}
