/*
 * Split pane UI bound to the window whose paint override only delegates to the basic split pane
 * painting, so it draws exactly as its superclass does.
 */
package com.fenmetor.pro.ui.topstocks;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicSplitPaneUI;

class TopStocksWindowClosure3 extends BasicSplitPaneUI {

  final TopStocksWindow window;

  TopStocksWindowClosure3(TopStocksWindow window) {
    this.window = window;
  }

  @Override
  public void paint(Graphics g, JComponent jc) {
    super.paint(g, jc);
  }
}
