/*
 * Shows the panel's market popup menu below the exchange name when the label this listens on is
 * clicked.
 */
package com.fenmetor.indexPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class MainIndexPanelClosure7 extends MouseAdapter {
    final MainIndexPanel panel;

    MainIndexPanelClosure7(MainIndexPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        // The clicked label's parent is the menu's invoker, so the position is read in that
        // parent's space; adding 35 drops the menu under the exchange name.
        panel.marketList.show(((JLabel) me.getSource()).getParent(), panel.exchangeName.getLocation().x, panel.exchangeName.getLocation().y + 35);
    }
}
