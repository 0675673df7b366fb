package com.fenmetor.pro.ui.topstocks;

/**
 * Refreshes the window's top stocks on a new thread after the market-type listener has stored the
 * chosen market id.
 */
class MarketRefreshTask implements Runnable {

  final TopStocksWindowClosure7 listener;

  MarketRefreshTask(TopStocksWindowClosure7 listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    this.listener.window.refreshTopStocks();
  }
}
