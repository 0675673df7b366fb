/*
 * Gives the window a single-cell grid layout whose one row and one column each take the full size,
 * then adds the right panel so it fills the window.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.ui.shared.FlexGridLayout;

class TopStocksWindowClosure11 implements Runnable {

  final TopStocksWindow window;

  TopStocksWindowClosure11(TopStocksWindow window) {
    this.window = window;
  }

  @Override
  public void run() {
    this.window.setLayout(
        new FlexGridLayout(new String[] { "100%" }, new String[] { "100%" }));
    this.window.add(this.window.rightPanel);
  }
}
