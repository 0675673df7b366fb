/*
 * On OK, fills the shared int array and hands it to the popup as its result. Slot 0 gets the
 * spinner's number, and slot 1 gets a unit code found by comparing the selected item with the
 * localized unit names.
 */
package com.fenmetor.Chart.customDialog;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JSpinner;

/**
 * On OK, gives the popup the custom period: [0] the count and [1] the unit code (1 years, 2
 * months, 6 days, 10 hours, 12 minutes).
 */
final class CustomPeriodListener implements ActionListener {
    final JComboBox comboBox;
    final int[] result;
    final JSpinner spinner;
    final OkCancelPopup dialog;

    CustomPeriodListener(JComboBox comboBox, int[] result, JSpinner spinner, OkCancelPopup dialog) {
        this.comboBox = comboBox;
        this.result = result;
        this.spinner = spinner;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object unit = comboBox.getSelectedItem();
        result[0] = ((Number) spinner.getValue()).intValue();
        // Any item that matches none of the four names, days included, falls through to 6;
        // choosing the localized months name gives result[1] = 2.
        if (Language.getString("CUSTOM_PERIOD_YEARS").equals(unit)) {
            result[1] = 1;
        } else if (Language.getString("CUSTOM_PERIOD_MONTHS").equals(unit)) {
            result[1] = 2;
        } else if (Language.getString("CUSTOM_PERIOD_HOURS").equals(unit)) {
            result[1] = 10;
        } else if (Language.getString("CUSTOM_PERIOD_MINUTES").equals(unit)) {
            result[1] = 12;
        } else {
            result[1] = 6;
        }
        // The same array object the caller passed in becomes the result, so the caller's reference
        // sees these values too.
        dialog.result = result;
    }
}
