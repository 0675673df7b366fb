/*
 * Action listener that casts the window to its plugin base type and passes its screen id to the
 * shared save routine when triggered.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopStocksWindowClosure2 implements ActionListener {

  final TopStocksWindow window;

  TopStocksWindowClosure2(TopStocksWindow window) {
    this.window = window;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    SharedMethods.save(((AbstractPlugin) this.window).screenId);
  }
}
