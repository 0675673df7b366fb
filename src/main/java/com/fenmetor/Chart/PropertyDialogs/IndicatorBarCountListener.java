/*
 * Enables the bar count spinner when the bar count option fires, so a count can be entered.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;

/**
 * "Bar count" choice: the bar count spinner is enabled.
 */
class IndicatorBarCountListener implements ActionListener {
    final IndicatorFormatDialog dialog;
    final JSpinner barCountSpinner;

    IndicatorBarCountListener(IndicatorFormatDialog dialog, JSpinner barCountSpinner) {
        this.dialog = dialog;
        this.barCountSpinner = barCountSpinner;
    }

    public void actionPerformed(ActionEvent e) {
        // The spinner is disabled again by the all-history and one-year-limit listeners.
        barCountSpinner.setEnabled(true);
    }
}
