/*
 * Mouse listener that, on each click, pops up the panel's cash-map menu at the net-cash button.
 */
package com.fenmetor.indexPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MainIndexPanelClosure11 extends MouseAdapter {
    final MainIndexPanel panel;

    MainIndexPanelClosure11(MainIndexPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The position is the button's own x and y plus 15, measured in the button's coordinate
        // space because btnNetCash is the invoker.
        panel.getCashMapMenu().show(panel.btnNetCash, panel.btnNetCash.getX(), panel.btnNetCash.getY() + 15);
    }
}
