/*
 * Has the shared HistoryDataManager2 delete the H2 databases it counts as unwanted when run; the
 * context field is not read.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.marketdata.historydata.HistoryDataManager2;

class UIContextClosure16 implements Runnable {
   final UIContext context;

   UIContextClosure16(UIContext context) {
      this.context = context;
   }

   public void run() {
      HistoryDataManager2.getSharedInstance().deleteUnwantedH2DBs();
   }
}
