/*
 * Menu action that selects the index whose description matches the clicked item's text within the
 * currently selected exchange. It then updates the name label, requests that index's data and
 * refreshes the stock labels. The work runs on a new thread for each click, so the click handler
 * returns at once.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class IndexGraphPanelClosure25 implements ActionListener {
    final JMenuItem item;
    final IndexGraphPanel panel;

    IndexGraphPanelClosure25(final IndexGraphPanel panel, final JMenuItem item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        new Thread() {
            @Override
            public void run() {
                panel.indexPanelContext.setSelectedIndex(IndexPanelContext.getIndexKeyFromDescription(panel.indexPanelContext.getSelectedExchangeKey(), item.getText()));
                // A null selection means no index in the exchange matched the item text; the label
                // then shows INDEX_PANEL_NA, which IndexGraphPanelClosure9 checks before it shows
                // the index list.
                if (panel.indexPanelContext.getSelectedIndex() != null) {
                    panel.indexNameLabel.setText(item.getText());
                    IndexPanelContext.sendIndexRequest(panel.indexPanelContext.getSelectedExchangeKey(), panel.indexPanelContext.getSelectedIndex());
                    panel.updateStocklabels();
                } else {
                    panel.indexNameLabel.setText(Language.getString("INDEX_PANEL_NA"));
                }
                // Criteria and stock labels are refreshed in both branches, whether or not an
                // index was found.
                panel.indexPanelContext.updateCriteria();
                panel.updateStocklabels();
            }
        }.start();
    }
}
