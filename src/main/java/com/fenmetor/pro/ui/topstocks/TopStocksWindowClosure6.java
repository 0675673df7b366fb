/*
 * Reacts to a new sorting choice by storing its value on the window, then refreshes the top stocks
 * on a freshly started thread instead of the event thread.
 */
package com.fenmetor.pro.ui.topstocks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopStocksWindowClosure6 implements ActionListener {

  final TopStocksWindow window;

  TopStocksWindowClosure6(TopStocksWindow window) {
    this.window = window;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    CaptionValue selectedSorting = (CaptionValue) this.window.cmbSortingType
        .getSelectedItem();
    this.window.sortingType = selectedSorting.getValue();
    // The sorting type is stored before the thread starts, so the refresh reads the new value.
    SortingRefreshTask runnable = new SortingRefreshTask(this);
    (new Thread(runnable)).start();
  }
}
