/*
 * Wraps a call to the graph's hideOptionsPopup as a Runnable so it can be queued for later,
 * logging any exception instead of letting it escape.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.shared.DFNLogger;

class HideOptionsPopupTask implements Runnable {
   private StockGraph graph;

   HideOptionsPopupTask(StockGraph graph) {
      this.graph = graph;
   }

   public void run() {
      try {
         this.graph.hideOptionsPopup();
      } catch (Exception e) {
         DFNLogger.error(this.getClass(), "", e);
      }

   }
}
