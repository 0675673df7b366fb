/*
 * Refreshes the window's top stocks on whichever thread runs it, holding only the window
 * reference.
 */
package com.fenmetor.pro.ui.topstocks;

class TopStocksWindowClosure9 implements Runnable {

  final TopStocksWindow window;

  TopStocksWindowClosure9(TopStocksWindow window) {
    this.window = window;
  }

  @Override
  public void run() {
    this.window.refreshTopStocks();
  }
}
