package com.fenmetor.Chart.customDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;

/**
 * On OK, gives the popup the two spinner values: the number of intervals and the intraday right
 * margin.
 */
final class SpinnerValuesListener implements ActionListener {
    final JSpinner intervalSpinner;
    final JSpinner intradaySpinner;
    final OkCancelPopup dialog;

    SpinnerValuesListener(JSpinner intervalSpinner, JSpinner intradaySpinner, OkCancelPopup dialog) {
        this.intervalSpinner = intervalSpinner;
        this.intradaySpinner = intradaySpinner;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A new array on every OK, holding interval then margin. Decimal spinner values are cut
        // toward zero.
        dialog.result = new int[]{((Number) intervalSpinner.getValue()).intValue(), ((Number) intradaySpinner.getValue()).intValue()};
    }
}
