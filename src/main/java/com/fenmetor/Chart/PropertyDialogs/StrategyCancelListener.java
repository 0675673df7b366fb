package com.fenmetor.Chart.PropertyDialogs;

import com.jidesoft.dialog.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel: puts back the signal styles copied when the dialog opened; a strategy just being
 * inserted (signal mode 2) is taken off the graph.
 */
class StrategyCancelListener implements ActionListener {
    final StrategyEditorDialog dialog;

    StrategyCancelListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The result is set first so code reading it after the dialog closes sees a cancel.
        this.dialog.setDialogResult(StandardDialog.RESULT_CANCELLED);
        this.dialog.strategy.setEntryExitProperties(this.dialog.entryExitSettings);
        // Redraws with the restored styles, because the listeners had already pushed each edit to
        // the graph live.
        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
        if (this.dialog.signalMode == 2) {
            this.dialog.graph.deleteGivenCP(this.dialog.strategy);
        }
        this.dialog.setVisible(false);
        this.dialog.dispose();
    }
}
