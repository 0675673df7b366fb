/*
 * Refreshes the window's top stocks on whichever thread runs it, holding only the window
 * reference.
 */
package com.fenmetor.pro.ui.topstocks;

class TopStocksWindowClosure5 implements Runnable {

  final TopStocksWindow window;

  TopStocksWindowClosure5(TopStocksWindow window) {
    this.window = window;
  }

  @Override
  public void run() {
    this.window.refreshTopStocks();
  }
}
