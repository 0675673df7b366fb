/*
 * Runs the edit-indicator steps on a new thread named "Edit Indicator", so actionPerformed returns
 * at once.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrategyEditListener implements ActionListener {
    final StrategyEditorDialog dialog;

    StrategyEditListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        new Thread(new EditIndicatorRunnable(this), "Edit Indicator").start();
    }
}
