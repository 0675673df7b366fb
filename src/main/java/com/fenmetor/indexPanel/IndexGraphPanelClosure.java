/*
 * A label whose setForeground ignores its argument and always applies
 * IndexGraphPanel.buttonForeGroundColor, whoever calls it.
 */
package com.fenmetor.indexPanel;

import java.awt.Color;

import javax.swing.JLabel;

class IndexGraphPanelClosure extends JLabel {
    final IndexGraphPanel panel;

    IndexGraphPanelClosure(final IndexGraphPanel panel) {
        this.panel = panel;
    }

    @Override
    public void setForeground(final Color fg) {
        super.setForeground(IndexGraphPanel.buttonForeGroundColor);
    }
}
