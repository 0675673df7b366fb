/*
 * Label whose foreground stays MainIndexPanel.buttonForeGroundColor, whatever colour setForeground
 * receives, including look-and-feel defaults.
 */
package com.fenmetor.indexPanel;

import java.awt.Color;

import javax.swing.JLabel;

class MainIndexPanelClosure4 extends JLabel {
    MainIndexPanelClosure4(MainIndexPanel panel) {
    }

    @Override
    public void setForeground(Color c) {
        super.setForeground(MainIndexPanel.buttonForeGroundColor);

    }
}
