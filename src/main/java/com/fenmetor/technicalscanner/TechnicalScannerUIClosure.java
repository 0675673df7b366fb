/*
 * Action listener for the group combo: it replaces the indicator combo's model with the list for
 * the newly selected group, then applies the group and indicator choice through
 * TechnicalScannerUI.selectIndicator.
 */
package com.fenmetor.technicalscanner;

import com.fenmetor.pro.datastore.technicalscanner.TechnicalScannerConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

/** Reloads the indicator list for the selected group and applies the selection. */
class TechnicalScannerUIClosure implements ActionListener {

    final TechnicalScannerUI ui;

    TechnicalScannerUIClosure(TechnicalScannerUI ui) {
        this.ui = ui;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.ui.indicatorCombo.setModel(
            new DefaultComboBoxModel<>(
                TechnicalScannerConfig.getGroupList(this.ui.groupCombo.getSelectedIndex())
            )
        );
        // Must run after setModel so the indicator index reads the new model; a new
        // DefaultComboBoxModel selects its first element, so the index passed is 0 for a non-empty
        // list and -1 for an empty one.
        TechnicalScannerUI.selectIndicator(
            this.ui,
            this.ui.groupCombo.getSelectedIndex(),
            this.ui.indicatorCombo.getSelectedIndex()
        );
    }
}
