/*
 * A panel whose setBackground discards the requested colour and always applies
 * IndexGraphPanel.backGroundColor, whoever makes the call.
 */
package com.fenmetor.indexPanel;

import java.awt.Color;

import javax.swing.JPanel;

class IndexGraphPanelClosure11 extends JPanel {
    final IndexGraphPanel panel;

    IndexGraphPanelClosure11(final IndexGraphPanel panel) {
        this.panel = panel;
    }

    @Override
    public void setBackground(final Color color) {
        super.setBackground(IndexGraphPanel.backGroundColor);
    }
}
