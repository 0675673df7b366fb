/*
 * Action listener that reads both combo boxes' selected indices when an event fires and passes
 * them with the UI to TechnicalScannerUI.selectIndicator. It uses its own references to the two
 * combos rather than reading them from the UI.
 */
package com.fenmetor.technicalscanner;

import com.fenmetor.pro.shared.DFNComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TechnicalScannerUIClosure2 implements ActionListener {

    final DFNComboBox groupCombo;
    final DFNComboBox indicatorCombo;
    final TechnicalScannerUI ui;

    TechnicalScannerUIClosure2(TechnicalScannerUI ui, DFNComboBox groupCombo, DFNComboBox indicatorCombo) {
        this.ui = ui;
        this.groupCombo = groupCombo;
        this.indicatorCombo = indicatorCombo;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TechnicalScannerUI.selectIndicator(
            this.ui,
            groupCombo.getSelectedIndex(),
            indicatorCombo.getSelectedIndex()
        );
    }
}
