/*
 * Menu-item listener that makes the item's index the selected one and refreshes the panel on a new
 * thread. The item text is turned into an index key within the currently selected exchange. When a
 * selected index results, the index name label is set, an index request is sent and the stock
 * labels update; otherwise the label shows the localized not-available text. Criteria and stock
 * labels are refreshed in both cases.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class MainIndexPanelClosure26 implements ActionListener {
    final JMenuItem item;
    final MainIndexPanel panel;

    MainIndexPanelClosure26(MainIndexPanel panel, JMenuItem item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // The work runs on a separate thread, so the click handler returns at once and the lookup
        // and request run off the event dispatch thread.
        new Thread() {
            @Override
            public void run() {

                // The item text serves as the index description, looked up only within the
                // exchange currently selected in the context.
                panel.indexPanelContext.setSelectedIndex(IndexPanelContext
                        .getIndexKeyFromDescription(panel.indexPanelContext.getSelectedExchangeKey(), item.getText()));


                if (panel.indexPanelContext.getSelectedIndex() != null) {
                    String indecLabelText = item.getText();
                    panel.correctIndexNameFontSize(indecLabelText);
                    panel.indexNameLabel.setText(indecLabelText);
                    IndexPanelContext.sendIndexRequest(panel.indexPanelContext.getSelectedExchangeKey(), panel.indexPanelContext.getSelectedIndex());
                    panel.updateStocklabels();
                } else {
                    panel.indexNameLabel.setText(Language.getString("INDEX_PANEL_NA"));
                }

                panel.indexPanelContext.updateCriteria();
                // This call runs for both branches, so a successful selection refreshes the stock
                // labels twice: once before and once after updateCriteria.
                panel.updateStocklabels();
            }
        }.start();

    }
}
