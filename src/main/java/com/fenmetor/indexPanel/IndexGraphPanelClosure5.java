/*
 * A label whose setForeground ignores its argument and always applies the theme's
 * DARK_YELLOW_COLOR, looked up from Theme on each call.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;

import javax.swing.JLabel;

class IndexGraphPanelClosure5 extends JLabel {
    final IndexGraphPanel panel;

    IndexGraphPanelClosure5(final IndexGraphPanel panel) {
        this.panel = panel;
    }

    @Override
    public void setForeground(final Color fg) {
        super.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
    }
}
