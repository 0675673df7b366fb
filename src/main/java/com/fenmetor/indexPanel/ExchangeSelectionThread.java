/*
 * Runs an exchange choice from the menu on its own thread: it stores the exchange key for the
 * chosen item's text and that exchange's default index in the panel context, rebuilds the index
 * menu, then refreshes the criteria and the stock labels.
 */
package com.fenmetor.indexPanel;

class ExchangeSelectionThread extends Thread {
    final StretchedIndexPanelClosure3 listener;

    ExchangeSelectionThread(StretchedIndexPanelClosure3 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String exchange = listener.item.getText();
        listener.panel.exchangeName.setText(exchange);
        listener.panel.indexPanelContext.setSelectedExchangeKey(listener.panel.indexPanelContext.getExchangeFromLongDes(exchange));
        listener.panel.indexPanelContext.setSelectedIndex(IndexPanelContext.getDefaultIndex(listener.panel.indexPanelContext.getExchangeFromLongDes(exchange)));
        // The old index entries are cleared before updateIndexList refills the menu for the new
        // exchange.
        listener.indexesList.clear();
        listener.panel.indexList.removeAll();
        listener.panel.updateIndexList(listener.panel.indexPanelContext.getExchangeFromLongDes(exchange));
        listener.panel.indexPanelContext.updateCriteria();
        listener.panel.updateStocklabels();
    }
}
