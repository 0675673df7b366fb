package com.fenmetor.pro.ui.topstocks;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

/**
 * Reacts to the exchange combo box changing to a new exchange.
 */
class TopStocksWindowClosure8 implements ItemListener {

  final TopStocksWindow window;

  TopStocksWindowClosure8(TopStocksWindow window) {
    this.window = window;
  }

  @Override
  public void itemStateChanged(ItemEvent evt) {
    // Only a selection counts, so the matching deselect event does not trigger a reload.
    if (evt.getStateChange() == ItemEvent.SELECTED) {
      // Work is deferred to the event dispatch thread, after the combo box finishes updating.
      SwingUtilities.invokeLater(new ExchangeSelectionTask(this));
    }
  }
}
