/*
 * Shows marketList after any mouse click, placed in the clicked label's parent at exchangeName's x
 * and 35 pixels below its y; the event source must be a JLabel.
 */
package com.fenmetor.indexPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class IndexGraphPanelClosure8 extends MouseAdapter {
    final IndexGraphPanel panel;

    IndexGraphPanelClosure8(final IndexGraphPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        this.panel.marketList.show(((JLabel) e.getSource()).getParent(), this.panel.exchangeName.getLocation().x, this.panel.exchangeName.getLocation().y + 35);
    }
}
