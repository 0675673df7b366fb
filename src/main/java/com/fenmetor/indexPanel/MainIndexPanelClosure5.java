/*
 * Label whose foreground is fixed to the theme's DARK_YELLOW_COLOR, looked up again on each
 * setForeground call, with the colour passed in ignored.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;

import javax.swing.JLabel;

class MainIndexPanelClosure5 extends JLabel {
    MainIndexPanelClosure5(MainIndexPanel panel) {
    }

    @Override
    public void setForeground(Color c) {

        super.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));

    }
}
