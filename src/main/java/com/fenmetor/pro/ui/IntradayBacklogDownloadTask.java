/*
 * Runs on its own thread and requests the intraday backlog for each symbol of the owning
 * UIContextClosure20, one at a time, with a 100 ms pause between symbols. When the updater is
 * paused, each symbol's MetaStock intraday updater is switched off before its download and
 * switched on again after it. Without real-time authentication it waits through
 * HistoryDataManager.waitForAuthentication and skips the symbol when that returns false. Counting
 * down the latch releases the parent thread that is blocked on it.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager;
import com.fenmetor.pro.metastock.MetaStockManager;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.concurrent.CountDownLatch;

class IntradayBacklogDownloadTask implements Runnable {
   final CountDownLatch latch;
   final UIContextClosure20 closure;

   IntradayBacklogDownloadTask(UIContextClosure20 closure, CountDownLatch latch) {
      this.closure = closure;
      this.latch = latch;
   }

   public void run() {
      try {
      for(int i = 0; i < this.closure.symbols.size(); ++i) {
         String symbol = (String)this.closure.symbols.get(i);
         // The updater is switched back on after the pause below, so it is off only while this
         // symbol's backlog loads.
         if (this.closure.updaterPaused) {
            MetaStockManager.getSharedInstance().setActiveIntradayUpdater(symbol, false);
         }

         if (ProUser.isRealTimeAuthenticated()) {
            this.closure.context.downloadIntraDayBacklog(symbol, this.closure.skipDelay);
         } else {
            HistoryDataHelper.getSharedInstance();
            if (HistoryDataManager.waitForAuthentication()) {
               this.closure.context.downloadIntraDayBacklog(symbol, this.closure.skipDelay);
            }
         }

         try {
            Thread.sleep(100L);
         } catch (InterruptedException e) {
            // An interrupted pause is only logged, and the loop goes on to the next symbol.
            DFNLogger.error(UIContext.class, "error-", e);
         }

         if (this.closure.updaterPaused) {
            MetaStockManager.getSharedInstance().setActiveIntradayUpdater(symbol, true);
         }
      }

      } finally {
      // countDown is in a finally block, so an exception in the loop still releases the waiting
      // parent thread.
      this.latch.countDown();
      }
      DFNLogger.debug(this.getClass(), "--------------------Latch Count Down");
      UIContext.intradayBacklogDownloadCompleted = true;
   }
}
