/*
 * Panel whose background is fixed to MainIndexPanel.backGroundColor, whatever colour setBackground
 * receives, including the look-and-feel default.
 */
package com.fenmetor.indexPanel;

import java.awt.Color;

import javax.swing.JPanel;

class MainIndexPanelClosure12 extends JPanel {
    MainIndexPanelClosure12(MainIndexPanel panel) {
    }

    @Override
    public void setBackground(Color bg) {
        super.setBackground(MainIndexPanel.backGroundColor);
    }
}
