/*
 * Action listener that calls the UI's addCriteria on each action event, ignoring the event itself.
 */
package com.fenmetor.technicalscanner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TechnicalScannerUIClosure4 implements ActionListener {

    final TechnicalScannerUI ui;

    TechnicalScannerUIClosure4(TechnicalScannerUI ui) {
        this.ui = ui;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.ui.addCriteria();
    }
}
