package com.fenmetor.Chart.PropertyDialogs;

import com.jidesoft.dialog.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK: the edits were applied to the series as they were made, so the dialog only closes.
 */
class QClosure2 implements ActionListener {
    final SymbolFormatDialog dialog;

    QClosure2(SymbolFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // The result is set before the dialog is hidden and disposed.
        dialog.setDialogResult(StandardDialog.RESULT_AFFIRMED);
        // Nothing is copied back, because the series already carry the edits.
        dialog.chart.reDrawAll();
        dialog.setVisible(false);
        dialog.dispose();
    }
}
