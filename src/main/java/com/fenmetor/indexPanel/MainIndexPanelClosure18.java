/*
 * Action listener that asks the panel's IndexPanelContext to change language, handing it the
 * panel's language button when the action fires.
 */
package com.fenmetor.indexPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainIndexPanelClosure18 implements ActionListener {
    final MainIndexPanel panel;

    MainIndexPanelClosure18(MainIndexPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.indexPanelContext.changeLanguage(panel.btnLanguage);

    }
}
