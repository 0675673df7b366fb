/*
 * Runs an index choice from the menu on its own thread. It looks up the index key for the item's
 * text under the selected exchange, then either labels and requests that index or shows the
 * not-available text.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.Language;

class IndexSelectionThread extends Thread {
    final StretchedIndexPanelClosure6 listener;

    IndexSelectionThread(StretchedIndexPanelClosure6 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        listener.panel.indexPanelContext.setSelectedIndex(IndexPanelContext.getIndexKeyFromDescription(listener.panel.indexPanelContext.getSelectedExchangeKey(), listener.item.getText()));
        // If no key is found, no index request is sent.
        if (listener.panel.indexPanelContext.getSelectedIndex() != null) {
            listener.panel.indexNameLabel.setText(IndexPanelContext.getIndexKeyFromDescription(listener.panel.indexPanelContext.getSelectedExchangeKey(), listener.item.getText()));
            IndexPanelContext.sendIndexRequest(listener.panel.indexPanelContext.getSelectedExchangeKey(), listener.panel.indexPanelContext.getSelectedIndex());
            listener.panel.updateStocklabels();

        } else {
            listener.panel.indexNameLabel.setText(Language.getString("INDEX_PANEL_NA"));

        }
        // The criteria and stock labels are refreshed in both branches, so when an index is found
        // updateStocklabels runs twice.
        listener.panel.indexPanelContext.updateCriteria();
        listener.panel.updateStocklabels();


    }
}
