package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * "On a new window" box: the indicator moves to a new panel on OK, so the window list is off.
 */
class IndicatorNewWindowListener implements ActionListener {
    final IndicatorFormatDialog dialog;

    IndicatorNewWindowListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The flag follows the check box. The window list, when there is one, can be changed only
     * while the box is clear.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.newWindowRequested = ((JCheckBox) e.getSource()).isSelected();
        if (dialog.windowList != null) {
            dialog.windowList.setEnabled(!dialog.newWindowRequested);
        }
    }
}
