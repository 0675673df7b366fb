/*
 * Handles clicks on a button of the index panel: a left click opens a chart for the index, a right
 * click shows the index popup list, and other buttons do nothing.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.Language;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class MainIndexPanelClosure8 extends MouseAdapter {
    long lastClickTime;
    final MainIndexPanel panel;

    MainIndexPanelClosure8(MainIndexPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent me) {

        if (me.getButton() == MouseEvent.BUTTON1) {
            panel.indexPanelContext.openChartForIndex();
        } else if (me.getButton() == MouseEvent.BUTTON3) {
            // No list is shown while the label holds the localized not-available text; adding 31
            // places the menu just below the index name.
            if (!panel.indexNameLabel.getText().equals(Language.getString("INDEX_PANEL_NA"))) panel.indexList.show(((JButton) me.getSource()).getParent(), panel.indexName.getLocation().x, panel.indexName.getLocation().y + 31);
        }
    }
}
