package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * "Set as default" check box: marks the parameters to be stored as the study's default on OK.
 */
class IndicatorSetAsDefaultListener implements ActionListener {
    final IndicatorFormatDialog dialog;

    IndicatorSetAsDefaultListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // Only the flag changes here; the parameters themselves are not touched.
        dialog.saveAsDefault = ((JCheckBox) e.getSource()).isSelected();
    }
}
