/*
 * Handles clicks on a button: a left click opens a chart for the selected index, and a right click
 * pops up the index menu 35 pixels below the index name.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.Language;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class StretchedIndexPanelClosure5 extends MouseAdapter {

    final StretchedIndexPanel panel;

    StretchedIndexPanelClosure5(StretchedIndexPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            panel.indexPanelContext.openChartForIndex();
        } else {
            // The right-click menu stays closed while the label shows the not-available text,
            // which IndexSelectionThread sets when no index key is found.
            if (e.getButton() == MouseEvent.BUTTON3 && !panel.indexNameLabel.getText().equals(Language.getString("INDEX_PANEL_NA"))) {
                panel.indexList.show(((JButton) e.getSource()).getParent(), panel.indexName.getLocation().x, panel.indexName.getLocation().y + 35);
            }
        }
    }
}
