package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;

/**
 * "All history" choice: no bar count to enter.
 */
class JClosure22 implements ActionListener {
    final IndicatorFormatDialog dialog;
    final JSpinner barCountSpinner;

    JClosure22(IndicatorFormatDialog dialog, JSpinner barCountSpinner) {
        this.dialog = dialog;
        this.barCountSpinner = barCountSpinner;
    }

    public void actionPerformed(ActionEvent e) {
        // The spinner is only disabled; its count is kept.
        barCountSpinner.setEnabled(false);
    }
}
