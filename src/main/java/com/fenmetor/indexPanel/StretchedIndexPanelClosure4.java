/*
 * On a click on a label, pops up the panel's exchange menu in the label's parent, at the exchange
 * name's x position and 35 pixels below its y position.
 */
package com.fenmetor.indexPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class StretchedIndexPanelClosure4 extends MouseAdapter {

    final StretchedIndexPanel panel;

    StretchedIndexPanelClosure4(StretchedIndexPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        panel.marketList.show(((JLabel) e.getSource()).getParent(), panel.exchangeName.getLocation().x, panel.exchangeName.getLocation().y + 35);
    }
}
