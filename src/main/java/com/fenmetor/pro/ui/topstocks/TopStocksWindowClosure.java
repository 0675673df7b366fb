/*
 * Action listener that casts the window to its plugin base type and passes its screen id to the
 * shared save-as routine.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopStocksWindowClosure implements ActionListener {

  final TopStocksWindow window;

  TopStocksWindowClosure(TopStocksWindow window) {
    this.window = window;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    SharedMethods.saveAs(((AbstractPlugin) this.window).screenId);
  }
}
