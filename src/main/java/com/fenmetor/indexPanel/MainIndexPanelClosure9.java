package com.fenmetor.indexPanel;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Panel whose background cannot be changed from outside.
 */
class MainIndexPanelClosure9 extends JPanel {
    final MainIndexPanel panel;

    MainIndexPanelClosure9(MainIndexPanel panel) {
        this.panel = panel;
    }

    // Always keeps the index panel's background colour, whatever is passed in
    @Override
    public void setBackground(Color c) {
        super.setBackground(MainIndexPanel.backGroundColor);
    }
}
