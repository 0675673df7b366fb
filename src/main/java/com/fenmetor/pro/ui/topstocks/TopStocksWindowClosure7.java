/*
 * Reacts to a new market type by storing its key as the window's market id, then refreshes the top
 * stocks on a freshly started thread.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.shared.KeyValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopStocksWindowClosure7 implements ActionListener {

  final TopStocksWindow window;

  TopStocksWindowClosure7(TopStocksWindow window) {
    this.window = window;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    KeyValue selectedMKT = (KeyValue) this.window.cmbMarketType
        .getSelectedItem();
    // With no item selected the listener does nothing, leaving the previous market id and list in
    // place.
    if (selectedMKT == null) {
      return;
    }
    // The key must be a String for this cast; it is stored before the thread starts so the refresh
    // sees it.
    this.window.selectedMarketId = (String) selectedMKT.getKey();
    MarketRefreshTask runnable = new MarketRefreshTask(this);
    (new Thread(runnable)).start();
  }
}
