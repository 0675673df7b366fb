/*
 * Switches the window to a one-cell, full-size grid layout and then adds the right panel so that
 * it fills the whole window.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.ui.shared.FlexGridLayout;

class TopStocksWindowClosure12 implements Runnable {

  final TopStocksWindow window;

  TopStocksWindowClosure12(TopStocksWindow window) {
    this.window = window;
  }

  @Override
  public void run() {
    this.window.setLayout(
        new FlexGridLayout(new String[] { "100%" }, new String[] { "100%" }));
    this.window.add(this.window.rightPanel);
  }
}
