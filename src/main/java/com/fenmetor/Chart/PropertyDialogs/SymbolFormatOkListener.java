package com.fenmetor.Chart.PropertyDialogs;

import com.jidesoft.dialog.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK: the edits were applied to the series as they were made, so the dialog only closes.
 */
class SymbolFormatOkListener implements ActionListener {
    final SymbolFormatDialog dialog;

    SymbolFormatOkListener(SymbolFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setDialogResult(StandardDialog.RESULT_AFFIRMED);
        // The series already hold the edited values, so this redraw only refreshes the chart on
        // close.
        dialog.chart.reDrawAll();
        dialog.setVisible(false);
        dialog.dispose();
    }
}
