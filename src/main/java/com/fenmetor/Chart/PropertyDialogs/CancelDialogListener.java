/*
 * Handles the dialog's cancel button by undoing live edits to the indicator and closing the
 * dialog.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.jidesoft.dialog.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelDialogListener implements ActionListener {
    final IndicatorFormatDialog dialog;
    CancelDialogListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        dialog.setDialogResult(StandardDialog.RESULT_CANCELLED);
        // Puts back the plot cosmetics held in plotProperties, undoing style changes the selection
        // listeners pushed to the indicator.
        dialog.indicator.setPlotCosmetics(dialog.plotProperties);
        // When the current invoker code is 2, cancelling also deletes the indicator from the
        // graph, not just its edits.
        if (dialog.getCurrentInvoker() == 2) {
            dialog.graph.deleteGivenCP(dialog.indicator);
        }
        dialog.setVisible(false);
        dialog.dispose();
    }
}
