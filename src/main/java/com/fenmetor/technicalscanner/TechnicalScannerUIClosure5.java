/*
 * Action listener that calls the UI's runScan on each action event, ignoring the event itself.
 */
package com.fenmetor.technicalscanner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TechnicalScannerUIClosure5 implements ActionListener {

    final TechnicalScannerUI ui;

    TechnicalScannerUIClosure5(TechnicalScannerUI ui) {
        this.ui = ui;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.ui.runScan();
    }
}
