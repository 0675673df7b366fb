/*
 * Handles the reset button by restoring the dialog's original settings.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetSettingsListener implements ActionListener {
    final IndicatorFormatDialog dialog;
    ResetSettingsListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The default-saving flag is cleared first, so a reset does not later save these settings
        // as defaults.
        dialog.saveAsDefault = false;
        dialog.resetToOriginalSettings();
    }
}
