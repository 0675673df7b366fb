/*
 * Disables the bar count spinner when the all-history option fires, since no count applies to it.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;

/**
 * "All history" choice: no bar count to enter.
 */
class IndicatorAllHistoryListener implements ActionListener {
    final IndicatorFormatDialog dialog;
    final JSpinner barCountSpinner;

    IndicatorAllHistoryListener(IndicatorFormatDialog dialog, JSpinner barCountSpinner) {
        this.dialog = dialog;
        this.barCountSpinner = barCountSpinner;
    }

    public void actionPerformed(ActionEvent e) {
        // The spinner is enabled again by the bar count and bars back listeners.
        barCountSpinner.setEnabled(false);
    }
}
