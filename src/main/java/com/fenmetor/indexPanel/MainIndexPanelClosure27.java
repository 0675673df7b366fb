/*
 * Action listener for the net-cash choice: it runs the panel's net-cash action, hides the cash-map
 * menu and records flag 0 as the selected cash view.
 */
package com.fenmetor.indexPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainIndexPanelClosure27 implements ActionListener {
    final MainIndexPanel panel;

    MainIndexPanelClosure27(MainIndexPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.netCashSelectedAction();
        panel.mnuCashMap.setVisible(false);
        panel.setSelectedCashFlag(0);
    }
}
