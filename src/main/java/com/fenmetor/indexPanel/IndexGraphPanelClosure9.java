/*
 * Mouse listener for a button: a left click opens a chart for the selected index through
 * indexPanelContext, and a right click shows the indexList popup 35 pixels below indexName.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.Language;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class IndexGraphPanelClosure9 extends MouseAdapter {
    final IndexGraphPanel panel;

    IndexGraphPanelClosure9(final IndexGraphPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            this.panel.indexPanelContext.openChartForIndex();
        } else if (e.getButton() == MouseEvent.BUTTON3 && !this.panel.indexNameLabel.getText().equals(Language.getString("INDEX_PANEL_NA"))) {
            this.panel.indexList.show(((JButton) e.getSource()).getParent(), this.panel.indexName.getLocation().x, this.panel.indexName.getLocation().y + 35);
        }
    }
}
