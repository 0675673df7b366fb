/*
 * Opens the side bar's settings dialog on button press. The dialog is created lazily by
 * SymbolSideBar on first use.
 */
package com.fenmetor.prochart.chartSideBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsButtonListener implements ActionListener {

    final SymbolSideBar sideBar;

    SettingsButtonListener(SymbolSideBar sideBar) {
        this.sideBar = sideBar;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        sideBar.getSettingsDialog().showDialog();
    }
}
