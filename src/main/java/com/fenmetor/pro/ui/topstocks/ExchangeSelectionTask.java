/*
 * Runs on the event thread after the exchange combo box's item listener queues it, reading the
 * selected exchange key for each of three steps in order: select the exchange, load its markets,
 * then refresh its top stocks.
 */
package com.fenmetor.pro.ui.topstocks;

class ExchangeSelectionTask implements Runnable {

  final TopStocksWindowClosure8 listener;

  ExchangeSelectionTask(TopStocksWindowClosure8 listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    this.listener.window.selectExchange(
        (this.listener.window.exchangeComboBox.getSelectedItem()
            .getKey()).toString());
    this.listener.window
        .loadMarketsForExchange(this.listener.window.exchangeComboBox
            .getSelectedItem().getKey());
    this.listener.window
        .refreshTopStocksFor(this.listener.window.exchangeComboBox
            .getSelectedItem().getKey());
  }
}
