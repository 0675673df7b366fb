package com.fenmetor.pro.ui.topstocks;

/**
 * Refreshes the window's top stocks on a new thread after the sorting listener has stored the
 * chosen sorting type.
 */
class SortingRefreshTask implements Runnable {

  final TopStocksWindowClosure6 listener;

  SortingRefreshTask(TopStocksWindowClosure6 listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    this.listener.window.refreshTopStocks();
  }
}
