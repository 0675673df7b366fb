/*
 * Action listener for the cash-map choice: it runs the panel's cash-map action, hides the cash-map
 * menu and records flag 1 as the selected cash view.
 */
package com.fenmetor.indexPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainIndexPanelClosure28 implements ActionListener {
    final MainIndexPanel panel;

    MainIndexPanelClosure28(MainIndexPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.cashMapSelectedAction();
        panel.mnuCashMap.setVisible(false);
        panel.setSelectedCashFlag(1);
    }
}
