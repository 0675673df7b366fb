/*
 * Action handler that passes the panel's btnLanguage to indexPanelContext.changeLanguage on each
 * click; the handler adds no logic of its own.
 */
package com.fenmetor.indexPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexGraphPanelClosure23 implements ActionListener {
    final IndexGraphPanel panel;

    IndexGraphPanelClosure23(final IndexGraphPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.panel.indexPanelContext.changeLanguage(this.panel.btnLanguage);
    }
}
